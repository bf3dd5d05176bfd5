/*
 * Starts and stops the desktop client. main reads the app and log4j settings, sets the default
 * locale from the saved configuration, keeps the first argument as a startup file path, starts a
 * StartupWorker thread and then launches the Swing Application Framework application. startup then
 * registers this class as its own exit listener and shows the main view. canExit asks the user
 * about saving before the application may close.
 */
package com.jalvonor;

import com.jalvonor.object.SystemConfigObject;
import com.jalvonor.util.AppConfig;
import com.jalvonor.util.GjyFileManager;

import java.awt.Component;
import java.util.EventObject;
import java.util.Locale;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.jdesktop.application.Application;
import org.jdesktop.application.Application.ExitListener;
import org.jdesktop.application.SingleFrameApplication;

import unnamed.GoujianManager;
import unnamed.SystemConfigManager;

/**
 * Csyclient的主要类。
 */
public class Csyclient extends SingleFrameApplication implements ExitListener {
	private static Logger logger = Logger.getLogger(Csyclient.class);

	/**
	 * 启动参数中的文件路径
	 */
	public static String startupFilePath = null;
	private static AppConfig appConfig;

	/**
	 * 启动时注册退出监听并显示主窗口
	 */
	@Override
	protected void startup() {
		addExitListener(this);
		show(new HtyclientView(this));

	}

	/**
	 * 窗口的配置.
	 */
	@Override
	protected void configureWindow(java.awt.Window root) {
	}

	/**
	 * 获取程序单例
	 * 
	 * @return
	 */
	public static Csyclient getApp() {
		return Application.getInstance(Csyclient.class);
	}

	/**
	 * main.
	 * 
	 * @param args
	 *            the command line arguments
	 */
	public static void main(String[] args) {

		// This is set before launch, and getAppConfig only returns what is stored here.
		appConfig = new AppConfig("csyclient", "langrui");

		PropertyConfigurator.configure("log.properties");

		SystemConfigObject config = SystemConfigManager.getInstance().getConfig();

		// The saved language takes priority: "en" selects US and "cn" selects simplified Chinese.
		// Any other value falls back to the Lxm system property, and if that is not "en" the JVM
		// default locale is kept. The locale must be set before launch, because the main view
		// builds its ResourceBundle from Locale.getDefault() in its constructor.
		if ("en".equals(config.getLanguage())) {
			Locale.setDefault(Locale.US);
		} else if ("cn".equals(config.getLanguage())) {
			Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
		} else {
			// 没有设置语言时，根据参数设定初始语言。
			if ("en".equals(System.getProperty("Lxm"))) {
				Locale.setDefault(Locale.US);
			}
		}
		if (args != null) {
			logger.debug("参数:");
			for (String arg : args) {
				logger.debug(arg);
			}

			// Only the first argument is kept, and the main view opens it only if it is non-blank
			// and the file exists.
			if (args.length > 0)
				startupFilePath = args[0];
		} else {
			logger.debug("无参数!");
		}

		try {
			// 修改树的每行的高度
			UIManager.put("Tree.rowHeight", 19);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// StartupWorker runs on its own thread at the same time as launch, and nothing here orders
		// the two.
		StartupWorker startup = new StartupWorker();
		new Thread(startup).start();

		launch(Csyclient.class, args);

	}

	public boolean canExit(EventObject event) {
		// If no items are active, the application exits without asking. Otherwise No exits without
		// saving, Cancel or closing the dialog keeps it open, and Yes exits only if save returns
		// true.
		if (GoujianManager.getInstance().countActive() == 0) { // 没任何未保存的项目
			return true;
		}
		// A null event, as from quit(null), leaves the dialog without a parent component.
		Object source = event == null ? null : event.getSource();
		int answer = JOptionPane.showConfirmDialog(source instanceof Component ? (Component) source : null, HtyclientView.getView()
				.getResource("common.save.tip"));
		if (answer == JOptionPane.NO_OPTION)
			return true;
		if (answer == JOptionPane.CANCEL_OPTION || answer == JOptionPane.CLOSED_OPTION)
			return false;
		// 进行保存，未保存时不退出

		return GjyFileManager.save();
	}

	public void willExit(EventObject event) {
	}

	/**
	 * @return the appConfig
	 */
	public static AppConfig getAppConfig() {
		return appConfig;
	}

}
