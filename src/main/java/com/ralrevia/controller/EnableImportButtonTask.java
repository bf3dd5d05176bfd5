/*
 * Runnable that ServerLoginTask posts to the Swing event thread after a failed login; it turns the
 * import and OK buttons back on and hides the progress bar.
 */
package com.ralrevia.controller;

final class EnableImportButtonTask implements Runnable {
	private ServerLoginTask task;

	EnableImportButtonTask(ServerLoginTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		task.owner.dialog.importButton.setEnabled(true);
		task.owner.dialog.okButton.setEnabled(true);
		task.owner.dialog.progressBar.setVisible(false);
	}
}
