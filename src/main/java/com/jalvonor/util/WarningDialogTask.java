/*
 * Runnable that passes its fixed message to BaogaoRegistry.showWarning when run.
 */
package com.jalvonor.util;

/**
 * 在事件分发线程中显示提示
 */
final class WarningDialogTask implements Runnable {
	private final String msg;

	WarningDialogTask(String msg) {
		this.msg = msg;
	}

	@Override
	public void run() {
		BaogaoRegistry.showWarning(msg);
	}
}
