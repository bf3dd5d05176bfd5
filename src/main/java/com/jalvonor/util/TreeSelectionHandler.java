/*
 * Sends the first newly added path to handleNodeSelection with no mouse event, so a selection
 * change opens panels but never shows a popup.
 */
package com.jalvonor.util;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * 本类作用，根据需要显示构件详细信息或报告详细信息
 */
final class TreeSelectionHandler implements TreeSelectionListener {

	private ProjectTreePanel owner;
	/*
	 * 构造方法，传递项目树控制对象
	 */
	TreeSelectionHandler(ProjectTreePanel panel) {
		this.owner = panel;
	}
	
	/*
	 * 重写监听方法
	 */
	@Override
	public final void valueChanged(TreeSelectionEvent e) {
		// 只处理新选中的节点，取消选中时不处理
		for (javax.swing.tree.TreePath path : e.getPaths()) {
			if (e.isAddedPath(path)) {
				ProjectTreePanel.handleNodeSelection(owner, path, null);
				// Returning after the first added path means one event opens at most one panel.
				return;
			}
		}
	}
}
