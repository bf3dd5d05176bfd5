/*
 * Opens the project-information editor for the bound component. When the component has none yet,
 * it first creates a GongChengObject filled from the component's sbbh and sblx values and attaches
 * it.
 */
package com.ralrevia.controller;

import com.ralrevia.object.GongChengObject;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class GcxxButtonListener implements ActionListener {

	private GoujianController ctrl = null;

	GcxxButtonListener(GoujianController ctrl) {
		this.ctrl = ctrl;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		GongChengObject gcxx = ctrl.goujian.getGcxx();
		// 构件不存在工程信息,创建一个新的
		if (gcxx == null) {
			gcxx = new GongChengObject();
			gcxx.setYqbh(ctrl.goujian.getSbbh());
			gcxx.setYqxh(ctrl.goujian.getSblx());
			ctrl.goujian.setGcxx(gcxx);
		}
		// 修改工程信息
		new ComponentCopyController(ctrl.goujian, gcxx);
	}
}
