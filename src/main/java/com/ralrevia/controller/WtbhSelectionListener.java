/*
 * Loads the component table when the user picks an entrust number. Once the selection settles, it
 * reads column 0 of the selected row. It then queries that number's components on a background
 * thread with refreshTable true.
 */
package com.ralrevia.controller;

import com.jalvonor.util.GjyFileManager;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class WtbhSelectionListener implements ListSelectionListener {
	private ServerImportController controller;

	WtbhSelectionListener(ServerImportController c) {
		this.controller = c;
	}

	@Override
	public final void valueChanged(ListSelectionEvent e) {
		// Intermediate events during a drag are skipped, so one query runs per settled selection.
		// A cleared selection, where row is -1, does nothing.
		if (!e.getValueIsAdjusting()) {
			int row = controller.dialog.wtbhTable.getSelectedRow();
			if (row != -1) {
				String wtbh = (String) controller.dialog.wtbhTable.getValueAt(row, 0);
				// Because importAll is true, the || short-circuits and confirmSaveBeforeClose is
				// never called here.
				boolean importAll = true;
				if (importAll
						|| GjyFileManager
								.confirmSaveBeforeClose(controller.dialog)) {
					controller.dialog.progressBar.setVisible(true);
					controller.dialog.progressBar.setIndeterminate(true);
					controller.dialog.progressBar.setString("正在从服务器下载数据...");
					controller.dialog.progressBar.setStringPainted(true);
					controller.dialog.okButton.setEnabled(false);
					controller.dialog.importButton.setEnabled(false);
					controller.dialog.deleteButton.setEnabled(false);
					new Thread(new QueryComponentsTask(controller, wtbh, true))
							.start();
				}
			}
		}
	}

}
