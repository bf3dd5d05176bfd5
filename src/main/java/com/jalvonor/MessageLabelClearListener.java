/*
 * Clears the status bar's message label on each action event. Package code creates it through the
 * two-argument constructor, which ignores its byte argument.
 */
package com.jalvonor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MessageLabelClearListener implements ActionListener {
	private StatusBar statusBar;
	/**
	 * 构造方法
	 * @param statusBar
	 */
	private MessageLabelClearListener(StatusBar statusBar) {
		this.statusBar =  statusBar;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {
		// Writes the status bar's field directly, so it must run on the event thread like any
		// other Swing label update.
		statusBar.messageLabel.setText("");
	}

	// 供状态栏调用的构造方法，b 不使用
	MessageLabelClearListener(StatusBar statusBar, byte b) {
		this(statusBar);
	}

}
