/*
 * Blocks the whole application while a task runs, showing the main view's busy indicator in block
 * and hiding it in unblock. The framework decides when each of the two is called.
 */
package com.jalvonor;

import org.jdesktop.application.Task;

/**
 * 用于启动后台线程时实现等待提示
 *
 */
public final class BusyIndicatorInputBlocker extends Task.InputBlocker {
	public BusyIndicatorInputBlocker(Task task) {
		super(task, Task.BlockingScope.APPLICATION, HtyclientView.getView().getBusyIndicator());
	}

	@Override
	protected final void block() {
		HtyclientView.getView().getBusyIndicator().showIndicator();
	}

	@Override
	protected final void unblock() {
		HtyclientView.getView().getBusyIndicator().hideIndicator();
	}

}
