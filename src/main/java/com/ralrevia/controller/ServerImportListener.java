/*
 * Handles the import button. It takes the entrust number from column 0 of the selected row and,
 * after the save confirmation, downloads its components on a background thread. Before the
 * download it locks the dialog's buttons and shows a busy progress bar.
 */
package com.ralrevia.controller;

import com.jalvonor.util.BaogaoRegistry;
import com.jalvonor.util.GjyFileManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ServerImportListener implements ActionListener {
	private ServerImportController controller;

	ServerImportListener(ServerImportController c) {
		this.controller = c;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		int row = controller.dialog.wtbhTable.getSelectedRow();
		if (row == -1) {
			BaogaoRegistry.showWarning("请先选择委托编号!");
			return;
		}
		row = controller.dialog.wtbhTable.getSelectedRow();
		if (row != -1) {
			String wtbh = (String) controller.dialog.wtbhTable.getValueAt(row, 0);
			boolean importAll = false;
			// importAll is false, so the download starts only if confirmSaveBeforeClose returns
			// true.
			if (importAll
					|| GjyFileManager
							.confirmSaveBeforeClose(controller.dialog)) {
				// UpdateComponentTableTask hides the progress bar and re-enables all three buttons
				// when the download ends.
				controller.dialog.progressBar.setVisible(true);
				controller.dialog.progressBar.setIndeterminate(true);
				controller.dialog.progressBar.setString("正在从服务器下载数据...");
				controller.dialog.progressBar.setStringPainted(true);
				controller.dialog.okButton.setEnabled(false);
				controller.dialog.importButton.setEnabled(false);
				controller.dialog.deleteButton.setEnabled(false);
				// refreshTable false makes UpdateComponentTableTask add the downloaded components
				// to the project and close the dialog.
				new Thread(new QueryComponentsTask(controller, wtbh, false))
						.start();
			}
		}
	}
}
