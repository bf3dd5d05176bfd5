package com.ralrevia.controller;

import javax.swing.table.DefaultTableModel;

final class CrackTableModel extends DefaultTableModel {
	
	CrackTableModel(GoujianController ctrl) {

	}
	
	@Override
	public final boolean isCellEditable(int x, int y) {
		return y == 2;
	}

	@Override
	public final Class getColumnClass(int j) {
		return j == 2 ? Integer.class : super.getColumnClass(j);
	}
}
