/*
 * Dialog for instrument firmware update: one message line and refresh, update and close buttons,
 * exposed as public fields for outside code to fill and wire.
 */
package com.jalvonor.view.tool;

import com.jalvonor.HtyclientView;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 仪器固件升级
 */
public class UpdateHtyDialog extends JDialog {
	public JLabel messageLabel = new JLabel(" ");
	public JButton refreshButton = new JButton();
	public JButton updateButton = new JButton();
	public JButton cancelButton = new JButton();

	public UpdateHtyDialog(Frame parent, boolean modal) {
		super(parent, modal);
		HtyclientView v = HtyclientView.getView();
		setTitle(v.getResource("updateHty.title"));
		// The refresh button reuses the "phone.import.retry" text.
		refreshButton.setText(v.getResource("phone.import.retry"));
		updateButton.setText(v.getResource("updateHty.update"));
		cancelButton.setText(v.getResource("common.close"));
		// The padding gives the message line room, since the frame has a fixed size.
		messageLabel.setBorder(BorderFactory.createEmptyBorder(20, 10, 20, 10));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(refreshButton);
		buttons.add(updateButton);
		buttons.add(cancelButton);
		getContentPane().add(messageLabel, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setSize(480, 150);
	}
}
