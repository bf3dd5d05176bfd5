/*
 * Passes an exception's message to BaogaoRegistry.showError when run; PrintViewTask posts it to
 * the event thread. The task argument is ignored.
 */
package com.jalvonor;

import com.jalvonor.util.BaogaoRegistry;

final class ErrorMessageRunner implements Runnable {
	private Exception exception;
	/**
	 * 构造方法
	 * @param printViewTask
	 */
	ErrorMessageRunner(PrintViewTask printViewTask, Exception e) {
		exception = e;
	}

	@Override
	public final void run() {
		BaogaoRegistry.showError(exception.getMessage());
	}

}
