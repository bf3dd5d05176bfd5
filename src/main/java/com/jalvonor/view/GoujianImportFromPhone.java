/*
 * Progress dialog for importing from a phone: a message line, a progress bar and two buttons, OK
 * labelled as retry and cancel as close. The fields are public so outside code can update them and
 * attach actions.
 */
package com.jalvonor.view;

import com.jalvonor.HtyclientView;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * 从手机导入构件
 */
public class GoujianImportFromPhone extends JDialog {
	/**
	 * A single space keeps the label's height when no message is set.
	 */
	public JLabel messageLabel = new JLabel(" ");
	public JProgressBar progressBar = new JProgressBar();
	public JButton okButton = new JButton();
	public JButton cancelButton = new JButton();

	public GoujianImportFromPhone(Frame parent, boolean modal) {
		super(parent, modal);
		HtyclientView v = HtyclientView.getView();
		setTitle(v.getResource("phone.import.title"));
		okButton.setText(v.getResource("phone.import.retry"));
		cancelButton.setText(v.getResource("common.close"));
		messageLabel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(okButton);
		buttons.add(cancelButton);
		getContentPane().add(messageLabel, BorderLayout.NORTH);
		getContentPane().add(progressBar, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// 只能用关闭按钮关闭，以便释放串口
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		// Fixed size, since the message text is set later and pack would size to the empty label.
		setSize(520, 160);
	}
}
