package com.ralrevia.controller;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class SelectionPressAdapter extends MouseAdapter {
	
	private GoujianDisplayController controller;
	
	SelectionPressAdapter(GoujianDisplayController controller) {
		this.controller = controller;
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		controller.onObjectPress(e);
	}
}
