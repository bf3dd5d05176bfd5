/*
 * Re-runs the update check: both buttons are disabled and the label reset to the checking text
 * before a new UpdateCheckTask starts, whose succeeded enables them again.
 */
package com.ralrevia.controller;

import com.jalvonor.HtyclientView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UpdateRefreshListener implements ActionListener {
	
	private UpdateController controller;
	
	UpdateRefreshListener(UpdateController controller) {
		this.controller = controller;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		controller.dialog.refreshButton.setEnabled(false);
		controller.dialog.updateButton.setEnabled(false);
		controller.dialog.messageLabel.setText(controller.bundle.getString("updateHty.check.hty"));
		HtyclientView.getView().getContext().getTaskService().execute(new UpdateCheckTask(controller));
	}
}
