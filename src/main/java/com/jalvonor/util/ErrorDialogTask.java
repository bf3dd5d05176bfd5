/*
 * Runnable that passes its fixed message to BaogaoRegistry.showError when run.
 */
package com.jalvonor.util;

/**
 * 在事件分发线程中显示提示
 */
final class ErrorDialogTask implements Runnable {
	private final String msg;

	ErrorDialogTask(String msg) {
		this.msg = msg;
	}

	@Override
	public void run() {
		BaogaoRegistry.showError(msg);
	}
}
