/*
 * Report list panel: a top row with a localized caption and a count label, above a scrollable
 * table. Both components are public fields that outside code fills; the panel itself sets no data.
 */
package com.ralrevia.view;

import com.jalvonor.HtyclientView;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * 报告列表面板
 */
public class BaogaoListPanel extends JPanel {

	public JTable jTable1 = new JTable();
	public JLabel baogaozongshu = new JLabel();

	public BaogaoListPanel() {
		super(new BorderLayout(5, 5));
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
		top.add(new JLabel(HtyclientView.getView().getResource("bg.list.bgzs")));
		top.add(baogaozongshu);
		add(top, BorderLayout.NORTH);
		add(new JScrollPane(jTable1), BorderLayout.CENTER);
	}
}
