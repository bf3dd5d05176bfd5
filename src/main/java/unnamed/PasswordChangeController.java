/*
 * Shows a modal dialog to change the stored login password, then checks and saves the input when
 * OK is pressed. The value stored under LoginController.PASSWORD_KEY is read once at the start. It
 * decides whether the old-password row is shown and whether that row must match. The new password
 * has to be typed the same way twice before ParamDao.setParam replaces the stored value.
 */
package unnamed;

import com.jalvonor.HtyclientView;
import com.jalvonor.util.BaogaoRegistry;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

import org.apache.commons.lang.StringUtils;

/**
 * 修改登录密码：已有密码时须输入原密码，新密码输入两次
 */
public class PasswordChangeController {

	public PasswordChangeController() {
		String kept = ParamDao.getParam(LoginController.PASSWORD_KEY);
		JPasswordField oldField = new JPasswordField(15);
		JPasswordField newField = new JPasswordField(15);
		JPasswordField againField = new JPasswordField(15);
		JPanel panel = new JPanel(new GridLayout(0, 2, 5, 5));
		// A null or empty stored value means no password is set yet, so the old-password field is
		// neither shown nor checked.
		if (StringUtils.isNotEmpty(kept)) {
			panel.add(new JLabel("原密码："));
			panel.add(oldField);
		}
		panel.add(new JLabel("新密码："));
		panel.add(newField);
		panel.add(new JLabel("确认新密码："));
		panel.add(againField);
		if (JOptionPane.showConfirmDialog(HtyclientView.getView().getFrame(), panel, "修改登录密码",
				JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
			return;
		}
		if (StringUtils.isNotEmpty(kept) && !kept.equals(new String(oldField.getPassword()))) {
			BaogaoRegistry.showWarning("原密码错误！");
			return;
		}
		String pwd = new String(newField.getPassword());
		// On a mismatch nothing is saved. An empty new password that matches its confirmation is
		// accepted and stored.
		if (!pwd.equals(new String(againField.getPassword()))) {
			BaogaoRegistry.showWarning("两次输入的新密码不一致！");
			return;
		}
		ParamDao.setParam(LoginController.PASSWORD_KEY, pwd);
		BaogaoRegistry.showInfo("登录密码已修改");
	}
}
