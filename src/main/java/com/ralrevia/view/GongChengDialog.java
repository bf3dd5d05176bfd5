/*
 * Dialog that lays out twelve project-info text fields as label/field rows with OK, copy and
 * cancel buttons below. The constructor builds the layout and sizes the window but attaches no
 * listeners; the caller wires the buttons and reads or fills the fields through the getters before
 * showing the dialog.
 */
package com.ralrevia.view;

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
import javax.swing.JTextField;

/**
 * 工程信息对话框，字段与GongChengObject同名
 */
public class GongChengDialog extends JDialog {

	private final JTextField wtbh = new JTextField(20);
	private final JTextField wtrq = new JTextField(20);
	private final JTextField wtdw = new JTextField(20);
	private final JTextField gcmc = new JTextField(20);
	private final JTextField sjdw = new JTextField(20);
	private final JTextField jsdw = new JTextField(20);
	private final JTextField yqbh = new JTextField(20);
	private final JTextField yqxh = new JTextField(20);
	private final JTextField jdzh = new JTextField(20);
	private final JTextField sgdw = new JTextField(20);
	private final JTextField jldw = new JTextField(20);
	private final JTextField jddw = new JTextField(20);
	private final JButton okButton = new JButton();
	private final JButton copyButton = new JButton();
	private final JButton cancelButton = new JButton();

	/**
	 * The parent frame owns the dialog and modal is passed straight to JDialog, so a modal dialog
	 * blocks input to other windows while it is shown.
	 */
	public GongChengDialog(Frame parent, boolean modal) {
		super(parent, modal);
		HtyclientView v = HtyclientView.getView();
		setTitle(v.getResource("gj.gcxx"));
		// Parallel arrays: keys[i] builds the resource key gc.<name> for the label of fields[i],
		// e.g. wtrq gives gc.wtrq; both must keep the same order and length.
		JTextField[] fields = { wtbh, wtrq, wtdw, gcmc, sjdw, jsdw, yqbh, yqxh, jdzh, sgdw, jldw, jddw };
		String[] keys = { "wtbh", "wtrq", "wtdw", "gcmc", "sjdw", "jsdw", "yqbh", "yqxh", "jdzh", "sgdw", "jldw", "jddw" };
		JPanel panel = new JPanel(new GridLayout(0, 2, 5, 5));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		for (int i = 0; i < fields.length; i++) {
			panel.add(new JLabel(v.getResource("gc." + keys[i])));
			panel.add(fields[i]);
		}
		okButton.setText(v.getResource("common.ok"));
		copyButton.setText(v.getResource("common.copy"));
		cancelButton.setText(v.getResource("common.cancel"));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(okButton);
		buttons.add(copyButton);
		buttons.add(cancelButton);
		// The form takes the center and the buttons the south, so extra height after a resize goes
		// to the form.
		getContentPane().add(panel, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// Called after all components are added so the window is sized to their preferred sizes;
		// calling it earlier would leave the dialog too small.
		pack();
	}

	public JTextField getWtbh() {
		return wtbh;
	}

	public JTextField getWtrq() {
		return wtrq;
	}

	public JTextField getWtdw() {
		return wtdw;
	}

	public JTextField getGcmc() {
		return gcmc;
	}

	public JTextField getSjdw() {
		return sjdw;
	}

	public JTextField getJsdw() {
		return jsdw;
	}

	public JTextField getYqbh() {
		return yqbh;
	}

	public JTextField getYqxh() {
		return yqxh;
	}

	public JTextField getJdzh() {
		return jdzh;
	}

	public JTextField getSgdw() {
		return sgdw;
	}

	public JTextField getJldw() {
		return jldw;
	}

	public JTextField getJddw() {
		return jddw;
	}

	public JButton getOkButton() {
		return okButton;
	}

	public JButton getCopyButton() {
		return copyButton;
	}

	public JButton getCancelButton() {
		return cancelButton;
	}
}
