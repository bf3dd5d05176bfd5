/*
 * Wizard dialog for adding a component: six labelled inputs in two columns, a type combo among
 * them, with OK and cancel buttons below. It attaches no listeners; the caller adds them to the
 * public addButton and cancelButton and reads the inputs through the getters.
 */
package com.ralrevia.view;

import com.jalvonor.HtyclientView;
import com.ralrevia.object.GoujianObject;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 添加构件向导
 */
public class GoujianAddWizardDialog extends JDialog {

	public JButton addButton = new JButton();
	public JButton cancelButton = new JButton();
	private final JTextField gjmc = new JTextField(15);
	private final JTextField gjbw = new JTextField(15);
	/**
	 * Items come from GoujianObject.GJLX_MC, and the box is not editable, so the user can only
	 * pick one of those entries.
	 */
	private final JComboBox gjlx = new JComboBox(GoujianObject.GJLX_MC);
	private final JTextField gjs = new JTextField(15);
	private final JTextField lfs = new JTextField(15);
	private final JTextField cds = new JTextField(15);

	public GoujianAddWizardDialog(Frame parent, boolean modal) {
		super(parent, modal);
		HtyclientView v = HtyclientView.getView();
		setTitle(v.getResource("gj.wizard.title"));
		JPanel fields = new JPanel(new GridLayout(0, 2, 5, 5));
		fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		addField(fields, v.getResource("gj.name"), gjmc);
		addField(fields, v.getResource("gj.gjbw"), gjbw);
		addField(fields, v.getResource("gj.type"), gjlx);
		addField(fields, v.getResource("gj.gjs"), gjs);
		addField(fields, v.getResource("gj.lfs"), lfs);
		addField(fields, v.getResource("gj.cds"), cds);
		// addButton shows the common OK caption, not a separate add caption.
		addButton.setText(v.getResource("common.ok"));
		cancelButton.setText(v.getResource("common.cancel"));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(addButton);
		buttons.add(cancelButton);
		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// Sizes the dialog to the preferred sizes of the components added above, so it must stay
		// after the last add.
		pack();
	}

	private static void addField(JPanel panel, String text, JComponent field) {
		panel.add(new JLabel(text));
		panel.add(field);
	}

	public JTextField getGjmc() {
		return gjmc;
	}

	public JTextField getGjbw() {
		return gjbw;
	}

	public JComboBox getGjlx() {
		return gjlx;
	}

	public JTextField getGjs() {
		return gjs;
	}

	public JTextField getLfs() {
		return lfs;
	}

	public JTextField getCds() {
		return cds;
	}
}
