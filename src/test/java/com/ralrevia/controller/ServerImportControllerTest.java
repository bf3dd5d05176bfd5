/*
 * Checks the server address setting and the import of components from a server stub, both started
 * from the main view's menu. The address is typed into an option pane and must persist both in the
 * config manager and in the stored systemconfig parameter. The import test logs in wrongly and
 * then correctly, picks a commission number, fails one import against an unreachable address and
 * then imports for real. It then removes what it added from the manager and the tree and reopens
 * the login dialog to see the remembered name and password.
 */
package com.ralrevia.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.WebStubSupport.answer;
import static unnamed.WebStubSupport.click;
import static unnamed.WebStubSupport.onEdt;
import static unnamed.WebStubSupport.shown;
import static unnamed.WebStubSupport.treeObjects;
import static unnamed.WebStubSupport.waitFor;

import com.jalvonor.HtyclientView;
import com.jalvonor.UiDriver;
import com.jalvonor.object.SystemConfigObject;
import com.jalvonor.util.HttpClientUtil;
import com.jalvonor.util.ProjectTreePanel;
import com.ralrevia.object.GoujianObject;
import com.ralrevia.view.GoujianImportFromServerLogin;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.GoujianManager;
import unnamed.ParamDao;
import unnamed.SystemConfigManager;
import unnamed.WebStubSupport;

public class ServerImportControllerTest {

	@BeforeClass
	public static void start() throws Exception {
		WebStubSupport.startApp();
	}

	@Test
	public void serverSettingsAreKept() throws Exception {
		SwingUtilities.invokeLater(() -> HtyclientView.getView().setServerInfo());
		// The settings action shows an option pane whose text field takes the server address.
		JTextField field = UiDriver.find(shown(JOptionPane.class), JTextField.class);
		onEdt(() -> field.setText(WebStubSupport.url + "/app/"));
		answer(0);
		assertEquals(WebStubSupport.url + "/app/", SystemConfigManager.getInstance().getConfig().getServerIP());
		// Reads back the serialized stored parameter, so the check covers persistence and not only
		// the in-memory config.
		SystemConfigObject kept = (SystemConfigObject) ComponentCopyController.deserialize(ParamDao.getParam("systemconfig"));
		assertEquals(WebStubSupport.url + "/app/", kept.getServerIP());
	}

	@Test
	public void importFromServer() throws Exception {
		SystemConfigObject config = SystemConfigManager.getInstance().getConfig();
		config.setServerIP(WebStubSupport.url + "/app/");
		// Clearing the remembered name makes the later remembered values come only from the
		// remember-me login in this test.
		config.setRememberName(null);
		SystemConfigManager.getInstance().setConfig(config);
		SwingUtilities.invokeLater(() -> HtyclientView.getView().importGoujianFromServer());
		GoujianImportFromServerLogin dialog = shown(GoujianImportFromServerLogin.class);

		// 密码错误：显示服务器的消息，可以重新登录
		onEdt(() -> {
			dialog.userNameTextField.setText("admin");
			dialog.passwordField.setText("wrong");
		});
		click(dialog.okButton);
		// A failed login shows the server's message; OK becomes enabled again so a retry is
		// possible.
		assertEquals("登录失败：用户名或密码错误", answer(0));
		waitFor(() -> dialog.okButton.isEnabled());

		onEdt(() -> {
			dialog.passwordField.setText("123456");
			dialog.rememberMeCheckBox.setSelected(true);
		});
		click(dialog.okButton);
		// A successful login fills the commission-number table; the stub returns two rows.
		waitFor(() -> dialog.wtbhTable.getRowCount() == 2);
		assertEquals("admin", SystemConfigManager.getInstance().getConfig().getRememberName());
		assertEquals("123456", SystemConfigManager.getInstance().getConfig().getRememberPwd());

		// 选中委托编号显示其构件
		onEdt(() -> dialog.wtbhTable.setRowSelectionInterval(0, 0));
		waitFor(() -> dialog.goujianTable.getRowCount() == 2);
		assertEquals("L-1", dialog.goujianTable.getValueAt(0, 0));
		assertEquals("二层板 2-C", dialog.goujianTable.getValueAt(1, 1));

		// 服务器查询出错：显示消息，可以再次导入
		List<Object> before = new ArrayList<Object>(GoujianManager.getInstance().getItems());
		waitFor(() -> dialog.importButton.isEnabled());
		// Nothing listens on port 9, so the next query fails with a connection error.
		HttpClientUtil.setBaseUrl("http://127.0.0.1:9/app/");
		click(dialog.importButton);
		// The save-current-project prompt appears only when active components exist.
		if (GoujianManager.getInstance().countActive() > 0) {
			answer(1); // 不保存当前项目
		}
		assertEquals("查询构件信息出错：无法连接服务器", answer(0));
		// Also waits for the progress bar to hide, so the failed import has fully ended before the
		// base URL is restored.
		waitFor(() -> dialog.importButton.isEnabled() && !dialog.progressBar.isVisible());
		HttpClientUtil.setBaseUrl(WebStubSupport.url + "/app/");

		// 导入到项目和项目树
		click(dialog.importButton);
		if (GoujianManager.getInstance().countActive() > 0) {
			answer(1); // 不保存当前项目
		}
		waitFor(() -> !dialog.isShowing());
		// Diffing against the snapshot isolates the two imported components.
		List<Object> added = new ArrayList<Object>(GoujianManager.getInstance().getItems());
		added.removeAll(before);
		assertEquals(2, added.size());
		GoujianObject g = (GoujianObject) added.get(0);
		assertEquals("L-1", g.getBianhao());
		assertEquals("WT2024-001", g.getWtbh());
		assertEquals(2, g.getCracks().size());
		assertEquals(2, g.getCracks().get(0).getCedianList().size());
		assertEquals(Integer.valueOf(61), g.getCracks().get(0).getPjsd());
		assertTrue(treeObjects().containsAll(added));
		// Removes the imported components from both the manager and the project tree, so other
		// tests see the state they started with.
		List<Integer> ids = new ArrayList<Integer>();
		for (Object o : added) {
			ids.add(((GoujianObject) o).getId());
			GoujianManager.getInstance().remove(((GoujianObject) o).getId());
		}
		onEdt(() -> ProjectTreePanel.getInstance().removeGoujians(ids));

		// 记住我：再次打开时已填好
		SwingUtilities.invokeLater(() -> HtyclientView.getView().importGoujianFromServer());
		GoujianImportFromServerLogin again = shown(GoujianImportFromServerLogin.class);
		assertEquals("admin", again.userNameTextField.getText());
		assertEquals("123456", new String(again.passwordField.getPassword()));
		click(again.cancelButton);
		waitFor(() -> !again.isShowing());
	}
}
