package com.jalvonor;

import javax.swing.SwingUtilities;

import unnamed.AbstractListController;

/**
 * 在事件分发线程中更新主窗体的显示内容
 *
 */
final class ControllerLoader implements Runnable {

	final HtyclientView frameView;
	final AbstractListController reportData;
	/**
	 * 构造方法
	 * @param mainForm
	 * @param reportData
	 */
	ControllerLoader(HtyclientView mainForm, AbstractListController reportData) {
		frameView = mainForm;
		this.reportData = reportData;
	}

	@Override
	public final void run() {
		SwingUtilities.invokeLater(new FrameViewUpdateRunner(this));
	}

}
