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
		} else if (e.getSource() == firstItem) {
			controller.baogaoObject.setDisplayMode(2);
		} else if (e.getSource() == secondItem) {
			controller.baogaoObject.setDisplayMode(1);
		} else if (e.getSource() == thirdItem) {
			controller.baogaoObject.setDisplayMode(3);
		}
		if (oldMode != controller.baogaoObject.getDisplayMode()) {
			//如果显示模式发生改变，清空顺序信息
			controller.baogaoObject.setObjectOrder(null);
		}
		controller.panel.getjTable1().updateUI();
		controller.refreshTable();
	}
	
	private JMenuItem firstItem;
	private JMenuItem secondItem;
	private JMenuItem thirdItem;
	
	private BaogaoController controller;
	
	DisplayModeListener(BaogaoController controller, JMenuItem f1, JMenuItem f2, JMenuItem f3) {
		this.controller = controller;
		firstItem = f1;
		secondItem = f2;
		thirdItem = f3;
	}

}
