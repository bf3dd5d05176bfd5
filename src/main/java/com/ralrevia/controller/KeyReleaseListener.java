/*
 * On every key release, including arrow and modifier keys, copies the name field's text into the
 * controller's current item and redraws the project tree, so the tree label follows typing.
 */
package com.ralrevia.controller;

import com.jalvonor.util.ProjectTreePanel;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * 构件名称输入后更新项目树
 */
final class KeyReleaseListener extends KeyAdapter {

	private GoujianController ctrl;

	KeyReleaseListener(GoujianController ctrl) {
		this.ctrl = ctrl;
	}

	@Override
	public final void keyReleased(KeyEvent e) {
		ctrl.goujian.setGjmc(ctrl.view.getGjmc().getText());
		ProjectTreePanel.getInstance().refreshTree();
	}
}
