/*
 * Closes the server import dialog by hiding it; no other controller state is changed.
 */
package com.ralrevia.controller;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ServerCancelListener implements ActionListener {
	private ServerImportController controller;

	ServerCancelListener(ServerImportController controller) {
		this.controller = controller;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		controller.dialog.setVisible(false);
	}

}
