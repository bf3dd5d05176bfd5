/*
 * Cancels the update download if one was started, then disposes the dialog, which fires
 * windowClosed so UpdateWindowListener unregisters the controller.
 */
package com.ralrevia.controller;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UpdateCancelListener implements ActionListener {
	
	private UpdateController controller;
	
	UpdateCancelListener(UpdateController controller) {
		this.controller = controller;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		if (controller.updateTask != null) {
			controller.updateTask.cancelDownload(true);
		}
		controller.dialog.dispose();
	}
}
