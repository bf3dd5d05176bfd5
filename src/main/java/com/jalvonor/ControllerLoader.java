/*
 * Holds a view and a controller and, when run, queues a FrameViewUpdateRunner on the event thread.
 * The scroll content is therefore swapped there rather than on the calling thread.
 */
package com.jalvonor;

import javax.swing.SwingUtilities;

import unnamed.AbstractListController;

/**
 * 在事件分发线程中更新主窗体的显示内容
 *
 */
final class ControllerLoader implements Runnable {

	final HtyclientView view;
	final AbstractListController controller;
	/**
	 * 构造方法
	 * @param view
	 * @param controller
	 */
	ControllerLoader(HtyclientView view, AbstractListController controller) {
		this.view = view;
		this.controller = controller;
	}

	@Override
	public final void run() {
		SwingUtilities.invokeLater(new FrameViewUpdateRunner(this));
	}

}
