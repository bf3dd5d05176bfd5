/*
 * Company information form: ten text fields laid out as label/field rows, each label looked up
 * from a resource key built from the field's name. CustomDialogController passes this panel with a
 * DanweixinxiObject to bindFields, and the getters expose the same fields to other callers.
 */
package com.ralrevia.view;

import com.jalvonor.HtyclientView;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 单位信息面板，字段与DanweixinxiObject同名
 */
public class DanweixinxiPanel extends JPanel {

	/**
	 * The 30-column width sets only this field's preferred size, but GridLayout sizes every cell
	 * to the largest component, so it widens every field and label cell.
	 */
	private final JTextField jianceidanwei = new JTextField(30);
	private final JTextField danweidizhi = new JTextField();
	private final JTextField lianxidianhua = new JTextField();
	private final JTextField youzhengbianma = new JTextField();
	private final JTextField jiandudianhua = new JTextField();
	private final JTextField jiandudanwei = new JTextField();
	private final JTextField jiliangrenzhengtou = new JTextField();
	private final JTextField jiliangrenzhengbianhao = new JTextField();
	private final JTextField tujianyijizhizhizhenghao = new JTextField();
	private final JTextField renkehao = new JTextField();

	public DanweixinxiPanel() {
		super(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		JPanel form = new JPanel(new GridLayout(0, 2, 5, 5));
		// The two arrays are parallel: entry i of keys names the label for entry i of fields, so
		// both must keep the same order and length; the loop runs to fields.length, so a shorter
		// keys array throws ArrayIndexOutOfBoundsException.
		JTextField[] fields = { jianceidanwei, danweidizhi, lianxidianhua, youzhengbianma, jiandudianhua,
				jiandudanwei, jiliangrenzhengtou, jiliangrenzhengbianhao, tujianyijizhizhizhenghao, renkehao };
		String[] keys = { "jianceidanwei", "danweidizhi", "lianxidianhua", "youzhengbianma", "jiandudianhua",
				"jiandudanwei", "jiliangrenzhengtou", "jiliangrenzhengbianhao", "tujianyijizhizhizhenghao", "renkehao" };
		for (int i = 0; i < fields.length; i++) {
			// For example, key youzhengbianma looks up resource dw.youzhengbianma.
			form.add(new JLabel(HtyclientView.getView().getResource("dw." + keys[i])));
			form.add(fields[i]);
		}
		// Placed at the north so the rows keep their preferred height rather than stretching with
		// the panel.
		add(form, BorderLayout.NORTH);
	}

	public JTextField getJianceidanwei() {
		return jianceidanwei;
	}

	public JTextField getDanweidizhi() {
		return danweidizhi;
	}

	public JTextField getLianxidianhua() {
		return lianxidianhua;
	}

	public JTextField getYouzhengbianma() {
		return youzhengbianma;
	}

	public JTextField getJiandudianhua() {
		return jiandudianhua;
	}

	public JTextField getJiandudanwei() {
		return jiandudanwei;
	}

	public JTextField getJiliangrenzhengtou() {
		return jiliangrenzhengtou;
	}

	public JTextField getJiliangrenzhengbianhao() {
		return jiliangrenzhengbianhao;
	}

	public JTextField getTujianyijizhizhizhenghao() {
		return tujianyijizhizhizhenghao;
	}

	public JTextField getRenkehao() {
		return renkehao;
	}
}
