package com.ralrevia.controller;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ObjectPressAdapter extends MouseAdapter {
	
	private GoujianDisplayController controller;
	
	ObjectPressAdapter(GoujianDisplayController controller) {
		this.controller = controller;
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		controller.onObjectPress(e);
	}
}
