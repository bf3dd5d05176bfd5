/*
 * Steps the status bar's busy animation one frame per action event, writing the shared index on
 * the status bar and showing the matching icon on its animation label.
 */
package com.jalvonor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 忙状态时图标的监听器
 * 
 */
final class BusyIconAnimationListener implements ActionListener {
	private StatusBar statusBar;
	/**
	 * 构造方法
	 * @param statusBar
	 */
	private BusyIconAnimationListener(StatusBar statusBar) {
		this.statusBar = statusBar;
	}


	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {
        // Wraps with modulo, so with four icons index 3 becomes (3 + 1) % 4 = 0.
        statusBar.busyIconIndex = (statusBar.busyIconIndex + 1) % statusBar.busyIcons.length;
        statusBar.statusAnimationLabel.setIcon(statusBar.busyIcons[statusBar.busyIconIndex]);
	}

	// 供状态栏调用的构造方法，b 不使用
	BusyIconAnimationListener(StatusBar statusBar, byte b) {
		this(statusBar);
	}

}
