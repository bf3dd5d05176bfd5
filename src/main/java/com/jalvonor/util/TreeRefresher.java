/*
 * Lets refreshTree hand the tree's UI refresh to the Swing event thread, through invokeLater, when
 * it is called from any other thread.
 */
package com.jalvonor.util;

/*
 * 刷新左侧树，用于swing事件线程
 */
final class TreeRefresher implements Runnable {

	private ProjectTreePanel panel;
	TreeRefresher(ProjectTreePanel panel) {
		this.panel = panel;
	}

	@Override
	public final void run() {
		panel.tree.updateUI();
	}
}
