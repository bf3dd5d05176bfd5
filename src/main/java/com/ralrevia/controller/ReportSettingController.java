/*
 * Lets the user pick the report template directory: the constructor builds a modal dialog around
 * ReportSettingDialog, fills its combo box with the subdirectories of report, shows it, and
 * returns only once the dialog is hidden. Pressing OK stores the chosen name in the system
 * configuration; OK and Cancel both hide the dialog.
 */
package com.ralrevia.controller;

import com.ralrevia.view.ReportSettingDialog;
import com.jalvonor.HtyclientView;
import com.jalvonor.object.SystemConfigObject;
import com.jalvonor.util.BaogaoRegistry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.Arrays;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JDialog;

import org.apache.log4j.Logger;

import unnamed.SystemConfigManager;

/**
 * 报告模板配置
 */
public class ReportSettingController implements ActionListener,ItemListener {
	private static Logger log = Logger.getLogger(ReportSettingController.class);
	private ReportSettingDialog reportSettingDialog = null;
	private SystemConfigObject config = null;
	private JDialog dialog = null;
	
	public ReportSettingController(){
		this.reportSettingDialog = new ReportSettingDialog(HtyclientView.getView().getFrame(), 
				true);
		// Modal, so setVisible(true) below blocks the constructor until actionPerformed hides the
		// dialog.
		this.dialog = new JDialog(HtyclientView.getView().getFrame(), true);
		this.dialog.setContentPane(this.reportSettingDialog);
		this.dialog.setResizable(false);
		this.loadReportPaths();
		this.dialog.setSize(460, 100);;
		BaogaoRegistry.centerOnFrame(this.dialog);
		this.dialog.setVisible(true);
	}
	
	private void loadReportPaths(){
		this.config = SystemConfigManager.getInstance().getConfig();
		this.reportSettingDialog.getOkButton().addActionListener(this);
		this.reportSettingDialog.getCancelButton().addActionListener(this);
		
		ComponentCopyController.bindFields(this.config, this.reportSettingDialog);
		
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		// Relative path, so the directory is looked up under the process working directory.
		File reportDir = new File("report");
		// 只列出模板目录，report/下的文件是外文版本的模板
		String[] fileNames = reportDir.list((dir, name) -> new File(dir, name).isDirectory());
		Arrays.sort(fileNames);
		for(int i=0; i<fileNames.length; i++){
			model.addElement(fileNames[i]);
			// The entry equal to the configured path is selected; if none matches, the model keeps
			// the first entry, which DefaultComboBoxModel selects when it is added.
			if(fileNames[i].equals(config.getReportPath())){
				model.setSelectedItem(fileNames[i]);
			}
		}
		this.reportSettingDialog.getReportPath().setModel(model);
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if(e.getSource() == this.reportSettingDialog.getOkButton()){
			try {
				String reportPath = (String) (this.reportSettingDialog.getReportPath().getSelectedItem());
				this.config.setReportPath(reportPath);
				SystemConfigManager.getInstance().setConfig(this.config);
			} catch (Exception e1) {
				// A failed save is only logged; the dialog is still hidden below.
				log.error("", e1);
			}
			this.dialog.setVisible(false);
		} else {
			this.dialog.setVisible(false);
		}
	}
}
