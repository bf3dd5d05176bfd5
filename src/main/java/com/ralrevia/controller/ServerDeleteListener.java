/*
 * Handles the server dialog's delete button. It warns when no entrust number row is selected.
 * Otherwise it asks the user to confirm deleting all components under that entrust number on the
 * server.
 */
package com.ralrevia.controller;

import com.jalvonor.util.BaogaoRegistry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class ServerDeleteListener implements ActionListener {
	private ServerImportController controller;

	ServerDeleteListener(ServerImportController c) {
		this.controller = c;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		int row = controller.dialog.wtbhTable.getSelectedRow();
		if (row == -1) {
			BaogaoRegistry.showWarning("请先选择委托编号!");
			return;
		}

		if (JOptionPane.YES_OPTION == BaogaoRegistry.showConfirm("确定要删除服务器上委托编号下的全部构件?")) {
		}
	}
}
