/*
 * Checks the main window against the resource bundle: the title, the six menus and their item
 * texts, the toolbar icons, the status bar, and which panel each of the four project tree nodes
 * opens. It also opens the About box and switches the language. The language test reads the stored
 * setting straight from the database to prove it was persisted, then restores the previous
 * language. The application is started once through UiDriver and shared by all tests.
 */
package com.jalvonor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jalvonor.object.SystemConfigObject;
import com.jalvonor.util.SqliteConnector;
import com.jalvonor.view.AboutDialog;
import com.ralrevia.controller.BaogaoListController;
import com.ralrevia.controller.ComponentCopyController;
import com.ralrevia.controller.GoujianDeletedController;
import com.ralrevia.controller.GoujianListController;

import java.awt.Component;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.DanweixinxiView;
import unnamed.SystemConfigManager;

public class HtyclientViewTest {
	private static HtyclientView view;

	@BeforeClass
	public static void start() throws Exception {
		// Launches the application only if no view exists yet, then waits until the frame is
		// showing.
		UiDriver.start();
		view = HtyclientView.getView();
	}

	/** 任务1：标题、带文字的菜单、工具栏图标、状态栏，点击树的各节点显示其面板 */
	@Test
	public void mainWindowShowsMenusToolbarStatusBarAndTree() throws Exception {
		ResourceBundle bundle = view.getResourceBundle();
		assertEquals(bundle.getString("common.soft.title"), view.getFrame().getTitle());

		JMenuBar bar = view.getFrame().getJMenuBar();
		String[] menus = { "Menu.file", "Menu.csy", "Menu.dataprocess", "Menu.tools", "Menu.help", "Menu.Language" };
		// The menu count must match exactly, so adding or removing a menu breaks this test.
		assertEquals(menus.length, bar.getMenuCount());
		for (int i = 0; i < menus.length; i++) {
			JMenu menu = bar.getMenu(i);
			assertEquals(bundle.getString(menus[i]), menu.getText());
			for (Component item : menu.getMenuComponents()) {
				if (item instanceof AbstractButton) {
					String text = ((AbstractButton) item).getText();
					// Only button items are checked, so separators and other components in a menu
					// are skipped.
					assertTrue(menu.getText() + " has an item without text", text != null && text.length() > 0);
				}
			}
		}
		JToolBar toolBar = (JToolBar) view.getToolBar();
		for (Component c : toolBar.getComponents()) {
			if (c instanceof AbstractButton) {
				assertNotNull(((AbstractButton) c).getIcon());
			}
		}
		assertTrue(view.getStatusBar() instanceof StatusBar);

		JSplitPane split = (JSplitPane) view.getComponent();
		final JTree tree = UiDriver.find(split.getLeftComponent(), JTree.class);
		final TreeNode root = (TreeNode) tree.getModel().getRoot();
		// The four children must be in the same order as the panel classes below, because each
		// node is selected by index.
		assertEquals(4, root.getChildCount());
		Class<?>[] panels = { DanweixinxiView.class, GoujianListController.class, BaogaoListController.class,
				GoujianDeletedController.class };
		JScrollPane right = (JScrollPane) split.getRightComponent();
		for (int i = 0; i < panels.length; i++) {
			final int index = i;
			// The selection is made on the event thread, and idle() then waits for any loading
			// task before the right-hand controller is checked.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					tree.setSelectionPath(new TreePath(new Object[] { root, root.getChildAt(index) }));
				}
			});
			UiDriver.idle();
			assertSame(panels[i], view.getRightController().getClass());
			// Checks that the right scroll pane's viewport shows the panel of the newly selected
			// controller.
			assertSame(view.getRightController().getPanel(), right.getViewport().getView());
		}
	}

	/** 任务7：帮助-关于打开关于窗口 */
	@Test
	public void aboutOpensTheAboutBox() throws Exception {
		// A null answer closes the first dialog; since it is not an option pane, the dialog itself
		// is returned.
		List<Object> dialogs = UiDriver.action("showAboutBox", (Object) null);
		assertTrue(dialogs.get(0) instanceof AboutDialog);
	}

	/** 任务8：选择的语言保存在csy.dat中，下次启动时读取 */
	@Test
	public void languageChoiceIsSavedInTheDatabase() throws Exception {
		String before = SystemConfigManager.getInstance().getConfig().getLanguage();
		try {
			// Answer 0 dismisses the confirmation, whose message is returned for checking.
			List<Object> shown = UiDriver.action("language_en", 0);
			assertEquals(view.getResource("common.language_changed_success"), shown.get(0));
			assertEquals("en", storedConfig().getLanguage());
			UiDriver.action("language_cn", 0);
			assertEquals("cn", storedConfig().getLanguage());
		} finally {
			// Restores the language found at the start even when an assertion failed, so later
			// tests run in the original language.
			SystemConfigObject config = SystemConfigManager.getInstance().getConfig();
			config.setLanguage(before);
			SystemConfigManager.getInstance().setConfig(config);
		}
	}

	/** PARAM表中的设置，不经程序的缓存直接读取 */
	private static SystemConfigObject storedConfig() throws Exception {
		// Bypasses SystemConfigManager and decodes the serialized string stored under the
		// "systemconfig" key; the connection is closed in finally.
		Connection con = SqliteConnector.getConnection();
		try {
			PreparedStatement stmt = con.prepareStatement("select value from PARAM where key = ?");
			stmt.setString(1, "systemconfig");
			ResultSet rs = stmt.executeQuery();
			assertTrue(rs.next());
			return (SystemConfigObject) ComponentCopyController.deserialize(rs.getString(1));
		} finally {
			SqliteConnector.closeConnection(con);
		}
	}
}
