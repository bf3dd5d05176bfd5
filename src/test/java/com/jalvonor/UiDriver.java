/*
 * Starts the application once per JVM with a sample project and drives it from the test thread.
 * Modal dialogs block the code that opens them, so run() posts the work to the event thread with
 * invokeLater and then answers each dialog that appears, in order: an option value for an option
 * pane, a file for a file chooser, or hiding any other dialog. idle() waits until both the task
 * service and the event queue are empty, so tests can assert after an action without racing its
 * background work. find() searches a component tree depth first for the first component of a type.
 */
package com.jalvonor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * 每个JVM启动一次程序，像用户一样回答它的模态对话框
 */
public final class UiDriver {
	/** 程序由本类启动（以示例项目为参数）时为true */
	public static boolean launchedHere;
	/** 启动程序时的示例项目 */
	public static File startupFile;

	public static synchronized void start() throws Exception {
		// Only the first call launches the application. user.home is pointed at a new temporary
		// folder so settings and data go there, and a copy of the sample project is passed as the
		// startup file.
		if (HtyclientView.getView() == null) {
			File home = Files.createTempDirectory("Csyclient-Home").toFile();
			System.setProperty("user.home", home.getPath());
			startupFile = copySample(new File(home, "sample.xcsy"));
			launchedHere = true;
			Csyclient.main(new String[] { startupFile.getPath() });
		}
		// 只在事件线程上取主窗口：第一次使用时视图在那里创建它
		final boolean[] up = new boolean[1];
		// Polls every 100 ms, at most 300 times or about 30 seconds, checking the frame on the
		// event thread.
		for (int i = 0; i < 300 && !up[0]; i++) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					up[0] = HtyclientView.getView() != null && HtyclientView.getView().getFrame().isShowing();
				}
			});
		}
		idle();
	}

	/** 示例项目的副本（4个构件，各2条裂缝、每条1个测点，1份报告） */
	public static File copySample(File to) throws Exception {
		InputStream in = UiDriver.class.getResourceAsStream("util/sample.xcsy");
		try {
			Files.copy(in, to.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} finally {
			in.close();
		}
		return to;
	}

	/** 等待事件队列和程序的任务都完成 */
	public static void idle() throws Exception {
		// Three rounds of: pause 200 ms, wait for the task list to empty, then flush the event
		// queue with an empty invokeAndWait. Repeating catches a task or event that schedules more
		// work.
		for (int i = 0; i < 3; i++) {
			Thread.sleep(200);
			while (!Csyclient.getApp().getContext().getTaskService().getTasks().isEmpty()) {
				Thread.sleep(50);
			}
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
				}
			});
		}
	}

	/** 执行主窗口的动作 */
	public static List<Object> action(String name, Object... answers) throws Exception {
		final javax.swing.Action a = HtyclientView.getView().getActionMap().get(name);
		return run(new Runnable() {
			public void run() {
				a.actionPerformed(new java.awt.event.ActionEvent(HtyclientView.getView().getFrame(), 0, null));
			}
		}, answers);
	}

	/**
	 * 在事件线程上执行r，并依次回答它打开的对话框：Integer为提示框中选择的选项，File为文件选择框中选择的文件，
	 * null关闭对话框。返回各提示框的消息（其他对话框返回对话框本身）。
	 */
	public static List<Object> run(Runnable r, Object... answers) throws Exception {
		final List<Object> seen = new ArrayList<Object>();
		// invokeLater, not invokeAndWait, because r may open a modal dialog that would block this
		// thread.
		SwingUtilities.invokeLater(r);
		for (final Object answer : answers) {
			// Each answer is matched with the next dialog that becomes visible, so answers must be
			// given in the order the dialogs appear.
			final Window w = waitForDialog();
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					JOptionPane pane = find(w, JOptionPane.class);
					JFileChooser chooser = find(w, JFileChooser.class);
					if (pane != null) {
						seen.add(pane.getMessage());
						// Setting the option pane's value closes its dialog and becomes the result
						// the code under test receives.
						pane.setValue(answer);
					} else if (chooser != null) {
						chooser.setSelectedFile((File) answer);
						chooser.approveSelection();
					} else {
						seen.add(w);
						w.setVisible(false);
					}
				}
			});
			// Waits up to 5 seconds for the dialog to close before answering the next one.
			for (int i = 0; i < 100 && w.isShowing(); i++) {
				Thread.sleep(50);
			}
		}
		idle();
		return seen;
	}

	private static Window waitForDialog() throws Exception {
		// Checks every 50 ms, at most 200 times or about 10 seconds, before failing.
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows()) {
				if (w instanceof Dialog && w.isShowing()) {
					return w;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog opened");
	}

	/** c中第一个给定类型的组件 */
	public static <T> T find(Component c, Class<T> type) {
		return find(c, type, null);
	}

	/** c 中第一个 type 类的组件；text 不为 null 时找该动作命令（未设置时即文字）的按钮 */
	public static <T> T find(Component c, Class<T> type, String text) {
		// When text is given, any component matching the type is cast to AbstractButton, so text
		// should only be used with button types.
		if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getActionCommand()))) {
			return type.cast(c);
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				T found = find(child, type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
