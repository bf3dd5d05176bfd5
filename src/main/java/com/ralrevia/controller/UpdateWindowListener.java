/*
 * When the update dialog closes, removes the controller from the task monitor so it stops
 * receiving task property changes.
 */
package com.ralrevia.controller;

import com.jalvonor.HtyclientView;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class UpdateWindowListener extends WindowAdapter {
	
	private UpdateController controller;
	
	UpdateWindowListener(UpdateController controller) {
		this.controller = controller;
	}

	@Override
	public final void windowClosed(WindowEvent e) {
		HtyclientView.getView().getTaskMonitor().removePropertyChangeListener(controller);
	}
}
