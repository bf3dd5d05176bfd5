/*
 * Covers the password-gated settings login and the password change, both through option panes
 * opened from the main view. The type helper fills the password fields of the shown pane in order
 * and confirms it. The stored password is set directly through ParamDao, so each check starts from
 * a known value. The settings test turns off the cover-printing option and then sets it back on in
 * the config, so the shared config is left as it was.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.WebStubSupport.answer;
import static unnamed.WebStubSupport.onEdt;
import static unnamed.WebStubSupport.shown;

import com.jalvonor.HtyclientView;
import com.jalvonor.UiDriver;
import com.jalvonor.object.SystemConfigObject;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

public class LoginControllerTest {

	@BeforeClass
	public static void start() throws Exception {
		WebStubSupport.startApp();
	}

	/** 在显示中的输入框里依次填入各密码框 */
	private static void type(String... passwords) throws Exception {
		JOptionPane pane = shown(JOptionPane.class);
		List<JPasswordField> fields = new ArrayList<JPasswordField>();
		Component message = (Component) pane.getMessage();
		if (message instanceof JPasswordField) {
			fields.add((JPasswordField) message);
		} else {
			for (Component c : ((java.awt.Container) message).getComponents()) {
				if (c instanceof JPasswordField) {
					fields.add((JPasswordField) c);
				}
			}
		}
		// The number of passwords must match the fields, so the tests also check which form was
		// shown, e.g. two fields when no password is stored.
		assertEquals(passwords.length, fields.size());
		onEdt(() -> {
			for (int i = 0; i < passwords.length; i++) {
				fields.get(i).setText(passwords[i]);
			}
		});
		answer(0);
	}

	@Test
	public void loginOpensSettingsOnlyWithTheKeptPassword() throws Exception {
		// With an empty stored password, login does not ask for a password and only shows a prompt
		// to set one.
		ParamDao.setParam(LoginController.PASSWORD_KEY, "");
		SwingUtilities.invokeLater(() -> HtyclientView.getView().login());
		assertEquals("尚未设置登录密码，请先修改登录密码！", answer(0));

		ParamDao.setParam(LoginController.PASSWORD_KEY, "pw1");
		SwingUtilities.invokeLater(() -> HtyclientView.getView().login());
		type("bad");
		assertEquals("密码错误！", answer(0));

		SwingUtilities.invokeLater(() -> HtyclientView.getView().login());
		type("pw1");
		JOptionPane settings = shown(JOptionPane.class);
		JCheckBox title = UiDriver.find(settings, JCheckBox.class, "打印报告封面");
		// The checkbox must start out mirroring the current config value.
		assertTrue(title.isSelected() == SystemConfigManager.getInstance().getConfig().getPrintBaogaoTitle());
		onEdt(() -> title.setSelected(false));
		answer(0);
		assertFalse(SystemConfigManager.getInstance().getConfig().getPrintBaogaoTitle());
		assertTrue(SystemConfigManager.getInstance().getConfig().getPrintBaogao());
		// Restores the cover option so later tests see it enabled.
		SystemConfigObject config = SystemConfigManager.getInstance().getConfig();
		config.setPrintBaogaoTitle(true);
		SystemConfigManager.getInstance().setConfig(config);
	}

	@Test
	public void changePassword() throws Exception {
		ParamDao.setParam(LoginController.PASSWORD_KEY, "");
		SwingUtilities.invokeLater(() -> HtyclientView.getView().updatePwd());
		// With no stored password, the change form has only new and confirm fields.
		type("pw1", "pw1");
		// Dismisses the message shown after the first password is set.
		answer(0);
		assertEquals("pw1", ParamDao.getParam(LoginController.PASSWORD_KEY));

		SwingUtilities.invokeLater(() -> HtyclientView.getView().updatePwd());
		// Mismatched new passwords are refused before the old password matters.
		type("pw1", "pw2", "pw3");
		assertEquals("两次输入的新密码不一致！", answer(0));
		SwingUtilities.invokeLater(() -> HtyclientView.getView().updatePwd());
		type("bad", "pw2", "pw2");
		assertEquals("原密码错误！", answer(0));
		// Neither failed attempt changed the stored password.
		assertEquals("pw1", ParamDao.getParam(LoginController.PASSWORD_KEY));

		SwingUtilities.invokeLater(() -> HtyclientView.getView().updatePwd());
		type("pw1", "pw2", "pw2");
		assertEquals("登录密码已修改", answer(0));
		assertEquals("pw2", ParamDao.getParam(LoginController.PASSWORD_KEY));
	}
}
