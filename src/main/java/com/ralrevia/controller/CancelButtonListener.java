/*
 * Hides the ComponentCopyController's dialog when its cancel button is pressed, without saving or
 * undoing anything.
 */
package com.ralrevia.controller;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelButtonListener implements ActionListener
{
	private ComponentCopyController controller;
	
	CancelButtonListener(ComponentCopyController controller)
	{
		this.controller = controller;
	}
	
	@Override
	public final void actionPerformed(ActionEvent ae)
	{
		controller.dialog.setVisible(false);
	}

}
