/*
 * Builds the main window's Swing parts: a split work area whose right side is a scroll pane, the
 * menu bar and the toolbar. All menu items and buttons wrap Actions taken from the application
 * view's ActionMap. createSplitPane must run before setLeftComponent or setScrollContent, because
 * those two use the splitPane and scrollPane fields it assigns. Menu titles come from the view's
 * resource bundle and toolbar icons from its resource map.
 */
package unnamed;

import com.jalvonor.HtyclientView;

import java.util.ResourceBundle;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

public final class MainWindowFactory {
	/**
	 * Fetched once when the factory is built. The menu items and buttons below wrap these shared
	 * Action objects, so enabling or disabling an action in the map updates every control bound to
	 * it.
	 */
	private ActionMap actions = HtyclientView.getView().getActionMap();
	private JSplitPane splitPane;
	private JScrollPane scrollPane;

	/**
	 * Throws NullPointerException if createSplitPane has not run yet, since splitPane is only
	 * assigned there.
	 */
	public final void setLeftComponent(JComponent component) {
		splitPane.setLeftComponent(component);
	}

	//显示主内容
	public final void setScrollContent(JComponent component) {
		// JViewport.add installs the component as the viewport's single view, replacing whatever
		// content was shown before rather than stacking it.
		scrollPane.getViewport().add(component);
	}

	//工作区分隔窗口
	public final JSplitPane createSplitPane() {
		splitPane = new JSplitPane();
		splitPane.setBorder(BorderFactory.createEtchedBorder());
		// The divider sits 300 pixels from the left. With the 1000-pixel preferred width and the
		// 7-pixel divider, about 693 pixels remain for the right scroll pane before border insets.
		splitPane.setDividerLocation(300);
		splitPane.setPreferredSize(new java.awt.Dimension(1000, 650));
		splitPane.setDividerSize(7);
		splitPane.setName("jSplitPane1"); // NOI18N
		scrollPane = new JScrollPane();
		// An empty border keeps the scroll pane from drawing a second frame inside the split
		// pane's etched border.
		scrollPane.setBorder(BorderFactory.createEmptyBorder());
		splitPane.setRightComponent(scrollPane);
		return splitPane;
	}

	public final JMenuBar createMenuBar() {
		// Menu titles are looked up by key, and ResourceBundle.getString throws
		// MissingResourceException if a key such as Menu.file is absent.
		ResourceBundle bundle = HtyclientView.getView().getResourceBundle();
		JMenuBar menuBar = new JMenuBar();
		JMenu fileMenu = new JMenu();
		fileMenu.setText(bundle.getString("Menu.file"));

		fileMenu.add(new JMenuItem(actions.get("open")));
		fileMenu.add(new JMenuItem(actions.get("save")));
		fileMenu.add(new JMenuItem(actions.get("saveAs")));
		fileMenu.add(new JMenuItem(actions.get("mergeGoujian")));
		fileMenu.addSeparator();
		fileMenu.add(new JMenuItem(actions.get("printVeiw")));
		fileMenu.add(new JMenuItem(actions.get("print")));
		fileMenu.addSeparator();
		fileMenu.add(new JMenuItem(actions.get("exit")));

		menuBar.add(fileMenu);

		JMenu dataMenu = new JMenu();
		dataMenu.setText(bundle.getString("Menu.csy"));
		dataMenu.add(new JMenuItem(actions.get("importGoujianFromHty")));
		dataMenu.add(new JMenuItem(actions.get("importGoujianFromU")));
		dataMenu.add(new JMenuItem(actions.get("importGoujianFromPhone")));
		dataMenu.add(new JMenuItem(actions.get("importGoujianFromServer")));
		dataMenu.addSeparator();
		dataMenu.add(new JMenuItem(actions.get("updateGjy")));
		menuBar.add(dataMenu);

		JMenu dataProcess = new JMenu();
		dataProcess.setText(bundle.getString("Menu.dataprocess"));
		dataProcess.add(new JMenuItem(actions.get("addGoujian")));
		dataProcess.add(new JMenuItem(actions.get("deleteGoujian")));
		dataProcess.add(new JMenuItem(actions.get("restoreGoujian")));
		dataProcess.add(new JMenuItem(actions.get("clearGoujian")));
		dataProcess.addSeparator();
		dataProcess.add(new JMenuItem(actions.get("addBaogao")));
		// Uses the same printVeiw Action as the file menu entry, so both entries share one enabled
		// state and text.
		dataProcess.add(new JMenuItem(actions.get("printVeiw")));
		dataProcess.add(new JMenuItem(actions.get("deleteBaogao")));
		menuBar.add(dataProcess);

		JMenu toolsMenu = new JMenu();
		toolsMenu.setText(bundle.getString("Menu.tools"));
		toolsMenu.add(new JMenuItem(actions.get("company")));
		toolsMenu.add(new JMenuItem(actions.get("login")));
		toolsMenu.add(new JMenuItem(actions.get("setServerInfo")));
		toolsMenu.add(new JMenuItem(actions.get("updatePwd")));
		JMenuItem qxMenuItem = new JMenuItem(actions.get("quxian"));
		// The separator and the reportSetting item are added only when the view is not in
		// foreign-language mode; otherwise the tools menu holds just the four items above.
		if (!HtyclientView.getView().isForeignLanguages()) {
			toolsMenu.addSeparator();
			toolsMenu.add(new JMenuItem(actions.get("reportSetting")));
		}
		menuBar.add(toolsMenu);

		JMenu helpMenu = new JMenu();
		helpMenu.setText(bundle.getString("Menu.help"));
		helpMenu.add(new JMenuItem(actions.get("showAboutBox")));
		helpMenu.add(new JMenuItem(actions.get("updateSoft")));

		JMenu languageMenu = new JMenu(bundle.getString("Menu.Language"));

		languageMenu.add(new JMenuItem(actions.get("language_cn")));
		languageMenu.add(new JMenuItem(actions.get("language_en")));
		// The language menu is added after help, so it is the last menu in the bar.
		menuBar.add(helpMenu);
		menuBar.add(languageMenu);

		return menuBar;
	}

	public final JToolBar createToolBar() {
		JToolBar toolbar = new JToolBar();
		toolbar.setRollover(true);

		// A JButton built from an Action takes its text, icon, tooltip and enabled state from it.
		// setIcon then replaces the icon with one from the resource map, and setText("") drops the
		// label so only the icon shows.
		JButton openButton = new JButton(actions.get("open"));
		openButton.setIcon(HtyclientView.getView().getResourceMap().getIcon("open.icon"));
		openButton.setText("");
		// Not focusable, so clicking a toolbar button leaves keyboard focus where it was in the
		// work area.
		openButton.setFocusable(false);
		openButton.setHorizontalTextPosition(SwingConstants.CENTER);
		openButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		toolbar.add(openButton);

		JButton saveButton = new JButton(actions.get("save"));
		saveButton.setIcon(HtyclientView.getView().getResourceMap().getIcon("save.icon"));
		saveButton.setText("");
		saveButton.setFocusable(false);
		saveButton.setHorizontalTextPosition(SwingConstants.CENTER);
		saveButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		toolbar.add(saveButton);
		toolbar.addSeparator();
		// There is no setIcon here, so this button shows whatever icon its printVeiw Action
		// carries.
		JButton printVeiwButton = new JButton(actions.get("printVeiw"));
		printVeiwButton.setText("");
		printVeiwButton.setFocusable(false);
		printVeiwButton.setHorizontalTextPosition(SwingConstants.CENTER);
		printVeiwButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		toolbar.add(printVeiwButton);
		JButton printButton = new JButton(actions.get("print"));
		printButton.setText("");
		printButton.setFocusable(false);
		printButton.setHorizontalTextPosition(SwingConstants.CENTER);
		printButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		toolbar.add(printButton);
		toolbar.addSeparator();
		JButton importGoujianButton = new JButton(actions.get("importGoujianFromHty"));
		importGoujianButton.setText("");
		importGoujianButton.setFocusable(false);
		importGoujianButton.setHorizontalTextPosition(SwingConstants.CENTER);
		importGoujianButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		JButton deleteGoujianButton = new JButton(actions.get("deleteGoujian"));
		deleteGoujianButton.setIcon(HtyclientView.getView().getResourceMap().getIcon("deletegoujian.icon"));
		deleteGoujianButton.setText("");
		deleteGoujianButton.setFocusable(false);
		deleteGoujianButton.setHorizontalTextPosition(SwingConstants.CENTER);
		deleteGoujianButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		toolbar.add(deleteGoujianButton);
		toolbar.addSeparator();
		JButton addBaogaoButton = new JButton(actions.get("addBaogao"));
		addBaogaoButton.setIcon(HtyclientView.getView().getResourceMap().getIcon("addbaogao.icon"));
		addBaogaoButton.setText("");
		addBaogaoButton.setFocusable(false);
		addBaogaoButton.setHorizontalTextPosition(SwingConstants.CENTER);
		addBaogaoButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		toolbar.add(addBaogaoButton);
		toolbar.addSeparator();
		JButton aboutButton = new JButton(actions.get("showAboutBox"));
		aboutButton.setIcon(HtyclientView.getView().getResourceMap().getIcon("about.icon"));
		aboutButton.setText("");
		aboutButton.setFocusable(false);
		aboutButton.setHorizontalTextPosition(SwingConstants.CENTER);
		aboutButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		toolbar.add(aboutButton);
		JButton exitButton = new JButton(actions.get("exit"));
		exitButton.setText("");
		exitButton.setFocusable(false);
		exitButton.setHorizontalTextPosition(SwingConstants.CENTER);
		exitButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		toolbar.add(exitButton);
		JButton helpButton = new JButton();
		helpButton.setText("帮助");
		helpButton.setFocusable(false);
		helpButton.setHorizontalTextPosition(SwingConstants.CENTER);
		helpButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		return toolbar;
	}
}
