/*
 * Dialog for importing from the instrument: a two-column grid of captions and values (version,
 * model, number, count, start and end spinners), a message line and refresh, OK and cancel
 * buttons. All value components are public fields that outside code fills and reads; this class
 * only lays them out and sets caption and button texts.
 */
package com.jalvonor.view;

import com.jalvonor.HtyclientView;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * 从仪器导入构件：仪器信息、读取范围
 */
public class GoujianImportFromHty extends JDialog {
	public JLabel versionLabel = new JLabel();
	public JLabel typeLabel = new JLabel();
	public JLabel codeLabel = new JLabel();
	public JLabel countLabel = new JLabel();
	/**
	 * Minimum and maximum are both 1, so the spinner allows only 1 until code raises the model's
	 * maximum; the end spinner starts the same way.
	 */
	public JSpinner startSpinner = new JSpinner(new SpinnerNumberModel(1, 1, 1, 1));
	public JSpinner endSpinner = new JSpinner(new SpinnerNumberModel(1, 1, 1, 1));
	/**
	 * A single space gives the label a text height when there is no message, so the layout doesn't
	 * jump when one appears.
	 */
	public JLabel messageLabel = new JLabel(" ");
	public JButton refreshButton = new JButton();
	public JButton okButton = new JButton();
	public JButton cancelButton = new JButton();

	public GoujianImportFromHty(Frame parent, boolean modal) {
		super(parent, modal);
		HtyclientView v = HtyclientView.getView();
		setTitle(v.getResource("hty.import.title"));
		refreshButton.setText(v.getResource("hty.import.refresh"));
		okButton.setText(v.getResource("hty.import.ok"));
		cancelButton.setText(v.getResource("common.cancel"));
		// Two columns fill row by row, so captions and values must be added in pairs; an unpaired
		// add shifts every later value into the caption column.
		JPanel info = new JPanel(new GridLayout(0, 2, 5, 5));
		info.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		info.add(new JLabel(v.getResource("hty.import.version")));
		info.add(versionLabel);
		info.add(new JLabel(v.getResource("hty.import.model")));
		info.add(typeLabel);
		info.add(new JLabel(v.getResource("hty.import.number")));
		info.add(codeLabel);
		info.add(new JLabel(v.getResource("hty.import.count")));
		info.add(countLabel);
		info.add(new JLabel(v.getResource("hty.import.start")));
		info.add(startSpinner);
		info.add(new JLabel(v.getResource("hty.import.end")));
		info.add(endSpinner);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(refreshButton);
		buttons.add(okButton);
		buttons.add(cancelButton);

		JPanel south = new JPanel(new BorderLayout());
		messageLabel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
		south.add(messageLabel, BorderLayout.NORTH);
		south.add(buttons, BorderLayout.SOUTH);
		getContentPane().add(info, BorderLayout.CENTER);
		getContentPane().add(south, BorderLayout.SOUTH);
		// Closing the window disposes it, releasing its native resources.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setSize(420, 320);
	}
}
