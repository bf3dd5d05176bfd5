/*
 * Report template settings as a flow-layout panel: a label, a template combo and OK and cancel
 * buttons in one row. Nothing is filled or wired here; the caller fills the combo and handles the
 * buttons through the getters.
 */
package com.ralrevia.view;

import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 报告模板设置（中文版本），作为对话框的内容面板
 */
public class ReportSettingDialog extends JPanel {

	private final JComboBox reportPath = new JComboBox();
	private final JButton okButton = new JButton("确定");
	private final JButton cancelButton = new JButton("取消");

	public ReportSettingDialog(Frame parent, boolean modal) {
		super(new FlowLayout());
		add(new JLabel("报告模板："));
		add(reportPath);
		add(okButton);
		add(cancelButton);
	}

	public JComboBox getReportPath() {
		return reportPath;
	}

	public JButton getOkButton() {
		return okButton;
	}

	public JButton getCancelButton() {
		return cancelButton;
	}
}
