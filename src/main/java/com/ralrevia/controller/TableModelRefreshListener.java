package com.ralrevia.controller;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

final class TableModelRefreshListener implements TableModelListener {
	
	private GoujianDisplayController controller;
	
	TableModelRefreshListener(GoujianDisplayController controller) {
		this.controller = controller;
	}

	@Override
	public final void tableChanged(TableModelEvent e) {
		controller.tableChanged(e);
	}

}
