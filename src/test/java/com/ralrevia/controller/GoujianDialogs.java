package com.ralrevia.controller;

import com.jalvonor.UiDriver;

import java.awt.Window;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * 从测试线程操作构件任务的模态对话框
 */
public final class GoujianDialogs {

	/** 在事件线程上执行r并等待完成 */
	public static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** 在事件线程上执行r，不等待（r可能打开模态对话框） */
	public static void later(Runnable r) {
		SwingUtilities.invokeLater(r);
	}

	/** 等待给定类型的窗口显示 */
	public static <T extends Window> T window(Class<T> type) throws Exception {
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing())
					return type.cast(w);
			Thread.sleep(50);
		}
		throw new AssertionError("no " + type.getSimpleName() + " shown");
	}

	/** 等待提示框，选择选项，返回提示框的消息 */
	public static Object answer(final int option) throws Exception {
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows()) {
				final JOptionPane pane = w.isShowing() ? UiDriver.find(w, JOptionPane.class) : null;
				if (pane != null) {
					Object message = pane.getMessage();
					edt(() -> pane.setValue(option));
					while (w.isShowing())
						Thread.sleep(20);
					edt(() -> {
					}); // 让对话框之后的代码执行完
					return message;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no message shown");
	}
}
