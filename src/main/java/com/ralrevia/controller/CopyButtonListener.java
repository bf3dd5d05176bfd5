/*
 * Handles the copy button by passing every item in GoujianManager and the controller's current
 * component to GoujianCopyController. A success message is shown only when that controller reports
 * the copy was made.
 */
package com.ralrevia.controller;

import com.jalvonor.util.BaogaoRegistry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import unnamed.GoujianCopyController;
import unnamed.GoujianManager;

final class CopyButtonListener implements ActionListener
{
	private ComponentCopyController  controller;
	
	CopyButtonListener(ComponentCopyController controller)
	{
		this.controller  = controller;
	}
	
	@Override
	public final void actionPerformed(ActionEvent ae)
	{
		final List goujianList = GoujianManager.getInstance().getItems();
		GoujianCopyController copyController = 
				new GoujianCopyController(goujianList, controller.component, null, "工程", "构件");
				
		if (copyController.isCopied() == true)
		{
			BaogaoRegistry.showInfo("复制成功");
		}
		
	}

}
