/*
 * Crack-table model in which only column 2 is editable, typed as Integer, which matches the
 * Integer cast in GoujianController.validate.
 */
package com.ralrevia.controller;

import javax.swing.table.DefaultTableModel;

final class CrackTableModel extends DefaultTableModel {
	
	CrackTableModel(GoujianController ctrl) {

	}
	
	@Override
	public final boolean isCellEditable(int row, int column) {
		return column == 2;
	}

	@Override
	public final Class getColumnClass(int column) {
		return column == 2 ? Integer.class : super.getColumnClass(column);
	}
}
