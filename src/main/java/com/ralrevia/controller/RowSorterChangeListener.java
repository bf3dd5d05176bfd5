/*
 * Each change to the list's sorting calls saveOrder, so the sorted view order is written back as
 * the component order.
 */
package com.ralrevia.controller;

import javax.swing.event.RowSorterEvent;
import javax.swing.event.RowSorterListener;

final class RowSorterChangeListener implements RowSorterListener {
	
	private GoujianListController controller;
	
	RowSorterChangeListener(GoujianListController controller) {
		this.controller = controller;
	}

	@Override
	public final void sorterChanged(RowSorterEvent e) {
		controller.saveOrder();
	}

}
