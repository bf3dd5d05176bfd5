/*
 * Reacts to a finished selection change in the measuring-point table by enabling or disabling
 * point deletion. When both a crack and a point row are selected, it hands that point, the size of
 * its getBx list (0 when null) and the row index to the chart panel.
 */
package com.ralrevia.controller;

import com.ralrevia.object.CedianObject;
import com.jalvonor.HtyclientView;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class CedianSelectionListener implements ListSelectionListener {

	private GoujianController ctrl = null;

	CedianSelectionListener(GoujianController ctrl) {
		this.ctrl = ctrl;
	}

	@Override
	public final void valueChanged(ListSelectionEvent e) {
		// Intermediate events fired while a selection is still being dragged are skipped, so the
		// chart updates once per finished selection.
		if (e.getValueIsAdjusting())
			return;
		int row = ctrl.cedianTable.getSelectedRow();
		HtyclientView.getView().setCanDeleteCedian(row >= 0);
		if (ctrl.selectedCrackIndex < 0 || row < 0)
			return;
		BoxingPanel chartPanel = (BoxingPanel) ctrl.view.getChartPanel();
		CedianObject c = ctrl.goujian.getCracks().get(ctrl.selectedCrackIndex)
				.getCedianList().get(row);
		chartPanel.setCedian(c, c.getBx() == null ? 0 : c.getBx().size(),row);
	}

}
