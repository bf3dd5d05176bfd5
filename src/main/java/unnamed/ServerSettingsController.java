/*
 * Asks for the server base address in an input dialog prefilled with the saved value, and saves
 * the trimmed entry to the system config.
 */
package unnamed;

import com.jalvonor.HtyclientView;
import com.jalvonor.object.SystemConfigObject;

import javax.swing.JOptionPane;

/**
 * 服务器配置：从服务器导入构件时使用的服务器地址
 */
public class ServerSettingsController {

	public ServerSettingsController() {
		SystemConfigObject config = SystemConfigManager.getInstance().getConfig();
		Object url = JOptionPane.showInputDialog(HtyclientView.getView().getFrame(), "服务器地址（如 http://host:port/app/）：",
				"服务器配置", JOptionPane.PLAIN_MESSAGE, null, null, config.getServerIP());
		// Null means the dialog was cancelled, so the config is left unchanged; an empty entry is
		// still saved.
		if (url != null) {
			config.setServerIP(url.toString().trim());
			SystemConfigManager.getInstance().setConfig(config);
		}
	}
}
