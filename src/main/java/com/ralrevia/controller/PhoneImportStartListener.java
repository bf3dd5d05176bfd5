/*
 * Starts another phone import run each time the dialog's OK button is pressed, by calling the
 * controller's startImportTask.
 */
package com.ralrevia.controller;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PhoneImportStartListener implements ActionListener {
	private PhoneImportController controller;

	PhoneImportStartListener(PhoneImportController controller) {
		this.controller = controller;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		controller.startImportTask();
	}

}
