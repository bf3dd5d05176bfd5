package com.jalvonor.util;

import com.ralrevia.controller.BaogaoController;
import com.ralrevia.controller.ComponentCopyController;

/*
 * 打开报告面板的任务类，分配给swing事件线程执行。
 */
final class BaogaoOpenTask implements Runnable {

	private BaogaoOpener task;

	BaogaoOpenTask(BaogaoOpener object) {
		this.task = object;
	}

	@Override
	public final void run() {
		BaogaoController baogaoPanel = BaogaoController.open(task.baogao);
		baogaoPanel.updatePageInfo(task.node.getParent().getIndex(task.node));
		task.owner.view.setRightComponent(baogaoPanel);
		ComponentCopyController.setContext(new  Integer [] {task.baogao.getId()});
		task.owner.currentPanel = baogaoPanel;
	}
}
