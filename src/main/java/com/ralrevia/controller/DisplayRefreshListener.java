/*
 * Any action event from the control it is attached to makes the report controller refill the
 * project information.
 */
package com.ralrevia.controller;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DisplayRefreshListener implements ActionListener {
	
	private BaogaoController controller;
	
	DisplayRefreshListener(BaogaoController controller) {
		this.controller = controller;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		controller.fillGongchengInfo();
	}
	
}
