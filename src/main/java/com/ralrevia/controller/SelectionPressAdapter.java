/*
 * Forwards every mouse press on its component, with the event, to the report controller's
 * showBaogaoMenu, doing no button check itself.
 */
package com.ralrevia.controller;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class SelectionPressAdapter extends MouseAdapter {
	
	private BaogaoController controller;
	
	SelectionPressAdapter(BaogaoController controller) {
		this.controller = controller;
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		controller.showBaogaoMenu(e);
	}
}
