/*
 * All work happens in the constructor, and callers read isAuthorized afterwards. authorized stays
 * false when no password is stored, when the dialog is cancelled or closed, or when the typed
 * password differs; only an exact match sets it true.
 */
package unnamed;

import com.jalvonor.HtyclientView;
import com.jalvonor.util.BaogaoRegistry;

import javax.swing.JOptionPane;
import javax.swing.JPasswordField;

import org.apache.commons.lang.StringUtils;

/**
 * 登录：输入的密码与保存的登录密码一致时才可进入系统设置
 */
public class LoginController {
	// 登录密码在 PARAM 表中的键
	static final String PASSWORD_KEY = "loginpwd";

	private boolean authorized;

	public LoginController() {
		String kept = ParamDao.getParam(PASSWORD_KEY);
		if (StringUtils.isEmpty(kept)) {
			BaogaoRegistry.showWarning("尚未设置登录密码，请先修改登录密码！");
			return;
		}
		JPasswordField field = new JPasswordField(15);
		if (JOptionPane.showConfirmDialog(HtyclientView.getView().getFrame(), field, "请输入登录密码",
				JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
			return;
		}
		// Exact, case-sensitive comparison of the typed characters with the stored string.
		authorized = kept.equals(new String(field.getPassword()));
		if (!authorized) {
			BaogaoRegistry.showWarning("密码错误！");
		}
	}

	public boolean isAuthorized() {
		return authorized;
	}
}
