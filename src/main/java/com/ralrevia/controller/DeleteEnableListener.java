package com.ralrevia.controller;

import com.jalvonor.HtyclientView;
import com.ralrevia.object.GoujianObject;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class DeleteEnableListener implements ListSelectionListener {
	
	private GoujianListController controller;
	
	DeleteEnableListener(GoujianListController controller) {
		this.controller = controller;
	}

	@Override
	public final void valueChanged(ListSelectionEvent e) {
		HtyclientView.getView().setCanDeleteGoujian(controller.listPanel.jTable1.getSelectedRowCount() > 0);
		// 记录选中构件的ID
		int[] rows = controller.listPanel.jTable1.getSelectedRows();
		Integer[] goujianIds = new Integer[rows.length];
		for (int i = 0; i < rows.length; i++) {
			goujianIds[i] = ((GoujianObject) controller.listPanel.jTable1.getValueAt(rows[i], 0)).getId();
		}
		ComponentCopyController.setContext(goujianIds);
	}
}
