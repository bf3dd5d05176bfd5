/*
 * Carries the owner, the report and its tree node off the caller's thread. When run, it only
 * queues a BaogaoOpenTask on the Swing event thread, and that task reads these fields.
 */
package com.jalvonor.util;

import com.ralrevia.object.BaogaoObject;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

/*
 * 打开报告面板的线程类
 */
final class BaogaoOpener implements Runnable {

	final BaogaoObject baogao;
	final DefaultMutableTreeNode node;
	final ProjectTreePanel owner;

	BaogaoOpener(ProjectTreePanel owner, BaogaoObject baogao, DefaultMutableTreeNode node) {
		this.owner = owner;
		this.baogao = baogao;
		this.node = node;
	}

	@Override
	public final void run() {
		SwingUtilities.invokeLater(new BaogaoOpenTask(this));
	}
}
