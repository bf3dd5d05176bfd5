/*
 * On the Swing event thread, binds a component panel to the opener's component and makes that
 * component's id the only copy context. It then puts the panel on the right side of the view and
 * stores it as the owner's current panel.
 */
package com.jalvonor.util;

import com.ralrevia.controller.ComponentCopyController;
import com.ralrevia.controller.GoujianController;

/*
 * 打开构件面板的任务类，分配给swing事件线程执行。
 */
final class GoujianOpenTask implements Runnable {

	private GoujianOpener opener;

	GoujianOpenTask(GoujianOpener opener) {
		this.opener = opener;
	}

	@Override
	public final void run() {
		GoujianController goujianPanel = GoujianController.bind(opener.goujian);
		ComponentCopyController.setContext(new  Integer [] { opener.goujian.getId() });
		opener.owner.view.setRightComponent(goujianPanel);
		// This is the panel that handleNodeSelection disposes before the next one opens.
		opener.owner.currentPanel = goujianPanel;
	}
}
