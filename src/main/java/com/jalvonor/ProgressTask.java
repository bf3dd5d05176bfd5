/*
 * Base for this application's background tasks. It binds each task to the application and, unless
 * told otherwise, installs a blocker that shows the busy overlay while the task runs.
 */
package com.jalvonor;

import org.jdesktop.application.Task;

/**
 * 表示一个有进度条的任务
 *
 */
public class ProgressTask  extends Task {

    /**
     * 构造方法，默认有阻塞处理
     */
    public ProgressTask() {
    	this(true);
    }
	/**
	 * 构造方法，
	 * @param hasBusyIndicator 是否有阻塞处理
	 */
	public ProgressTask(boolean hasBusyIndicator) {
		super(HtyclientView.getView().getApplication());
		if (hasBusyIndicator) {
			setInputBlocker(new BusyIndicatorInputBlocker(this));
		}
	}
	@Override
	protected Object doInBackground() {
		// 默认不做任何事情
		return null;
	}

}
