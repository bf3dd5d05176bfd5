/*
 * Component editing panel: an info grid on top, two tables side by side with insert and delete
 * buttons under each, and a waveform chart at the bottom. It has no behavior of its own;
 * addActionListener wires the four buttons, and controllers fill the labels, combos and tables
 * through the getters.
 */
package com.ralrevia.view;

import com.jalvonor.HtyclientView;
import com.ralrevia.controller.BoxingPanel;
import com.ralrevia.controller.ValidatingTable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * 构件面板：构件信息、裂缝表格、测点表格和波形
 */
public class GoujianPanel extends JPanel {

	// 与GoujianObject同名的字段由bindFields绑定
	private final JTextField gjmc = new JTextField();
	private final JTextField gjbw = new JTextField();
	private final JTextField csrq = new JTextField();
	private final JTextField jzrq = new JTextField();
	// 带"_"的不绑定，由控制器设置
	private final JComboBox gjlx_ = new JComboBox();
	private final JComboBox cygc_ = new JComboBox();
	private final JLabel smlx_ = new JLabel();
	private final JLabel lss_ = new JLabel();
	private final JLabel zdsd_ = new JLabel();
	private final JLabel pjsd_ = new JLabel();
	private final JButton gcxxButton = new JButton();
	private final JLabel lfxxLabel = new JLabel();
	private final JLabel cdxxLabel = new JLabel();
	/**
	 * Both tables are ValidatingTable instances but the getters return them as JTable, so callers
	 * that need its own methods must cast.
	 */
	private final ValidatingTable cequTable = new ValidatingTable();
	private final ValidatingTable cdTable = new ValidatingTable();
	/**
	 * Returned by getChartPanel as a plain JPanel; its preferred size is set in the constructor.
	 */
	private final BoxingPanel chartPanel = new BoxingPanel();
	/**
	 * Filled in the constructor in the order lf_insert, lf_delete, cd_insert, cd_delete;
	 * tablePanel relies on indexes 0 and 1 for the left table and 2 and 3 for the right.
	 */
	private final JButton[] buttons = new JButton[4];

	public GoujianPanel() {
		super(new BorderLayout(5, 5));
		HtyclientView v = HtyclientView.getView();
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		// Ten label/field pairs plus the gcxx button make 21 components; with four columns that
		// gives six rows, with the button alone in the first cell of the last row.
		JPanel info = new JPanel(new GridLayout(0, 4, 5, 5));
		addField(info, v.getResource("gj.name"), gjmc);
		addField(info, v.getResource("gj.gjbw"), gjbw);
		addField(info, v.getResource("gj.csrq"), csrq);
		addField(info, v.getResource("gj.jzrq"), jzrq);
		addField(info, v.getResource("gj.type"), gjlx_);
		addField(info, v.getResource("gj.cygc"), cygc_);
		addField(info, v.getResource("gj.jcfs"), smlx_);
		addField(info, v.getResource("gj.lss"), lss_);
		addField(info, v.getResource("gj.zdsd"), zdsd_);
		addField(info, v.getResource("gj.pjsd"), pjsd_);
		gcxxButton.setText(v.getResource("gj.gcxx"));
		info.add(gcxxButton);
		add(info, BorderLayout.NORTH);

		String[] keys = { "lf_insert", "lf_delete", "cd_insert", "cd_delete" };
		for (int i = 0; i < buttons.length; i++) {
			// The action command keeps the key while the caption swaps '_' for '.', so lf_insert
			// shows resource gj.lf.insert and sends action command lf_insert.
			buttons[i] = new JButton(v.getResource("gj." + keys[i].replace('_', '.')));
			buttons[i].setActionCommand(keys[i]);
		}
		// One row of two equal columns: the cequTable block on the left, the cdTable block on the
		// right.
		JPanel tables = new JPanel(new GridLayout(1, 2, 5, 5));
		tables.add(tablePanel(lfxxLabel, cequTable, buttons[0], buttons[1]));
		tables.add(tablePanel(cdxxLabel, cdTable, buttons[2], buttons[3]));
		add(tables, BorderLayout.CENTER);
		chartPanel.setPreferredSize(new Dimension(600, 200));
		add(chartPanel, BorderLayout.SOUTH);
	}

	private static void addField(JPanel panel, String text, JComponent field) {
		panel.add(new JLabel(text, JLabel.RIGHT));
		panel.add(field);
	}

	/**
	 * The 350x300 preferred size goes on the scroll pane, not the table, so a long table scrolls
	 * instead of pushing the layout.
	 */
	private static JPanel tablePanel(JLabel title, JTable table, JButton insert, JButton delete) {
		JPanel p = new JPanel(new BorderLayout());
		p.add(title, BorderLayout.NORTH);
		JScrollPane sp = new JScrollPane(table);
		sp.setPreferredSize(new Dimension(350, 300));
		p.add(sp, BorderLayout.CENTER);
		JPanel b = new JPanel(new FlowLayout(FlowLayout.LEFT));
		b.add(insert);
		b.add(delete);
		p.add(b, BorderLayout.SOUTH);
		return p;
	}

	/**
	 * 添加、删除裂缝和测点的按钮
	 */
	public void addActionListener(ActionListener l) {
		// One listener serves all four buttons and tells them apart by getActionCommand; each call
		// adds it again, so a listener added twice runs twice per click.
		for (JButton b : buttons)
			b.addActionListener(l);
	}

	public JTextField getGjmc() {
		return gjmc;
	}

	public JTextField getGjbw() {
		return gjbw;
	}

	public JTextField getCsrq() {
		return csrq;
	}

	public JTextField getJzrq() {
		return jzrq;
	}

	public JComboBox getGjlx_() {
		return gjlx_;
	}

	public JComboBox getCygc_() {
		return cygc_;
	}

	public JLabel getSmlx_() {
		return smlx_;
	}

	public JLabel getLss_() {
		return lss_;
	}

	public JLabel getZdsd_() {
		return zdsd_;
	}

	public JLabel getPjsd_() {
		return pjsd_;
	}

	public JButton getGcxxButton() {
		return gcxxButton;
	}

	public JLabel getLfxxLabel() {
		return lfxxLabel;
	}

	public JLabel getCdxxLabel() {
		return cdxxLabel;
	}

	public JTable getCequTable() {
		return cequTable;
	}

	public JTable getCdTable() {
		return cdTable;
	}

	public JPanel getChartPanel() {
		return chartPanel;
	}
}
