package com.ralrevia.controller;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

final class DisplayModeListener implements ActionListener {

	@Override
	public final void actionPerformed(ActionEvent e) {  
		int oldMode = controller.baogaoObject.getDisplayMode();
		if (e.getSource() == null) {
			controller.baogaoObject.setDisplayMode(1);
		} else if (e.getSource() == selectedItem) {
			controller.baogaoObject.setDisplayMode(2);
		} else if (e.getSource() == allItem) {
			controller.baogaoObject.setDisplayMode(1);
		} else if (e.getSource() == selectableItem) {
			controller.baogaoObject.setDisplayMode(3);
		}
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
