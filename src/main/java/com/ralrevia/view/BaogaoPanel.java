/*
 * Builds the report editing panel as six tabs: three grid forms of labelled fields, a scrolled
 * description area, a tab with the conclusion and other-notes areas stacked, and a components tab
 * with a button row over a table. A top bar holds a label and previous/next buttons. The class
 * registers no listeners and loads no data; controllers reach every component through the getters
 * to fill, read and wire them. Each editable combo box and text area carries a SAVE_KEY client
 * property equal to its field name.
 */
package com.ralrevia.view;

import com.jalvonor.HtyclientView;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * 报告面板：前五页为报告信息（外文版本去掉），最后一页为构件列表。
 * 与BaogaoObject同名的字段由bindFields绑定，下拉框和文本域的SAVE_KEY用于保存最近输入的值。
 */
public class BaogaoPanel extends JPanel {

	private final JTable jTable1 = new JTable();
	private final JTabbedPane jTabbedPane1 = new JTabbedPane();
	private final JLabel jLabel3 = new JLabel();
	private final JButton gongchengButton = new JButton();
	private final JButton baogaoButton = new JButton();
	private final JButton selectButton = new JButton();
	private final JButton displayButton = new JButton();
	private final JButton upButton = new JButton();
	private final JButton downButton = new JButton();
	private final JButton treeUpButton = new JButton();
	private final JButton treeDownButton = new JButton();
	private final JTextField jianyanbaogao = new JTextField();
	private final JTextField jianceishijian = new JTextField();
	private final JTextField weituoriqi = new JTextField();
	private final JTextField shigongriqi = new JTextField();
	/**
	 * Created through the static textArea helper during field initialisation, which runs before
	 * the constructor body, so the areas already exist when the constructor wraps them in scroll
	 * panes.
	 */
	private final JTextArea jianceibaogaoshuoming = textArea("jianceibaogaoshuoming");
	private final JTextArea qitashuoming = textArea("qitashuoming");
	private final JTextArea jianceibaogaojielun = textArea("jianceibaogaojielun");
	/**
	 * Assigned in the constructor from combo(), which adds each box to its form and then returns
	 * it, so each field and the box on screen are the same object.
	 */
	private JComboBox weituobianhao, weituodanwei, weituoren, gongchengmingcheng, shejidanwei, jianshedanwei,
			shigongdanwei, jianlidanwei, jiandudanwei, jianzhengdanwei, shoujiandanwei;
	private JComboBox jianceididian, jianceihuanjing, jianceiwendu, jianceixingzhi, jianceiyuanyin,
			jianceiyuanshijiluhao, shiyanbianhao, yiqixinghao, yiqibianhao, jiandingzhenghao, jiancei_jianzhengdanwei;
	private JComboBox jianceiren1, jianceiren2, zhujianren, fuheren, jiaoheren, shenheren, pizhunren, qianfaren,
			bianzhiren, zhuguanren, fuzheren, jianzhengren, jianzhengren_shanggangzhenghao;

	public BaogaoPanel() {
		super(new BorderLayout(5, 5));
		// Fetched once for resource lookups; the first five tab titles and the form labels are
		// literal strings, while the button captions and the components tab title come from
		// resource keys.
		HtyclientView v = HtyclientView.getView();
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		// 工程信息
		JPanel gc = form();
		// Thirteen label/field pairs go into the four-column grid, two pairs per row, so 26
		// components fill 7 rows with the last row half empty; the order of these calls is the
		// on-screen order.
		weituobianhao = combo(gc, "委托编号", "weituobianhao");
		addField(gc, "委托日期", weituoriqi);
		weituodanwei = combo(gc, "委托单位", "weituodanwei");
		weituoren = combo(gc, "委托人", "weituoren");
		gongchengmingcheng = combo(gc, "工程名称", "gongchengmingcheng");
		shejidanwei = combo(gc, "设计单位", "shejidanwei");
		jianshedanwei = combo(gc, "建设单位", "jianshedanwei");
		shigongdanwei = combo(gc, "施工单位", "shigongdanwei");
		jianlidanwei = combo(gc, "监理单位", "jianlidanwei");
		jiandudanwei = combo(gc, "监督单位", "jiandudanwei");
		jianzhengdanwei = combo(gc, "见证单位", "jianzhengdanwei");
		shoujiandanwei = combo(gc, "送检单位", "shoujiandanwei");
		addField(gc, "施工日期", shigongriqi);
		addTab("工程信息", gc);

		// 检测信息
		JPanel jc = form();
		addField(jc, "检测日期", jianceishijian);
		jianceididian = combo(jc, "检测地点", "jianceididian");
		jianceihuanjing = combo(jc, "检测环境", "jianceihuanjing");
		jianceiwendu = combo(jc, "检测温度", "jianceiwendu");
		jianceixingzhi = combo(jc, "检测性质", "jianceixingzhi");
		jianceiyuanyin = combo(jc, "检测原因", "jianceiyuanyin");
		jianceiyuanshijiluhao = combo(jc, "原始记录号", "jianceiyuanshijiluhao");
		shiyanbianhao = combo(jc, "试验编号", "shiyanbianhao");
		addField(jc, "检验报告", jianyanbaogao);
		yiqixinghao = combo(jc, "仪器型号", "yiqixinghao");
		yiqibianhao = combo(jc, "仪器编号", "yiqibianhao");
		jiandingzhenghao = combo(jc, "检定证号", "jiandingzhenghao");
		jiancei_jianzhengdanwei = combo(jc, "检测/见证单位", "jiancei_jianzhengdanwei");
		addTab("检测信息", jc);

		// 人员
		JPanel ry = form();
		jianceiren1 = combo(ry, "检测人1", "jianceiren1");
		jianceiren2 = combo(ry, "检测人2", "jianceiren2");
		zhujianren = combo(ry, "主检人", "zhujianren");
		fuheren = combo(ry, "复核人", "fuheren");
		jiaoheren = combo(ry, "校核人", "jiaoheren");
		shenheren = combo(ry, "审核人", "shenheren");
		pizhunren = combo(ry, "批准人", "pizhunren");
		qianfaren = combo(ry, "签发人", "qianfaren");
		bianzhiren = combo(ry, "编制人", "bianzhiren");
		zhuguanren = combo(ry, "主管人", "zhuguanren");
		fuzheren = combo(ry, "负责人", "fuzheren");
		jianzhengren = combo(ry, "见证人", "jianzhengren");
		jianzhengren_shanggangzhenghao = combo(ry, "见证人上岗证号", "jianzhengren_shanggangzhenghao");
		addTab("人员", ry);

		// The description area gets its own scroll pane directly rather than going through addTab,
		// so it fills the whole tab instead of keeping its preferred height at the top.
		jTabbedPane1.addTab("检测报告说明", new JScrollPane(jianceibaogaoshuoming));
		// Two rows of equal height: GridLayout gives the conclusion and the other notes the same
		// share of the tab whatever their content.
		JPanel jl = new JPanel(new GridLayout(2, 1, 5, 5));
		jl.add(titled("检测结论", jianceibaogaojielun));
		jl.add(titled("其他说明", qitashuoming));
		jTabbedPane1.addTab("检测结论", jl);

		// 构件列表
		baogaoButton.setText(v.getResource("bg.view.bgzc"));
		selectButton.setText(v.getResource("bg.view.xz"));
		upButton.setText(v.getResource("common.up"));
		downButton.setText(v.getResource("common.down"));
		gongchengButton.setText(v.getResource("bg.view.gcxx"));
		// Buttons appear left to right in the order they are added; displayButton gets no caption
		// in this class, so its text comes from whoever uses getDisplayButton.
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttons.add(baogaoButton);
		buttons.add(selectButton);
		buttons.add(displayButton);
		buttons.add(upButton);
		buttons.add(downButton);
		buttons.add(gongchengButton);
		JPanel gj = new JPanel(new BorderLayout());
		gj.add(buttons, BorderLayout.NORTH);
		gj.add(new JScrollPane(jTable1), BorderLayout.CENTER);
		// Added after the five information tabs, so this components tab is the final one and stays
		// last even if some of those tabs are removed.
		jTabbedPane1.addTab(v.getResource("bg.view.gj"), gj);
		add(jTabbedPane1, BorderLayout.CENTER);

		// 当前报告序号，上一个/下一个报告
		treeUpButton.setText(v.getResource("bg.view.prev"));
		treeDownButton.setText(v.getResource("bg.view.next"));
		// jLabel3 is left empty here; its text is set through getJLabel3.
		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
		top.add(jLabel3);
		top.add(treeUpButton);
		top.add(treeDownButton);
		add(top, BorderLayout.NORTH);
	}

	/**
	 * Zero rows with four columns lets GridLayout add rows as needed, giving two label/field pairs
	 * per row; every cell takes the size of the largest component in the grid.
	 */
	private static JPanel form() {
		return new JPanel(new GridLayout(0, 4, 5, 5));
	}

	/**
	 * Puts the form at the north of a BorderLayout panel so the grid keeps its preferred height
	 * instead of stretching its rows to fill the tab, then wraps it in a scroll pane for small
	 * windows.
	 */
	private void addTab(String title, JPanel form) {
		JPanel p = new JPanel(new BorderLayout());
		p.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		p.add(form, BorderLayout.NORTH);
		jTabbedPane1.addTab(title, new JScrollPane(p));
	}

	/**
	 * Adds exactly two components, label then field, which keeps each pair aligned to the columns
	 * of the four-column grid.
	 */
	private static void addField(JPanel form, String text, JComponent field) {
		form.add(new JLabel(text, JLabel.RIGHT));
		form.add(field);
	}

	/**
	 * Editable so the user can type a value not in the list; the SAVE_KEY property names the box
	 * for the code that keeps recent entries, and the box is added to the form before being
	 * returned.
	 */
	private static JComboBox combo(JPanel form, String text, String key) {
		JComboBox box = new JComboBox();
		box.setEditable(true);
		box.putClientProperty("SAVE_KEY", key);
		addField(form, text, box);
		return box;
	}

	/**
	 * Five rows by forty columns sets the preferred size, and line wrap keeps long text within
	 * that width; the same SAVE_KEY scheme as combo() applies.
	 */
	private static JTextArea textArea(String key) {
		JTextArea area = new JTextArea(5, 40);
		area.setLineWrap(true);
		area.putClientProperty("SAVE_KEY", key);
		return area;
	}

	/**
	 * The titled border goes on the scroll pane rather than the area, so the title stays fixed
	 * while the text scrolls.
	 */
	private static JComponent titled(String title, JTextArea area) {
		JScrollPane sp = new JScrollPane(area);
		sp.setBorder(BorderFactory.createTitledBorder(title));
		return sp;
	}

	/**
	 * Getters expose every component so controllers can bind data and attach listeners; no
	 * component is replaced after construction.
	 */
	public JTable getjTable1() { return jTable1; }
	public JTabbedPane getjTabbedPane1() { return jTabbedPane1; }
	public JLabel getJLabel3() { return jLabel3; }
	public JButton getGongchengButton() { return gongchengButton; }
	public JButton getBaogaoButton() { return baogaoButton; }
	public JButton getSelectButton() { return selectButton; }
	public JButton getDisplayButton() { return displayButton; }
	public JButton getUpButton() { return upButton; }
	public JButton getDownButton() { return downButton; }
	public JButton getTreeUpButton() { return treeUpButton; }
	public JButton getTreeDownButton() { return treeDownButton; }
	public JTextField getJianyanbaogao() { return jianyanbaogao; }
	public JTextField getJianceishijian() { return jianceishijian; }
	public JTextField getWeituoriqi() { return weituoriqi; }
	public JTextField getShigongriqi() { return shigongriqi; }
	public JTextArea getJianceibaogaoshuoming() { return jianceibaogaoshuoming; }
	public JTextArea getQitashuoming() { return qitashuoming; }
	public JTextArea getJianceibaogaojielun() { return jianceibaogaojielun; }
	public JComboBox getWeituobianhao() { return weituobianhao; }
	public JComboBox getWeituodanwei() { return weituodanwei; }
	public JComboBox getWeituoren() { return weituoren; }
	public JComboBox getGongchengmingcheng() { return gongchengmingcheng; }
	public JComboBox getShejidanwei() { return shejidanwei; }
	public JComboBox getJianshedanwei() { return jianshedanwei; }
	public JComboBox getShigongdanwei() { return shigongdanwei; }
	public JComboBox getJianlidanwei() { return jianlidanwei; }
	public JComboBox getJiandudanwei() { return jiandudanwei; }
	public JComboBox getJianzhengdanwei() { return jianzhengdanwei; }
	public JComboBox getShoujiandanwei() { return shoujiandanwei; }
	public JComboBox getJianceididian() { return jianceididian; }
	public JComboBox getJianceihuanjing() { return jianceihuanjing; }
	public JComboBox getJianceiwendu() { return jianceiwendu; }
	public JComboBox getJianceixingzhi() { return jianceixingzhi; }
	public JComboBox getJianceiyuanyin() { return jianceiyuanyin; }
	public JComboBox getJianceiyuanshijiluhao() { return jianceiyuanshijiluhao; }
	public JComboBox getShiyanbianhao() { return shiyanbianhao; }
	public JComboBox getYiqixinghao() { return yiqixinghao; }
	public JComboBox getYiqibianhao() { return yiqibianhao; }
	public JComboBox getJiandingzhenghao() { return jiandingzhenghao; }
	public JComboBox getJiancei_jianzhengdanwei() { return jiancei_jianzhengdanwei; }
	public JComboBox getJianceiren1() { return jianceiren1; }
	public JComboBox getJianceiren2() { return jianceiren2; }
	public JComboBox getZhujianren() { return zhujianren; }
	public JComboBox getFuheren() { return fuheren; }
	public JComboBox getJiaoheren() { return jiaoheren; }
	public JComboBox getShenheren() { return shenheren; }
	public JComboBox getPizhunren() { return pizhunren; }
	public JComboBox getQianfaren() { return qianfaren; }
	public JComboBox getBianzhiren() { return bianzhiren; }
	public JComboBox getZhuguanren() { return zhuguanren; }
	public JComboBox getFuzheren() { return fuzheren; }
	public JComboBox getJianzhengren() { return jianzhengren; }
	public JComboBox getJianzhengren_shanggangzhenghao() { return jianzhengren_shanggangzhenghao; }
}
