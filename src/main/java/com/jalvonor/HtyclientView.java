/*
 * Builds the client's main frame and carries out its menu and toolbar commands. The constructor
 * records itself as the static view, loads the message bundle for the current locale, builds the
 * menu, toolbar, status bar and split pane through MainWindowFactory, puts the project tree on the
 * left, opens any startup file and starts a background update check. The @Action methods are bound
 * through the framework action map, and many are gated by an enabledProperty whose setter fires a
 * property change under that exact name. Commands that act on a selection read an Integer[] from
 * ComponentCopyController.getContext(), change GoujianManager or BaogaoRegistry, and then update
 * and refresh the tree.
 */
package com.jalvonor;

import com.ralrevia.controller.ComponentCopyController;
import com.ralrevia.controller.GoujianDeletedController;
import com.ralrevia.controller.GoujianController;
import com.ralrevia.controller.ImportController;
import com.ralrevia.controller.PhoneImportController;
import com.ralrevia.controller.ReportSettingController;
import com.ralrevia.controller.ComponentWizardController;
import com.ralrevia.controller.ServerImportController;
import com.ralrevia.controller.UpdateController;
import com.ralrevia.object.BaogaoObject;
import com.ralrevia.object.GoujianObject;
import com.jalvonor.object.SystemConfigObject;
import com.jalvonor.util.BaogaoRegistry;
import com.jalvonor.util.GjyFileManager;
import com.jalvonor.util.ProjectTreePanel;
import com.jalvonor.view.AboutDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.ActionMap;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.commons.lang.StringUtils;
import org.jdesktop.application.Action;
import org.jdesktop.application.FrameView;
import org.jdesktop.application.SingleFrameApplication;
import org.jdesktop.application.Task;
import org.jdesktop.application.TaskMonitor;

import unnamed.AbstractListController;
import unnamed.GoujianManager;
import unnamed.LoginController;
import unnamed.MainWindowFactory;
import unnamed.ServerSettingsController;
import unnamed.PasswordChangeController;
import unnamed.SettingsDialogController;
import unnamed.CustomDialogController;
import unnamed.SystemConfigManager;

/**
 * Csyclient的主窗口。
 */
public class HtyclientView extends FrameView {

	private ProjectTreePanel treeUtil;

	private ActionMap actionMap = null;

	/**
	 * This is assigned in the constructor, so getView returns null until the first instance is
	 * built.
	 */
	private static HtyclientView view = null;

	/**
	 * The constructor must create this before initComponents, which uses it for every part of the
	 * frame.
	 */
	MainWindowFactory windowFactory;

	private final ResourceBundle resourceBundle;

	private TaskMonitor taskMonitor = null;
	private BusyIndicator busyIndicator = null;

	/**
	 * Holds the controller last passed to setRightComponent(AbstractListController).
	 */
	private AbstractListController controller = null;

	// state management variables
	private boolean canAddGoujian;
	private boolean canDeleteGoujian;
	private boolean canClearGoujian;
	private boolean canRestoreGoujian;
	private boolean canMergeGoujian;
	private boolean canAddCrack;
	private boolean canDeleteCrack;
	private boolean canAddCedian;
	private boolean canDeleteCedian;
	private boolean canImportGoujianFromHty;
	private boolean canAddBaogao;
	private boolean canDeleteBaogao;
	private boolean canPrintVeiw;
	private boolean canConnect;
	private boolean canOpen;
	private boolean canSaveAs;
	/**
	 * Created on first use by showAboutBox and reused afterwards.
	 */
	private JDialog aboutBox;

	/**
	 * 构造方法.
	 * 
	 * @param app
	 *            .
	 */
	public HtyclientView(SingleFrameApplication app) {
		super(app);

		// Stored first so that getView already returns this instance for anything the remaining
		// constructor steps invoke.
		HtyclientView.view = this;

		// The bundle is fixed at construction time, so language_en and language_cn only take
		// effect when main runs again and resets the locale.
		resourceBundle = ResourceBundle.getBundle("com/jalvonor/resources/message", Locale.getDefault());

		// Binds the @Action methods of this class to this instance, so enabledProperty names
		// resolve against the setters here.
		actionMap = org.jdesktop.application.Application.getInstance(Csyclient.class).getContext()
				.getActionMap(HtyclientView.class, this);

		windowFactory = new MainWindowFactory();

		// This runs before setLeftComponent, which hands the tree panel to the same factory that
		// built the split pane.
		initComponents();

		// Only canConnect starts enabled. Every other flag stays false until its setter is called.
		setCanConnect(true);

		treeUtil = ProjectTreePanel.getInstance();

		setLeftComponent(treeUtil.createTreePanel());

		// 启动参数指定了文件时打开该文件
		File startupFile;

		// A missing file is silently skipped, and nothing is opened.
		if (StringUtils.isNotBlank(Csyclient.startupFilePath)) {
			startupFile = new File(Csyclient.startupFilePath);
			if (startupFile.exists()) {
				GjyFileManager.open(startupFile);
			}
		}
		getFrame().setTitle(resourceBundle.getString("common.soft.title"));
		// 检查更新
		checkupdate();
	}

	private void checkupdate() {
		// The check runs as a background Task on the application's task service, so construction
		// does not wait for it.
		this.getView().getContext().getTaskService().execute(new UpdateCheckTask());
	}

	@Action
	public void showAboutBox() {
		// Built once as a modal dialog centred on the main frame.
		if (aboutBox == null) {
			JFrame mainFrame = Csyclient.getApp().getMainFrame();
			aboutBox = new AboutDialog(mainFrame, true);
			aboutBox.setLocationRelativeTo(mainFrame);
		}
		Csyclient.getApp().show(aboutBox);
	}

	@Action
	public void updateSoft() {
		// This is the same task as the startup check, but constructed with true.
		this.getView().getContext().getTaskService().execute(new UpdateCheckTask(true));
	}

	/**
	 * Returns an existing <code>TaskMonitor</code> instance, or if one does not yet exist, it creates one and returns
	 * it.
	 * 
	 * @return a <code>TaskMonitor</code> instance
	 */
	public final TaskMonitor getTaskMonitor() {
		// Created lazily and then shared, so the status bar and any later caller watch the same
		// monitor.
		if (taskMonitor == null) {
			taskMonitor = new TaskMonitor(getApplication().getContext());
		}
		return taskMonitor;
	}

	/**
	 * @return the busyIndicator
	 */
	public BusyIndicator getBusyIndicator() {
		// Installed as the frame's glass pane on the first request only.
		if (busyIndicator == null) {
			busyIndicator = new BusyIndicator();
			getFrame().setGlassPane(busyIndicator);
		}
		return busyIndicator;
	}

	/**
	 * 构建窗口
	 */
	private void initComponents() {
		getFrame().setIconImage(
				new ImageIcon(ClassLoader.getSystemResource("com/jalvonor/resources/42.png")).getImage());

		getRootPane().setJMenuBar(this.windowFactory.createMenuBar());
		setToolBar(this.windowFactory.createToolBar());
		setStatusBar(new StatusBar(getApplication(), getTaskMonitor()));
		setComponent(this.windowFactory.createSplitPane());
	}

	/**
	 * 左侧面板设置.
	 * 
	 * @param c
	 *            .
	 */
	public void setLeftComponent(JComponent c) {
		this.windowFactory.setLeftComponent(c);
	}

	public AbstractListController getRightController() {
		return controller;
	}

	/**
	 * 右侧面板设置（线程方式）.
	 * 
	 * @param c
	 *            .
	 */
	public void setRightComponent(AbstractListController c) {
		// The field is updated at once, but loading runs on a new thread, so getRightController
		// can return a controller whose panel is not yet shown.
		this.controller = c;
		ControllerLoader loader = new ControllerLoader(this, c);
		new Thread(loader).start();
	}

	/**
	 * 右侧面板设置.
	 * 
	 * @param c
	 *            .
	 */
	public void setRightComponent(JComponent c) {
		this.windowFactory.setScrollContent(c);
	}

	// //////////////////////////////////////////////
	// ActionHandler.
	// /////////////////////////////////////////////

	/**
	 * 程序退出.
	 */
	@Action
	public void exit() {
		// quit goes through the exit listeners, so Csyclient.canExit decides whether the
		// application really closes.
		HtyclientView.getView().getApplication().quit(null);
	}

	/**
	 * 能否点击【增加工件】
	 * 
	 * @return .
	 */
	public boolean isCanAddGoujian() {
		return canAddGoujian;
	}

	/**
	 * This only stores the flag, and fires no property change; addGoujian has no enabledProperty,
	 * so nothing depends on it.
	 */
	public void setCanAddGoujian(boolean b) {
		canAddGoujian = b;
	}

	/**
	 * 点击【增加工件】
	 */
	@Action
	public void addGoujian() {
		// 向导方式.
		new ComponentWizardController();
	}

	/**
	 * 能否点击【删除组件】
	 * 
	 * @return .
	 */
	public boolean isCanDeleteGoujian() {
		return canDeleteGoujian;
	}

	public void setCanDeleteGoujian(boolean b) {
		// The old value is captured before assignment, and the framework's property change support
		// sends no event when old and new are equal.
		boolean oldState = isCanDeleteGoujian();
		canDeleteGoujian = b;
		firePropertyChange("canDeleteGoujian", oldState, isCanDeleteGoujian());
	}

	/**
	 * deleteGoujian.
	 */
	@Action(enabledProperty = "canDeleteGoujian")
	public void deleteGoujian() {
		// Marking is a soft delete, and the loop stops at the first item still referenced by a
		// report. For example, with selection [3, 7, 9] where 7 is referenced, 3 is marked and
		// removed from the tree, the info for 7 is shown and 9 is left untouched.
		if (JOptionPane.YES_OPTION != BaogaoRegistry.showConfirm(this.getView().getResource("common.delete.confirm"))) {
			return;
		}
		BaogaoObject b;
		List<Integer> ids = new ArrayList<Integer>();
		// If the context is not an Integer[], ids stays empty and the tree is only refreshed.
		if (ComponentCopyController.getContext() instanceof Integer[]) {
			Integer[] seqs = (Integer[]) ComponentCopyController.getContext();
			for (int i = 0; i < seqs.length; i++) {
				if ((b = BaogaoRegistry.getInstance().findByGoujianId(seqs[i])) != null) {
					BaogaoRegistry.showInfo(this.getView().getResource("common.delete.reference", b.getBaogaobianhao()));
					break;
				} else {
					GoujianManager.getInstance().markDeleted(seqs[i]);
					ids.add(seqs[i]);
				}
			}
		}
		treeUtil.removeGoujians(ids);
		treeUtil.refreshResources();
	}

	/**
	 * 能否点击【清空工件】
	 * 
	 * @return .
	 */
	public boolean isCanClearGoujian() {
		return canClearGoujian;
	}

	public void setCanClearGoujian(boolean b) {
		boolean oldState = isCanClearGoujian();
		canClearGoujian = b;
		firePropertyChange("canClearGoujian", oldState, isCanClearGoujian());
	}

	/**
	 * clearGoujian.
	 */
	@Action(enabledProperty = "canClearGoujian")
	public void clearGoujian() {
		// This removes the items from GoujianManager for good, then drops the matching rows from
		// the deleted-items table.
		if (JOptionPane.YES_OPTION != BaogaoRegistry.showConfirm(this.getView().getResource("common.delete.permanently.confirm")))
			return;

		if (ComponentCopyController.getContext() instanceof Integer[]) {
			Integer[] seqs = (Integer[]) ComponentCopyController.getContext();
			for (int i = 0; i < seqs.length; i++) {
				GoujianManager.getInstance().remove(seqs[i]);
			}
			GoujianDeletedController.getInstance().deleteSelectedRows();
		}
		treeUtil.refreshResources();
		// Reselects the deleted-items root so the view shows the updated list.
		treeUtil.selectDeletedRoot();
	}

	public boolean isCanRestoreGoujian() {
		return canRestoreGoujian;
	}

	public void setCanRestoreGoujian(boolean b) {
		boolean oldState = isCanRestoreGoujian();
		canRestoreGoujian = b;
		firePropertyChange("canRestoreGoujian", oldState, isCanRestoreGoujian());
	}

	/**
	 * restoreGoujian.
	 */
	@Action(enabledProperty = "canRestoreGoujian")
	public void restoreGoujian() {
		// Each restored object is added back to the tree. The refresh and reselection happen only
		// when the context is an Integer[].
		if (ComponentCopyController.getContext() instanceof Integer[]) {
			Integer[] seqs = (Integer[]) ComponentCopyController.getContext();
			for (int i = 0; i < seqs.length; i++) {
				GoujianObject g = GoujianManager.getInstance().restore(seqs[i]);
				treeUtil.addGoujian(g);
			}
			treeUtil.refreshResources();
			treeUtil.selectDeletedRoot();
		}
	}

	/**
	 * 能否点击【合并工件】
	 * 
	 * @return .
	 */
	public boolean isCanMergeGoujian() {
		return canMergeGoujian;
	}

	public void setCanMergeGoujian(boolean b) {
		boolean oldState = isCanMergeGoujian();
		canMergeGoujian = b;
		firePropertyChange("canMergeGoujian", oldState, isCanMergeGoujian());
	}

	/**
	 * mergeGoujian.
	 */
	@Action(enabledProperty = "canMergeGoujian")
	public void mergeGoujian() {
		GjyFileManager.merge();
	}

	/**
	 * 能否点击【增加裂纹】
	 * 
	 * @return .
	 */
	public boolean isCanAddCrack() {
		return canAddCrack;
	}

	public void setCanAddCrack(boolean b) {
		boolean oldState = isCanAddCrack();
		canAddCrack = b;
		firePropertyChange("canAddCrack", oldState, isCanAddCrack());
	}

	/**
	 * addCrack.
	 */
	@Action(enabledProperty = "canAddCrack")
	public void addCrack() {
		GoujianController.getInstance().addCrack();

	}

	/**
	 * 能否点击【删除裂纹】
	 * 
	 * @return .
	 */
	public boolean isCanDeleteCrack() {
		return canDeleteCrack;
	}

	public void setCanDeleteCrack(boolean b) {
		boolean oldState = isCanDeleteCrack();
		canDeleteCrack = b;
		firePropertyChange("canDeleteCrack", oldState, isCanDeleteCrack());
	}

	/**
	 * deleteCrack.
	 */
	@Action(enabledProperty = "canDeleteCrack")
	public void deleteCrack() {
		GoujianController.getInstance().deleteSelectedCracks();
	}

	/**
	 * 能否点击【增加测点】
	 * 
	 * @return .
	 */
	public boolean isCanAddCedian() {
		return canAddCedian;
	}

	public void setCanAddCedian(boolean b) {
		boolean oldState = isCanAddCedian();
		canAddCedian = b;
		firePropertyChange("canAddCedian", oldState, isCanAddCedian());
	}

	/**
	 * addCedian.
	 */
	@Action(enabledProperty = "canAddCedian")
	public void addCedian() {
		GoujianController.getInstance().addCedian();
	}

	/**
	 * 能否点击【删除测点】
	 * 
	 * @return .
	 */
	public boolean isCanDeleteCedian() {
		return canDeleteCedian;
	}

	public void setCanDeleteCedian(boolean b) {
		boolean oldState = isCanDeleteCedian();
		canDeleteCedian = b;
		firePropertyChange("canDeleteCedian", oldState, isCanDeleteCedian());
	}

	/**
	 * deleteCedian.
	 */
	@Action(enabledProperty = "canDeleteCedian")
	public void deleteCedian() {
		GoujianController.getInstance().deleteSelectedCedians();
	}

	/**
	 * 能否点击【导入】
	 * 
	 * @return .
	 */
	public boolean isCanImportGoujianFromHty() {
		return canImportGoujianFromHty;
	}

	public void setCanImportGoujianFromHty(boolean b) {
		boolean oldState = isCanImportGoujianFromHty();
		canImportGoujianFromHty = b;
		firePropertyChange("canImportGoujianFromHty", oldState, isCanImportGoujianFromHty());
	}

	/**
	 * 更新工件库
	 */
	@Action
	public void updateGjy() {
		new UpdateController();
	}

	/**
	 * importGoujianFromHty.
	 */
	@Action
	public void importGoujianFromHty() {
		new ImportController();
	}

	/**
	 * importGoujianFromU.
	 * 
	 * @return .
	 */
	@org.jdesktop.application.Action(block = Task.BlockingScope.APPLICATION)
	public Task importGoujianFromU() {
		// The framework runs the returned Task and blocks the whole application while it runs.
		return new ImportGoujianTask(this);
	}

	/**
	 * importGoujianFromPhone.
	 */
	@Action
	public void importGoujianFromPhone() {
		new PhoneImportController();
	}

	/**
	 * 能否点击【增加报告】
	 * 
	 * @return .
	 */
	public boolean isCanAddBaogao() {
		return canAddBaogao;
	}

	public void setCanAddBaogao(boolean b) {
		boolean oldState = isCanAddBaogao();
		canAddBaogao = b;
		firePropertyChange("canAddBaogao", oldState, isCanAddBaogao());
	}

	/**
	 * addBaogao.
	 */
	@Action(enabledProperty = "canAddBaogao")
	public void addBaogao() {
		// A new empty report is registered before it is added to the tree, so both hold the same
		// object.
		BaogaoObject b = new BaogaoObject();
		BaogaoRegistry.getInstance().add(b);
		treeUtil.addBaogao(b);
		treeUtil.refreshResources();
	}

	/**
	 * 能否点击【删除报告】
	 * 
	 * @return .
	 */
	public boolean isCanDeleteBaogao() {
		return canDeleteBaogao;
	}

	public void setCanDeleteBaogao(boolean b) {
		boolean oldState = isCanDeleteBaogao();
		canDeleteBaogao = b;
		firePropertyChange("canDeleteBaogao", oldState, isCanDeleteBaogao());
	}

	/**
	 * deleteBaogao.
	 */
	@Action(enabledProperty = "canDeleteBaogao")
	public void deleteBaogao() {
		if (JOptionPane.YES_OPTION != BaogaoRegistry.showConfirm(this.getView().getResource("bg.delete.confirm")))
			return;
		// Reports are removed by id without checking for references, unlike deleteGoujian.
		if (ComponentCopyController.getContext() instanceof Integer[]) {
			Integer[] seqs = (Integer[]) ComponentCopyController.getContext();
			for (int i = 0; i < seqs.length; i++) {
				BaogaoRegistry.getInstance().removeById(seqs[i]);
				treeUtil.removeBaogao(seqs[i]);
			}
		}
		treeUtil.refreshResources();
	}

	/**
	 * 能否点击【预览】【打印】
	 * 
	 * @return .
	 */
	public boolean isCanPrintVeiw() {
		return canPrintVeiw;
	}

	public void setCanPrintVeiw(boolean b) {
		boolean oldState = isCanPrintVeiw();
		canPrintVeiw = b;
		firePropertyChange("canPrintVeiw", oldState, isCanPrintVeiw());
	}

	/**
	 * print.
	 * 
	 * @return .
	 */
	@org.jdesktop.application.Action(enabledProperty = "canPrintVeiw", block = Task.BlockingScope.APPLICATION)
	public Task print() {
		// print and printVeiw share the canPrintVeiw gate and both block the application while
		// their task runs.
		return new PrintTask(this);
	}

	/**
	 * printVeiw.
	 * 
	 * @return .
	 */
	@org.jdesktop.application.Action(enabledProperty = "canPrintVeiw", block = Task.BlockingScope.APPLICATION)
	public Task printVeiw() {
		return new PrintViewTask(this);
	}

	/**
	 * importGoujianFromServer.
	 */
	@Action
	public void importGoujianFromServer() {
		new ServerImportController();
	}

	/**
	 * login.
	 */
	@Action
	public void login() {
		LoginController login = new LoginController();
		// The settings dialog opens only after the login controller reports authorization.
		if (login.isAuthorized())
			new SettingsDialogController();
	}

	/**
	 * 服务器配置.
	 */
	@Action
	public void setServerInfo() {
		new ServerSettingsController();
	}

	/**
	 * company.
	 */
	@Action
	public void company() {
		new CustomDialogController();
	}

	/**
	 * 修改登陆密码
	 * 
	 */
	@Action
	public void updatePwd() {
		new PasswordChangeController();
	}

	/**
	 * 报告设置.
	 */
	@Action
	public void reportSetting() {
		new ReportSettingController();
	}

	/**
	 * 能否点击【连接】
	 * 
	 * @return .
	 */
	public boolean isCanConnect() {
		return canConnect;
	}

	public void setCanConnect(boolean b) {
		boolean oldState = isCanConnect();
		canConnect = b;
		firePropertyChange("canConnect", oldState, isCanConnect());
	}

	/**
	 * connect.
	 */
	@Action(enabledProperty = "canConnect")
	public void connect() {
	}

	/**
	 * 能否点击【打开】
	 * 
	 * @return .
	 */
	public boolean isCanOpen() {
		return canOpen;
	}

	public void setCanOpen(boolean b) {
		boolean oldState = isCanOpen();
		canOpen = b;
		firePropertyChange("canOpen", oldState, isCanOpen());
	}

	/**
	 * open.
	 */
	@Action
	public void open() {
		GjyFileManager.open(null);
	}

	/**
	 * 能否点击【保存】
	 * 
	 * @return .
	 */
	public boolean isCanSave() {
		// Always true, so save stays enabled whatever setCanSave receives.
		return true;
	}

	public void setCanSave(boolean b) {
		// The argument is ignored, and old and new values are equal.
		firePropertyChange("canSave", isCanSave(), isCanSave());
	}

	/**
	 * save.
	 */
	@Action(enabledProperty = "canSave")
	public void save() {
		GjyFileManager.save();
	}

	/**
	 * 能否点击【另存】
	 * 
	 * @return .
	 */
	public boolean isCanSaveAs() {
		return canSaveAs;
	}

	public void setCanSaveAs(boolean b) {
		boolean oldState = isCanSaveAs();
		canSaveAs = b;
		firePropertyChange("canSaveAs", oldState, isCanSaveAs());
	}

	/**
	 * saveAs.
	 */
	@Action
	public void saveAs() {
		// Refuses to save when the item list is null or empty.
		if (GoujianManager.getInstance().getItems() == null || GoujianManager.getInstance().getItems().size() == 0) {
			BaogaoRegistry.showError(this.getView().getResource("common.save.error.empty"));
			return;
		}
		try {
			// On success the tree menu shows the new current file name. Any exception is reported
			// with its message appended to the error text.
			if (GjyFileManager.saveAs()) {
				ProjectTreePanel.getInstance().updateWljMenu(GjyFileManager.currentFile.getName());
				BaogaoRegistry.showInfo(this.getView().getResource("common.save.success"));
			}
		} catch (Exception e) {
			BaogaoRegistry.showError(this.getView().getResource("common.save.error") + e.getMessage());
		}
	}

	/**
	 * language_en.
	 */
	@Action
	public void language_en() {
		// Only the saved configuration changes. This view's bundle and the JVM locale stay as they
		// are until the next start.
		SystemConfigObject s = SystemConfigManager.getInstance().getConfig();
		s.setLanguage("en");
		SystemConfigManager.getInstance().setConfig(s);
		BaogaoRegistry.showInfo(this.getView().getResourceBundle().getString("common.language_changed_success"));

	}

	/**
	 * language_cn.
	 */
	@Action
	public void language_cn() {
		SystemConfigObject s = SystemConfigManager.getInstance().getConfig();
		s.setLanguage("cn");
		SystemConfigManager.getInstance().setConfig(s);
		BaogaoRegistry.showInfo(this.getView().getResourceBundle().getString("common.language_changed_success"));
	}

	/**
	 * @return the resourceBundle
	 */
	public ResourceBundle getResourceBundle() {
		return resourceBundle;
	}

	/**
	 * return resource.
	 * 
	 * @param key
	 *            .
	 * @param args
	 *            .
	 * @return .
	 */
	public String getResource(String key, Object... args) {
		// Formats the bundle text with String.format, so patterns use % specifiers. For example,
		// common.delete.reference receives the report number found in deleteGoujian.
		String pattern = resourceBundle.getString(key);
		return String.format(pattern, args);
	}

	/**
	 * return resource.
	 * 
	 * @param key
	 *            .
	 * @return .
	 */
	public String getResource(String key) {
		// ResourceBundle throws MissingResourceException when the key is absent.
		return resourceBundle.getString(key);
	}

	/**
	 * foreign?
	 * 
	 * @return .
	 */
	public boolean isForeignLanguages() {
		// Any default locale other than zh_CN counts as foreign, including zh_TW.
		if (!Locale.SIMPLIFIED_CHINESE.equals(Locale.getDefault()))
			return true;
		return false;
	}

	/**
	 * 取得HtyclientView单例。
	 * 
	 * @return HtyclientView .
	 */
	public static HtyclientView getView() {
		return view;
	}

	/**
	 * @return the treeUtil
	 */
	public ProjectTreePanel getTreeUtil() {
		return treeUtil;
	}

	/**
	 * @return the actionMap
	 */
	public ActionMap getActionMap() {
		return actionMap;
	}

}
