/*
 * Hands every table model change event, unchanged, to the report controller's onTableChanged; it
 * holds no other logic.
 */
package com.ralrevia.controller;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

final class TableModelRefreshListener implements TableModelListener {
	
	private BaogaoController controller;
	
	TableModelRefreshListener(BaogaoController controller) {
		this.controller = controller;
	}

	@Override
	public final void tableChanged(TableModelEvent e) {
		controller.onTableChanged(e);
	}

}
