/*
 * Handles the phone-import dialog's cancel button by stopping the import from the user's side. It
 * marks the controller finished, unregisters the controller from the task monitor so later task
 * events stop updating the dialog, closes the serial port client, and hides the dialog.
 */
package com.ralrevia.controller;

import com.jalvonor.HtyclientView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import unnamed.SerialPortClient;

final class PhoneImportCancelListener implements ActionListener {
	private PhoneImportController controller;

	PhoneImportCancelListener(PhoneImportController controller) {
		this.controller = controller;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		controller.finished = true;
		HtyclientView.getView().getTaskMonitor()
				.removePropertyChangeListener(controller);
		SerialPortClient.getInstance().close();
		controller.dialog.setVisible(false);
	}

}
