/*
 * Lays out the dialog for importing components from the server: a login row at the top, a list of
 * commission numbers beside a list of components in the middle, and a progress bar with Import,
 * Delete and Close buttons at the bottom. No listeners or data loading happen here. Every control
 * is a public field so a controller can attach actions, read the credentials and fill the tables.
 */
package com.ralrevia.view;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

/**
 * 从服务器导入构件：登录、委托编号列表、构件列表
 */
public class GoujianImportFromServerLogin extends JDialog {
	public JTextField userNameTextField = new JTextField(12);
	public JPasswordField passwordField = new JPasswordField(12);
	public JCheckBox rememberMeCheckBox = new JCheckBox("记住我");
	public JButton okButton = new JButton("登录");
	/**
	 * Both tables start with the listed columns and zero rows; callers add rows through the
	 * DefaultTableModel in the same column order.
	 */
	public JTable wtbhTable = new JTable(new DefaultTableModel(new Object[] { "委托编号", "工程名称" }, 0));
	public JTable goujianTable = new JTable(new DefaultTableModel(new Object[] { "构件编号", "构件名称", "检测方式", "备注", "测试日期" }, 0));
	public JProgressBar progressBar = new JProgressBar();
	public JButton importButton = new JButton("导入");
	public JButton deleteButton = new JButton("删除");
	public JButton cancelButton = new JButton("关闭");

	public GoujianImportFromServerLogin(Frame parent, boolean modal) {
		super(parent, "从服务器导入", modal);
		JPanel login = new JPanel(new FlowLayout(FlowLayout.LEFT));
		login.add(new JLabel("用户名："));
		login.add(userNameTextField);
		login.add(new JLabel("密码："));
		login.add(passwordField);
		login.add(rememberMeCheckBox);
		login.add(okButton);

		JPanel tables = new JPanel(new GridLayout(1, 2));
		tables.add(new JScrollPane(wtbhTable));
		tables.add(new JScrollPane(goujianTable));

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(progressBar);
		buttons.add(importButton);
		buttons.add(deleteButton);
		buttons.add(cancelButton);

		getContentPane().add(login, BorderLayout.NORTH);
		getContentPane().add(tables, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// A fixed size is set instead of pack(), so the dialog opens at 800 by 450 however many
		// rows the tables hold.
		setSize(800, 450);
	}
}
