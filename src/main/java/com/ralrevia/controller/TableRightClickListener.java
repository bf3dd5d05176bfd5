/*
 * Handles mouse releases on the component table: a double click selects the first selected
 * component in the project tree, and a right click records the selected IDs and opens a popup with
 * the delete action and a table menu entry.
 */
package com.ralrevia.controller;

import com.ralrevia.object.GoujianObject;
import com.jalvonor.HtyclientView;
import com.jalvonor.util.ProjectTreePanel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import unnamed.TableMenuEntry;

final class TableRightClickListener extends MouseAdapter {
	
	private GoujianListController controller;
	
	TableRightClickListener(GoujianListController controller) {
		this.controller = controller;
	}

	@Override
	public final void mouseReleased(MouseEvent e) {
		int row = controller.listPanel.jTable1.rowAtPoint(e.getPoint());
		int col = controller.listPanel.jTable1.columnAtPoint(e.getPoint());
		// Releases over the name column, the only editable one, are ignored here.
		if (col == 1) {
			return;
		}
		
		int[] activeRows = controller.listPanel.jTable1.getSelectedRows();
		if (activeRows.length == 0) {
			return;
		}
		// A double click is handled before the button check, so a double click with any button
		// moves the tree selection.
		if (e.getClickCount() > 1) {
			Object obj = controller.listPanel.jTable1.getValueAt(activeRows[0], 0);
			if (!(obj instanceof GoujianObject)) {
				return;
			}
			GoujianObject g = (GoujianObject) obj; 
			ProjectTreePanel.getInstance().selectGoujian(g.getId());
			return;
		}
		if (!SwingUtilities.isRightMouseButton(e)) {
			return;
		}
		
		//记录选中构件的ID
		ComponentCopyController.setContext(selectedIds(controller.listPanel.jTable1));
		
		JPopupMenu menu = new JPopupMenu();
		menu.add(HtyclientView.getView().getActionMap().get("deleteGoujian"));
		menu.addSeparator();
		
		menu.add(new TableMenuEntry(controller.listPanel.jTable1));
		menu.show(e.getComponent(), e.getX(), e.getY());
	}

	/**
	 * 表格中选中行的构件ID（第一列为构件）
	 */
	static Integer[] selectedIds(JTable table) {
		// IDs follow the order of getSelectedRows, ascending view rows; every selected row must
		// hold a GoujianObject in column 0.
		int[] activeRows = table.getSelectedRows();
		Integer[] goujianIds = new Integer[activeRows.length];
		for (int i = 0; i < activeRows.length; i++) {
			GoujianObject o = (GoujianObject) table.getValueAt(activeRows[i], 0);
			goujianIds[i] = o.getId();
		}
		return goujianIds;
	}
	
	
}
