/*
 * Editability for the measuring-point table depends on the controller's current item: with a USB
 * port only column 2 is editable, otherwise columns 1 to 4.
 */
package com.ralrevia.controller;

import javax.swing.table.DefaultTableModel;

/**
 * 测点表格模型：声时值列可编辑
 */
final class ParamTableModel extends DefaultTableModel {

	private GoujianController ctrl;

	ParamTableModel(GoujianController ctrl) {
		this.ctrl = ctrl;
	}

	@Override
	public final boolean isCellEditable(int row, int column) {
		if (ctrl.goujian.isUsbPort())
			return column == 2;
		return column >= 1 && column <= 4;
	}

	@Override
	public final Class getColumnClass(int column) {
		// Row 0 stands for every row, since editability depends only on the column; editable
		// columns report Double, so the table uses a numeric editor for them.
		return isCellEditable(0, column) ? Double.class : super.getColumnClass(column);
	}
}
