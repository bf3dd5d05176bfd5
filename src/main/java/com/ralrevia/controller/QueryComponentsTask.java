/*
 * Runs on a separate thread started by the entrust-number listeners. It asks the server for the
 * components under one entrust number. It then posts the result and any error text to the Swing
 * event thread through UpdateComponentTableTask.
 */
package com.ralrevia.controller;

import com.ralrevia.object.ApiResult;

import java.util.List;

import javax.swing.SwingUtilities;

import unnamed.ServerApiClient;

final class QueryComponentsTask implements Runnable {

	final ServerImportController owner;
	private String entrustNo;
	/**
	 * Read by UpdateComponentTableTask: true fills the dialog's component table, false adds the
	 * components to the project.
	 */
	boolean refreshTable;

	public QueryComponentsTask(ServerImportController owner, String wtbh,
			boolean refreshTable) {
		this.owner = owner;
		entrustNo = wtbh;
		this.refreshTable = refreshTable;
	}

	@Override
	public final void run() {
		StringBuffer errors = new StringBuffer();
		ServerApiClient serviceClient = new ServerApiClient();
		ApiResult res = serviceClient.queryComponents(entrustNo);
		if (!res.isSuccessful()) {
			errors.append("查询构件信息出错：" + res.getMsg());
		}
		// The data is passed on even when the call failed; UpdateComponentTableTask uses the list
		// only when errors is empty.
		List components = (List) res.getData();
		SwingUtilities.invokeLater(new UpdateComponentTableTask(this, errors,
				components, owner));
	}
}
