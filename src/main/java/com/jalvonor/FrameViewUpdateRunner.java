/*
 * Replaces the main window's scroll content with the loader's controller panel; ControllerLoader
 * queues it so this runs on the event thread.
 */
package com.jalvonor;

final class FrameViewUpdateRunner implements Runnable{
	
	private ControllerLoader loader;
	
	
	/**
	 * 构造方法
	 * @param loader 模块装载器
	 */
	FrameViewUpdateRunner(ControllerLoader loader) {
		this.loader = loader;
	}

	@Override
	public final void run() {
		loader.view.windowFactory.setScrollContent(loader.controller.getPanel());
	}

}
