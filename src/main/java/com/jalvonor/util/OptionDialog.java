/*
 * Modal three-button choice dialog: callers set button texts, visibility, icon and message, then
 * call showDialog. Because the dialog is modal, showDialog blocks inside setVisible(true); one
 * shared actionPerformed records which button fired and hides the dialog, which lets showDialog
 * return the recorded code.
 */
package com.jalvonor.util;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 是/否/取消 三个按钮的选择窗口
 */
public class OptionDialog extends JDialog implements ActionListener {
	private final JLabel messageLabel = new JLabel();
	private final JButton yesButton = new JButton();
	private final JButton noButton = new JButton();
	private final JButton cancelButton = new JButton();
	/**
	 * Stays -1 when the window is closed without pressing a button.
	 */
	private int result = -1;

	public OptionDialog() {
		setModal(true);
		messageLabel.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
		JPanel buttons = new JPanel(new FlowLayout());
		buttons.add(yesButton);
		buttons.add(noButton);
		buttons.add(cancelButton);
		yesButton.addActionListener(this);
		noButton.addActionListener(this);
		cancelButton.addActionListener(this);
		getContentPane().add(messageLabel, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
	}

	public void setYesButtonText(String text) {
		yesButton.setText(text);
	}

	public void setNoButtonText(String text) {
		noButton.setText(text);
	}

	public void setCancelButtonText(String text) {
		cancelButton.setText(text);
	}

	public void setNoButtonVisible(boolean b) {
		noButton.setVisible(b);
	}

	public void setCancelButtonVisible(boolean b) {
		cancelButton.setVisible(b);
	}

	public void setIcon(Icon icon) {
		messageLabel.setIcon(icon);
	}

	public void setMessage(String msg) {
		messageLabel.setText(msg);
	}

	/**
	 * 显示窗口，返回 0 是，1 否，2 取消，关闭窗口时 -1
	 */
	public int showDialog() {
		// Reset on every show so an answer from an earlier showing is not returned again.
		result = -1;
		pack();
		setLocationRelativeTo(getOwner());
		// Blocks here until actionPerformed or the window close hides the dialog.
		setVisible(true);
		return result;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Anything that is neither yes nor no counts as cancel, so a press on yes gives 0, no
		// gives 1, cancel gives 2.
		result = e.getSource() == yesButton ? 0 : e.getSource() == noButton ? 1 : 2;
		setVisible(false);
	}
}
