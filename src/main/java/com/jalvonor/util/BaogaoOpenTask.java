/*
 * Runs on the Swing event thread. It opens a report panel for the opener's report, shows it on the
 * right side of the view, makes that report the only copy context and records it as the owner's
 * current panel.
 */
package com.jalvonor.util;

import com.ralrevia.controller.BaogaoController;
import com.ralrevia.controller.ComponentCopyController;

/*
 * 打开报告面板的任务类，分配给swing事件线程执行。
 */
final class BaogaoOpenTask implements Runnable {

	private BaogaoOpener opener;

	BaogaoOpenTask(BaogaoOpener opener) {
		this.opener = opener;
	}

	@Override
	public final void run() {
		BaogaoController baogaoPanel = BaogaoController.open(opener.baogao);
		// Passes the report's position among its siblings, for example 0 for the first report in
		// the list.
		baogaoPanel.updatePageInfo(opener.node.getParent().getIndex(opener.node));
		opener.owner.view.setRightComponent(baogaoPanel);
		ComponentCopyController.setContext(new  Integer [] {opener.baogao.getId()});
		opener.owner.currentPanel = baogaoPanel;
	}
}
