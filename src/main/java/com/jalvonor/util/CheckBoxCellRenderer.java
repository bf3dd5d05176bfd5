/*
 * One JCheckBox paints every cell of the column; each call resets checked state, enabled state and
 * background from the current cell, so nothing carries over between rows.
 */
package com.jalvonor.util;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * 勾选列的渲染器，不能勾选的行显示为灰色
 */
public class CheckBoxCellRenderer extends JCheckBox implements TableCellRenderer {

	public CheckBoxCellRenderer() {
		setHorizontalAlignment(CENTER);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		// Any value other than Boolean.TRUE, including null, paints unchecked.
		setSelected(Boolean.TRUE.equals(value));
		// Non-editable cells paint disabled, which gives the grey look.
		setEnabled(table.isCellEditable(row, column));
		setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
		return this;
	}
}
