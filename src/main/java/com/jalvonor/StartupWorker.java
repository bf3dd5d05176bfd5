/*
 * Loops forever, requesting garbage collection every 30 seconds; an interruption is printed and
 * the loop continues.
 */
package com.jalvonor;

/**
 * 定期通知虚拟机回收内存的线程
 *
 */
final class StartupWorker implements Runnable {

	@Override
	public final void run() {
		
		while (true) {
			try {
				// 睡眠30秒后告知虚拟机回收资源
				Thread.sleep(30000);
				System.gc();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

}
