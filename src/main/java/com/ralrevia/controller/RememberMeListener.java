/*
 * Reacts to the remember-me checkbox. When it becomes unchecked, it clears the stored user name
 * and password in the system config. When it becomes checked, nothing happens; ServerLoginListener
 * saves the credentials at login.
 */
package com.ralrevia.controller;

import com.jalvonor.object.SystemConfigObject;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import unnamed.SystemConfigManager;

final class RememberMeListener implements ItemListener {
	private ServerImportController controller;

	RememberMeListener(ServerImportController controller) {
		this.controller = controller;
	}

	@Override
	public final void itemStateChanged( ItemEvent e) {
		if( !controller.dialog.rememberMeCheckBox.isSelected() ){
			SystemConfigObject config = SystemConfigManager.getInstance().getConfig();
			config.setRememberName(null);
			config.setRememberPwd(null);
			SystemConfigManager.getInstance().setConfig(config);
		}
	}
}
