/*
 * A DefaultTableModel that reports every cell as non-editable, so tables using it allow no
 * in-place edits.
 */
package com.jalvonor.util;

import javax.swing.table.DefaultTableModel;

/*
 * 表格模型类，限制表格不可编辑
 */
final class NonEditableTableModel extends DefaultTableModel {
	// 使单元格不可编辑
	@Override
	public final boolean isCellEditable(int row, int column) {
		return false;
	}
}
