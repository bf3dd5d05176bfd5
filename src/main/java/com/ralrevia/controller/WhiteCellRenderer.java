/*
 * Paints the measuring-point table on white and greys values flagged as ignored. For a non-USB
 * item, columns 1 to 4 are checked against the measuring points of the crack at the controller's
 * selectedCrackIndex.
 */
package com.ralrevia.controller;

import com.ralrevia.object.CedianObject;

import java.awt.Color;
import java.awt.Component;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * 测点表格绘制器：白底，计算时舍弃的声时值灰色显示
 */
final class WhiteCellRenderer extends DefaultTableCellRenderer {

	private GoujianController ctrl;

	WhiteCellRenderer(GoujianController ctrl) {
		this.ctrl = ctrl;
	}

	@Override
	public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// Selected cells keep the selection colours set by the superclass call.
		if (isSelected)
			return this;
		setBackground(Color.WHITE);
		boolean ignored = false;
		if (!ctrl.goujian.isUsbPort() && column >= 1 && column <= 4) {
			List<CedianObject> list = ctrl.goujian.getCracks().get(ctrl.selectedCrackIndex).getCedianList();
			// The row check avoids reading past the list; table columns 1 to 4 map to value
			// indexes 0 to 3, so column 3 checks isIgnore(2).
			ignored = row < list.size() && list.get(row).isIgnore(column - 1);
		}
		// Set on every call because the one renderer instance is reused for all cells.
		setForeground(ignored ? Color.GRAY : table.getForeground());
		return this;
	}
}
