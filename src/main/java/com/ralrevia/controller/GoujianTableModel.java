/*
 * Table model for the component list that allows editing only the name column and copies each
 * edited name into the component object in column 0 before storing the cell and refreshing the
 * project tree's resources.
 */
package com.ralrevia.controller;

import com.ralrevia.object.GoujianObject;
import com.jalvonor.util.ProjectTreePanel;

import javax.swing.table.DefaultTableModel;

final class GoujianTableModel extends DefaultTableModel {

	GoujianTableModel(GoujianListController goujianListController) {
	}

	@Override
	public final boolean isCellEditable(int row, int column) {
		if (column != 1) {
			return false;
		}
		return true;
	}

	@Override
	public final void setValueAt(Object aValue, int row, int column) {
		GoujianObject goujian = (GoujianObject) getValueAt(row, 0);
		goujian.setGjmc(aValue == null ? null : aValue.toString());
		super.setValueAt(aValue, row, column);
		ProjectTreePanel.getInstance().refreshResources();
	}

}
