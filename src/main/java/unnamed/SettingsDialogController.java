/*
 * Shows two check boxes, initialised from the saved config, that control whether a printed report
 * includes its cover and its body. Both values are written back together, and only when OK is
 * pressed.
 */
package unnamed;

import com.jalvonor.HtyclientView;
import com.jalvonor.object.SystemConfigObject;

import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * 系统设置：打印报告时是否打印封面、正文
 */
public class SettingsDialogController {

	public SettingsDialogController() {
		SystemConfigObject config = SystemConfigManager.getInstance().getConfig();
		JCheckBox titleBox = new JCheckBox("打印报告封面", config.getPrintBaogaoTitle());
		JCheckBox baogaoBox = new JCheckBox("打印报告正文", config.getPrintBaogao());
		JPanel panel = new JPanel(new GridLayout(0, 1));
		panel.add(titleBox);
		panel.add(baogaoBox);
		// Cancelling or closing the dialog discards any toggling, because the box states are read
		// only inside this branch.
		if (JOptionPane.showConfirmDialog(HtyclientView.getView().getFrame(), panel, "系统设置",
				JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
			config.setPrintBaogaoTitle(titleBox.isSelected());
			config.setPrintBaogao(baogaoBox.isSelected());
			SystemConfigManager.getInstance().setConfig(config);
		}
	}
}
