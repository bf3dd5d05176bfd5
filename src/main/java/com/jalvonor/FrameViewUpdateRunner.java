package com.jalvonor;

final class FrameViewUpdateRunner implements Runnable{
	
	private ControllerLoader parent;
	
	
	/**
	 * 构造方法
	 * @param loader 模块装载器
	 */
	FrameViewUpdateRunner(ControllerLoader loader) {
		parent = loader;
	}

	@Override
	public final void run() {
		parent.frameView.frameView.setScrollContent(parent.reportData.getPanel());
	}

}
