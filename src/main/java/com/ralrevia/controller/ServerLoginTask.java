/*
 * Runs the server login on a background thread, then fetches the list of entrust numbers. Each
 * outcome is handed to a Runnable on the Swing event thread. Login failure goes to
 * EnableImportButtonTask, a failed fetch goes to ImportEnabler, and a successful fetch passes the
 * list to ResetTablesTask.
 */
package com.ralrevia.controller;

import com.ralrevia.object.ApiResult;
import com.jalvonor.util.BaogaoRegistry;

import java.util.List;

import javax.swing.SwingUtilities;

import unnamed.ServerApiClient;
import unnamed.ServerApiService;

final class ServerLoginTask implements Runnable {

	final ServerImportController owner;

	ServerLoginTask(ServerImportController owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		ServerApiService serviceClient = new ServerApiClient();
		ApiResult res = serviceClient.login(owner.dialog.userNameTextField.getText(), owner.dialog.passwordField.getText());
		// Each failure shows the server's message and returns early, so the entrust-number fetch
		// runs only after a successful login.
		if (!res.isSuccessful()) {
			BaogaoRegistry.showWarning("登录失败：" + res.getMsg());
			SwingUtilities.invokeLater(new EnableImportButtonTask(this));
			return;
		}
		res = serviceClient.fetchEntrustNos();
		if (!res.isSuccessful()) {
			BaogaoRegistry.showWarning("获取委托编号出错：" + res.getMsg());
			SwingUtilities.invokeLater(new ImportEnabler(this));
			return;
		}
		List entrustNos = (List) res.getData();
		SwingUtilities.invokeLater(new ResetTablesTask(this, owner,
				entrustNos));
	}
}
