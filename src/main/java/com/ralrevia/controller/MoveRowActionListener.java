/*
 * Moves the selected block of component rows one place up or down when the list's up or down
 * button is pressed, through the same onChange path as drag and drop.
 */
package com.ralrevia.controller;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// 通过按钮也可以排序
final class MoveRowActionListener implements ActionListener {
	
	private GoujianListController controller;
	
	MoveRowActionListener(GoujianListController controller) {
		this.controller = controller;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		int[] selectedRows = controller.listPanel.jTable1.getSelectedRows();
		if (selectedRows.length == 0) {
			return;
		}
		
		int newIndex = -1;
		if (e.getSource() == controller.listPanel.upButton) {
			newIndex = selectedRows[0] - 1;
		} else {
			newIndex = selectedRows[0] + 1;
		}
		// A move past either end is ignored: with six rows and rows 4 and 5 selected, down gives
		// 5, and 5+2 exceeds 6.
		if (newIndex < 0 || newIndex + selectedRows.length > controller.listPanel.jTable1.getRowCount()) {
			return;
		}
		controller.onChange(selectedRows[0], selectedRows.length, newIndex);
	}
}
