/*
 * Right-click handler for the project tree: finds the node under the pointer, selects it, then
 * passes the path and event to ProjectTreePanel.handleNodeSelection.
 */
package com.jalvonor.util;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

/**
 * 项目树右键：选中节点并弹出菜单
 */
final class ProjectTreeMouseListener extends MouseAdapter {
	private final ProjectTreePanel owner;

	ProjectTreeMouseListener(ProjectTreePanel owner) {
		this.owner = owner;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		TreePath path = owner.tree.getPathForLocation(e.getX(), e.getY());
		// Presses off any node, or with a button other than the right one, do nothing.
		if (path == null || !SwingUtilities.isRightMouseButton(e)) {
			return;
		}
		// Selecting first means the handler sees the clicked node as the current selection.
		owner.tree.setSelectionPath(path);
		ProjectTreePanel.handleNodeSelection(owner, path, e);
	}
}
