/*
 * Switches the report object display mode from a popup menu choice, then repaints and refreshes
 * the controller's table; when the mode actually changes, any stored object order is dropped.
 */
package com.ralrevia.controller;

import com.ralrevia.object.BaogaoObject;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

final class DisplayModeListener implements ActionListener {

	@Override
	public final void actionPerformed(ActionEvent e) {  
		int oldMode = controller.baogaoObject.getDisplayMode();
		// An event without a source falls back to showing all objects; a source matching none of
		// the three items leaves the mode unchanged.
		if (e.getSource() == null) {
			controller.baogaoObject.setDisplayMode(BaogaoObject.DISPLAY_MODE_ALL);
		} else if (e.getSource() == selectedItem) {
			controller.baogaoObject.setDisplayMode(BaogaoObject.DISPLAY_MODE_SELECTED);
		} else if (e.getSource() == allItem) {
			controller.baogaoObject.setDisplayMode(BaogaoObject.DISPLAY_MODE_ALL);
		} else if (e.getSource() == selectableItem) {
			controller.baogaoObject.setDisplayMode(BaogaoObject.DISPLAY_MODE_CANSELECTED);
		}
		// Comparing against the mode read before the switch means choosing the current item again
		// keeps the order.
		if (oldMode != controller.baogaoObject.getDisplayMode()) {
			//如果显示模式发生改变，清空顺序信息
			controller.baogaoObject.setObjectOrder(null);
		}
		controller.panel.getjTable1().updateUI();
		controller.refreshTable();
	}
	
	private JMenuItem selectedItem;
	private JMenuItem allItem;
	private JMenuItem selectableItem;
	
	private BaogaoController controller;
	
	DisplayModeListener(BaogaoController controller, JMenuItem selectedItem, JMenuItem allItem, JMenuItem selectableItem) {
		this.controller = controller;
		this.selectedItem = selectedItem;
		this.allItem = allItem;
		this.selectableItem = selectableItem;
	}

}
