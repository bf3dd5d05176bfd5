/*
 * Handles the login button. It checks that a user name and password were entered, and saves them
 * to the system config when remember-me is checked. It then locks the dialog's buttons, points the
 * HTTP client at the configured server and logs in on a background thread through ServerLoginTask.
 */
package com.ralrevia.controller;

import com.jalvonor.object.SystemConfigObject;
import com.jalvonor.util.BaogaoRegistry;
import com.jalvonor.util.HttpClientUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.apache.commons.lang.StringUtils;

import unnamed.SystemConfigManager;

final class ServerLoginListener implements ActionListener {
	private ServerImportController controller;

	ServerLoginListener(ServerImportController c) {
		this.controller = c;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// Either blank field stops the login with a warning before any button is disabled.
		if (StringUtils.isBlank(controller.dialog.userNameTextField.getText())) {
			BaogaoRegistry.showWarning("用户名不能为空！");
			return;
		}
		if (StringUtils.isBlank(controller.dialog.passwordField.getText())) {
			BaogaoRegistry.showWarning("密码不能为空！");
			return;
		}
		
		if( controller.dialog.rememberMeCheckBox.isSelected() ){
			SystemConfigObject config = SystemConfigManager.getInstance().getConfig();
			config.setRememberName( controller.dialog.userNameTextField.getText() );
			config.setRememberPwd( controller.dialog.passwordField.getText() );
			SystemConfigManager.getInstance().setConfig( config );
		}
		controller.dialog.progressBar.setVisible(true);
		controller.dialog.progressBar.setIndeterminate(true);
		controller.dialog.progressBar.setString("正在连接服务器...");
		controller.dialog.progressBar.setStringPainted(true);
		controller.dialog.okButton.setEnabled(false);
		controller.dialog.deleteButton.setEnabled(false);
		controller.dialog.importButton.setEnabled(false);
		SystemConfigObject config = SystemConfigManager.getInstance()
				.getConfig();
		// The base URL is changed only when a server address is configured; a blank one leaves the
		// client's current base URL in place.
		if (StringUtils.isNotBlank(config.getServerIP())) {
			HttpClientUtil.setBaseUrl(config.getServerIP());
		}
		// The login runs off the Swing thread; ServerLoginTask posts its UI updates back with
		// invokeLater.
		new Thread(new ServerLoginTask(controller)).start();
	}
}
