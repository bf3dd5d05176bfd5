/*
 * Shows the program title, version and vendor in a single-column list with an OK button. The title
 * comes from the view's resource "common.soft.title", version and vendor from the application
 * resource map keys Application.version and Application.vendor. OK only hides the dialog, so the
 * same instance can be shown again.
 */
package com.jalvonor.view;

import com.jalvonor.Csyclient;
import com.jalvonor.HtyclientView;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.application.ResourceMap;

/**
 * 关于
 */
public class AboutDialog extends JDialog implements ActionListener {

	public AboutDialog(JFrame parent, boolean modal) {
		super(parent, modal);
		ResourceMap map = Csyclient.getApp().getContext().getResourceMap();
		String title = HtyclientView.getView().getResource("common.soft.title");
		setTitle(title);
		JPanel info = new JPanel(new GridLayout(0, 1, 5, 5));
		info.setBorder(BorderFactory.createEmptyBorder(15, 20, 10, 20));
		info.add(new JLabel(title));
		info.add(new JLabel(map.getString("Application.version")));
		info.add(new JLabel(map.getString("Application.vendor")));
		JButton closeButton = new JButton("OK");
		closeButton.addActionListener(this);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(closeButton);
		getContentPane().add(info, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// Enter presses OK.
		getRootPane().setDefaultButton(closeButton);
		// Sized to the label texts, which are already set at this point.
		pack();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		setVisible(false);
	}
}
