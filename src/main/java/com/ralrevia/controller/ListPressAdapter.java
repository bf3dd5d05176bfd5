/*
 * Passes every mouse press, whatever the button, to the report controller's showSelectMenu along
 * with the event.
 */
package com.ralrevia.controller;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ListPressAdapter extends MouseAdapter {
	
	private BaogaoController controller;
	
	ListPressAdapter(BaogaoController controller) {
		this.controller = controller;
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		controller.showSelectMenu(e);
	}

}
