/*
 * Panel listing components: a top row with import-time and total-count value labels, the table in
 * a scroll pane, and up and down buttons. All value components are public so outside code can fill
 * the table, set the labels and attach the button actions.
 */
package com.jalvonor.view;

import com.jalvonor.HtyclientView;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * 构件列表面板
 */
public class GoujianListPanel extends JPanel {

	/**
	 * The scroll pane gives the table its header and scrolling; adding the table alone would lose
	 * the header.
	 */
	public JTable jTable1 = new JTable();
	public JButton upButton = new JButton();
	public JButton downButton = new JButton();
	public JLabel daorushijian = new JLabel();
	public JLabel goujianzongshu = new JLabel();

	public GoujianListPanel() {
		super(new BorderLayout(5, 5));
		HtyclientView v = HtyclientView.getView();
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 0));
		top.add(new JLabel(v.getResource("gj.drsj")));
		top.add(daorushijian);
		top.add(new JLabel(v.getResource("gj.gjzs")));
		top.add(goujianzongshu);
		add(top, BorderLayout.NORTH);
		// The centre region takes all spare space, so the table grows with the panel.
		add(new JScrollPane(jTable1), BorderLayout.CENTER);
		upButton.setText(v.getResource("common.up"));
		downButton.setText(v.getResource("common.down"));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttons.add(upButton);
		buttons.add(downButton);
		add(buttons, BorderLayout.SOUTH);
	}
}
