/*
 * Keeps the delete action and the copy context in step with the component table: every selection
 * change enables deletion only when at least one row is selected and records the selected
 * component IDs.
 */
package com.ralrevia.controller;

import com.jalvonor.HtyclientView;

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
		ComponentCopyController.setContext(TableRightClickListener.selectedIds(controller.listPanel.jTable1));
	}
}
