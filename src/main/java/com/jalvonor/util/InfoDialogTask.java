/*
 * Runnable that passes its fixed message to BaogaoRegistry.showInfo when run.
 */
package com.jalvonor.util;

/**
 * 在事件分发线程中显示提示
 */
final class InfoDialogTask implements Runnable {
	private final String msg;

	InfoDialogTask(String msg) {
		this.msg = msg;
	}

	@Override
	public void run() {
		BaogaoRegistry.showInfo(msg);
	}
}
