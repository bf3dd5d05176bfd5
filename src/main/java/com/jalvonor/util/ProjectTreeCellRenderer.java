/*
 * Adds nothing to DefaultTreeCellRenderer, so tree nodes are drawn with its default text and
 * icons.
 */
package com.jalvonor.util;

import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * 项目树节点的显示，文字取自节点的 TreeMenuObject（toString）
 */
final class ProjectTreeCellRenderer extends DefaultTreeCellRenderer {

	ProjectTreeCellRenderer(ProjectTreePanel owner) {
	}
}
