/*
 * Holds the owner and the component for GoujianOpenTask. Run does no work of its own beyond
 * queuing that task on the Swing event thread.
 */
package com.jalvonor.util;

import com.ralrevia.object.GoujianObject;

import javax.swing.SwingUtilities;

/*
 * 打开构件面板的线程类
 */
final class GoujianOpener implements Runnable {

	final GoujianObject goujian;
	final ProjectTreePanel owner;

	GoujianOpener(ProjectTreePanel owner, GoujianObject goujian) {
		this.owner = owner;
		this.goujian = goujian;
	}

	@Override
	public final void run() {
		SwingUtilities.invokeLater(new GoujianOpenTask(this));
	}
}
