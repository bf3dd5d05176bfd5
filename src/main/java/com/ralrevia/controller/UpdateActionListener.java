/*
 * Starts the firmware update after the user confirms: it disables the refresh and update buttons,
 * builds the patch URL from the device model and latest version found by the last check, and runs
 * an HtyUpgradeWorker on the application task service.
 */
package com.ralrevia.controller;

import com.jalvonor.HtyclientView;
import com.jalvonor.util.BaogaoRegistry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class UpdateActionListener implements ActionListener {
	
	private UpdateController controller;
	
	UpdateActionListener(UpdateController controller) {
		this.controller = controller;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		int result = BaogaoRegistry.showConfirm(controller.bundle.getString("updateHty.confirm.norestart"));
		if (JOptionPane.YES_OPTION != result) {
			return;
		}
		controller.dialog.updateButton.setEnabled(false);
		controller.dialog.refreshButton.setEnabled(false);
		String url = UpdateController.serverUrl("/update/csy/{htyxh}/patch_{version}".replace("{htyxh}", controller.deviceModel).replace("{version}", controller.latestVersion));
		// Kept on the controller so UpdateCancelListener can cancel its download.
		controller.updateTask = new HtyUpgradeWorker(controller.dialog, controller.latestVersion, url, controller.portName);
		HtyclientView.getView().getContext().getTaskService().execute(controller.updateTask);
	}
}
