/*
 * Handles selections in the two combos on the component panel, telling them apart by event source.
 * A type change only stores the selected index as gjlx. A rule change stores the item text as
 * gcqx, reruns CrackCalculator over the whole component, updates the chart visibility and depth
 * labels, and rebuilds the crack table.
 */
package com.ralrevia.controller;

import com.jalvonor.util.CrackCalculator;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ComboChangeListener implements ItemListener {

	private GoujianController ctrl = null;

	ComboChangeListener(GoujianController ctrl) {
		this.ctrl = ctrl;
	}

	@Override
	public final void itemStateChanged(ItemEvent e) {
		// A combo change fires both a DESELECTED and a SELECTED event, and only the second one is
		// acted on.
		if (e.getStateChange() != ItemEvent.SELECTED)
			return;
		Object source = e.getSource();
		// 构件类型
		if (source == ctrl.view.getGjlx_()) {
			ctrl.goujian.setGjlx(ctrl.view.getGjlx_().getSelectedIndex());
		}
		// 检测规程
		if (source == ctrl.view.getCygc_() && !ctrl.suppressEvents) {
			ctrl.goujian.setGcqx(ctrl.view.getCygc_().getSelectedItem()
					.toString());
			CrackCalculator.calculate(ctrl.goujian);
			ctrl.view.getChartPanel().setVisible(ctrl.goujian.isUsbPort());
			ctrl.view.getZdsd_().setText(ctrl.goujian.getZdsd() + "mm");
			ctrl.view.getPjsd_().setText(ctrl.goujian.getPjsd() + "mm");
			ctrl.refreshCrackTable();
		}
	}

}
