/*
 * Applies a component query result on the Swing event thread. If there is error text it only shows
 * a warning. Otherwise it either lists the components in the dialog's table or adds them to the
 * project, depending on refreshTable. In every case it hides the progress bar and re-enables the
 * OK, import and delete buttons. task.owner and owner are the same controller, because
 * QueryComponentsTask passes its own owner.
 */
package com.ralrevia.controller;

import com.ralrevia.object.GoujianObject;
import com.jalvonor.HtyclientView;
import com.jalvonor.util.BaogaoNumbering;
import com.jalvonor.util.BaogaoRegistry;

import java.util.Iterator;
import java.util.List;

import javax.swing.table.DefaultTableModel;

import org.apache.commons.lang.StringUtils;

import unnamed.GoujianManager;

final class UpdateComponentTableTask implements Runnable {
	private List components;
	private QueryComponentsTask task;
	private StringBuffer errors;
	private ServerImportController owner;

	UpdateComponentTableTask(QueryComponentsTask task, StringBuffer errors,
			List components, ServerImportController owner) {
		this.task = task;
		this.errors = errors;
		this.components = components;
		this.owner = owner;
	}

	@Override
	public final void run() {
		// When the query failed, components is not used.
		if (errors.length() > 0) {
			BaogaoRegistry.showWarning(errors.toString());
		} else {
			if (task.refreshTable) {
				DefaultTableModel model = (DefaultTableModel) task.owner.dialog.goujianTable
						.getModel();
				// Existing rows are cleared first, so the table shows only this entrust number's
				// components.
				model.setRowCount(0);
				Iterator iter = components.iterator();
				while (iter.hasNext()) {
					GoujianObject g = (GoujianObject) iter.next();
					String[] row = new String[5];
					row[0] = g.getBianhao();
					row[1] = g.getGjmc();
					// getJcfs is used as an index into JCFS_MC, so it must be within that array's
					// bounds. Column 3 is never set and stays empty.
					row[2] = GoujianObject.JCFS_MC[g.getJcfs()];
					row[4] = g.getCsrq();
					model.addRow(row);
				}
			} else {
				// Each component gets a new id in the local sequence. A blank bianhao is filled
				// from that id before the component is registered and added to the tree.
				Iterator iter = components.iterator();
				while (iter.hasNext()) {
					GoujianObject g = (GoujianObject) iter.next();
					g.setId(GoujianManager.getInstance().nextId());
					if (StringUtils.isBlank(g
							.getBianhao())) {
						g.setBianhao(BaogaoNumbering.format(g.getId()));
					}
					GoujianManager.getInstance().add(g);
					HtyclientView.getView().getTreeUtil().addGoujian(g);
				}
				HtyclientView.getView().getTreeUtil().refreshResources();
				owner.dialog.setVisible(false);
			}
		}
		// Runs on both the error and success paths, so the dialog never stays locked after a
		// query.
		owner.dialog.progressBar.setVisible(false);
		task.owner.dialog.okButton.setEnabled(true);
		owner.dialog.importButton.setEnabled(true);
		owner.dialog.deleteButton.setEnabled(true);
	}
}
