/*
 * Keeps GoujianController's selected crack in step with the crack table. It toggles the
 * delete-crack and add-point actions, and for a real selection it stores the row as
 * selectedCrackIndex and reloads the point table for that crack.
 */
package com.ralrevia.controller;

import com.jalvonor.HtyclientView;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class CrackSelectionListener implements ListSelectionListener {

	private GoujianController ctrl = null;

	CrackSelectionListener(GoujianController ctrl) {
		this.ctrl = ctrl;
	}

	@Override
	public final void valueChanged(ListSelectionEvent e) {
		if (e.getValueIsAdjusting())
			return;
		int row = ctrl.crackTable.getSelectedRow();
		HtyclientView.getView().setCanDeleteCrack(row >= 0);
		HtyclientView.getView().setCanAddCedian(row >= 0);
		// A cleared selection (row -1) keeps the previous selectedCrackIndex and point rows.
		if (row == -1)
			return;

		// An open point-cell editor is discarded before the point table is rebuilt for another
		// crack.
		if (ctrl.cedianTable.isEditing())
			ctrl.cedianTable.removeEditor();
		//裂缝改变
		ctrl.selectedCrackIndex = row;
		//加载测点
		ctrl.loadCedians(ctrl.goujian.getCracks().get(row));
	}

}
