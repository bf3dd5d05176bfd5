package com.ralrevia.controller;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelActionListener2 implements ActionListener {
	
	private UpdateController controller;
	
	CancelActionListener2(UpdateController controller) {
		this.controller = controller;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		if (controller.updateTask != null) {
			controller.updateTask.cancelDownload(true);
		}
		controller.dialog.dispose();
	}
}
