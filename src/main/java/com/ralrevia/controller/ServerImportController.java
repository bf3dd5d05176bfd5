/*
 * Builds and shows the dialog for importing components from a server. It attaches the login,
 * cancel, import, delete, remember-me and row-selection listeners, all sharing this controller's
 * dialog field. The import button stays disabled until a task that follows the server work turns
 * it back on.
 */
package com.ralrevia.controller;

import com.ralrevia.view.GoujianImportFromServerLogin;
import com.jalvonor.HtyclientView;
import com.jalvonor.object.SystemConfigObject;
import com.jalvonor.util.BaogaoRegistry;

import org.apache.commons.lang.StringUtils;

import unnamed.SystemConfigManager;

/**
 * 从服务器导入构件数据
 */
public final class ServerImportController {
	GoujianImportFromServerLogin dialog = null;

	public ServerImportController() {
		dialog = new GoujianImportFromServerLogin(HtyclientView.getView()
				.getFrame(), true);

		BaogaoRegistry.centerOnFrame(dialog);

			dialog.okButton.addActionListener(new ServerLoginListener(this));
			dialog.cancelButton.addActionListener( new ServerCancelListener( this ) );
			dialog.importButton.addActionListener(new ServerImportListener(this));
			dialog.deleteButton.addActionListener(new ServerDeleteListener(this));
			// The remember-me listener is added before the checkbox is set below, so that change
			// reaches it. Because the box is then checked, the listener does nothing.
			dialog.rememberMeCheckBox.addItemListener(new RememberMeListener(this));
			dialog.wtbhTable.getSelectionModel().addListSelectionListener(new WtbhSelectionListener(this));
			dialog.progressBar.setVisible(false);
			dialog.importButton.setEnabled(false);
			
			SystemConfigObject config = SystemConfigManager.getInstance().getConfig();
			// Credentials are prefilled only when a non-blank user name was saved earlier.
			if (StringUtils.isNotBlank(config.getRememberName())) {
				dialog.userNameTextField.setText(config.getRememberName());
				dialog.passwordField.setText(config.getRememberPwd());
				dialog.rememberMeCheckBox.setSelected(true);
				SystemConfigManager.getInstance().setConfig(config);
			}

			dialog.getRootPane().setDefaultButton(dialog.okButton);
			dialog.setVisible(true);
	}
}
