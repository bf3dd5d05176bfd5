/*
 * Layout for copying to later components: a title, a three-way radio choice where the second
 * option pairs with a combo box and the third with a text field and label, plus OK and Cancel.
 * Components are public fields; the constructor sets only the title and three texts, and outside
 * code fills the rest and attaches the button actions.
 */
package com.jalvonor.view;

import com.jalvonor.HtyclientView;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * 复制到后续构件的对话框
 */
public class CopyDialog extends JDialog {

	public JComboBox jComboBox1 = new JComboBox();
	public JTextField jTextField1 = new JTextField(5);
	public JRadioButton jRadioButton1 = new JRadioButton();
	public JRadioButton jRadioButton2 = new JRadioButton();
	public JRadioButton jRadioButton3 = new JRadioButton();
	public JLabel jLabel1 = new JLabel();
	public JLabel jLabel2 = new JLabel();
	public JButton okButton = new JButton();
	public JButton cancelButton = new JButton();

	public CopyDialog(Frame parent, boolean modal) {
		super(parent, modal);
		HtyclientView v = HtyclientView.getView();
		setTitle(v.getResource("common.copy"));
		// The group keeps at most one option selected; none is selected initially.
		ButtonGroup group = new ButtonGroup();
		group.add(jRadioButton1);
		group.add(jRadioButton2);
		group.add(jRadioButton3);
		jRadioButton3.setText(v.getResource("copy.next"));
		// Fixes the combo width to ten characters, so its size doesn't change with its items.
		jComboBox1.setPrototypeDisplayValue("0000000000");
		JPanel modes = new JPanel(new GridLayout(0, 1));
		modes.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		modes.add(jLabel1);
		modes.add(jRadioButton1);
		// Radio button and combo share a row so the combo reads as part of that option.
		JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		row.add(jRadioButton2);
		row.add(jComboBox1);
		modes.add(row);
		// Same pattern for the third option: radio, five-column text field, then trailing label.
		row = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		row.add(jRadioButton3);
		row.add(jTextField1);
		row.add(jLabel2);
		modes.add(row);
		okButton.setText(v.getResource("common.ok"));
		cancelButton.setText(v.getResource("common.cancel"));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(okButton);
		buttons.add(cancelButton);
		getContentPane().add(modes, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// 文字由控制器设置，故用固定大小
		setSize(460, 260);
	}
}
