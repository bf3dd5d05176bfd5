/*
 * Runs the firmware update dialog: the constructor wires the buttons and window to small listener
 * classes, starts an UpdateCheckTask, listens for task monitor messages and shows the modal
 * dialog. The package-private fields are state shared with the check task and the listeners.
 */
package com.ralrevia.controller;

import com.jalvonor.HtyclientView;
import com.jalvonor.util.BaogaoRegistry;
import com.jalvonor.view.tool.UpdateHtyDialog;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class UpdateController implements PropertyChangeListener {
	final UpdateHtyDialog dialog;
	static final Logger log = Logger.getLogger(UpdateController.class);
	
	String latestVersion = null;
	String deviceModel = null;
	String portName = null;
	
	ResourceBundle bundle;
	/**
	 * Null until an update is started by UpdateActionListener.
	 */
	HtyUpgradeWorker updateTask = null;
	
	/**
	 * 固件服务器的路径，-Dcsy.patch.url 可指向本机
	 */
	static String serverUrl(String path) {
		// The base address comes from the system property when set, otherwise from the built-in
		// default; the path is appended as given.
		return System.getProperty("csy.patch.url", "http://updates.example:8080") + path;
	}
	
	public UpdateController() {
		dialog = new UpdateHtyDialog(HtyclientView.getView().getFrame(), true);
		bundle = HtyclientView.getView().getResourceBundle();
		
		BaogaoRegistry.centerOnFrame(dialog);
		dialog.refreshButton.addActionListener(new UpdateRefreshListener(this));
		dialog.updateButton.addActionListener(new UpdateActionListener(this));
		dialog.cancelButton.addActionListener(new UpdateCancelListener(this));
		dialog.updateButton.setEnabled(false);
		dialog.addWindowListener(new UpdateWindowListener(this));
		
		HtyclientView.getView().getContext().getTaskService().execute(new UpdateCheckTask(this));
		dialog.getRootPane().setDefaultButton(dialog.cancelButton);
		// Registered before the modal dialog is shown, because setVisible blocks until it closes;
		// UpdateWindowListener removes it again.
		HtyclientView.getView().getTaskMonitor().addPropertyChangeListener(this);
		dialog.setVisible(true);
	}
	
	/**
	 * 比较以点分隔的版本号，如果latest软件版本高于current，则返回true
	 * 任一版本为空时返回false
	 */
	public static boolean isNewerVersion(String latest, String current) {
		if (StringUtils.isBlank(latest) || StringUtils.isBlank(current)) {
			return false;
		}
		String[] latestVer = latest.split("\\.");
		String[] currentVer = current.split("\\.");
		int minSize = Math.min(latestVer.length, currentVer.length);
		int result = 0;
		for (int i = 0; i < minSize; i++) {
			// Within a segment the longer one wins and equal lengths compare as strings, so plain
			// digit segments compare as numbers: 1.10 against 1.9 gives 2 minus 1, a newer
			// version.
			result = latestVer[i].length() - currentVer[i].length();
			if (result == 0) {
				result = latestVer[i].compareTo(currentVer[i]);
				if (result == 0) {
					continue;
				} else {
					break;
				}
			} else {
				break;
			}
		}
		if (result == 0) {
			// With all shared segments equal, more segments wins: 1.2.1 against 1.2 is newer, 1.2
			// against 1.2.1 is not.
			result = latestVer.length - currentVer.length;
		}
		if (result > 0) {
			return true;
		}
		return false;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		String propertyName = evt.getPropertyName();
        if ("started".equals(propertyName)) {
        } else if ("done".equals(propertyName)) {
        } else if ("message".equals(propertyName)) {
            // Only message events are used, copying the task's text to the dialog label.
            String text = (String)(evt.getNewValue());
            dialog.messageLabel.setText(text);
        } else if ("progress".equals(propertyName)) {
        }
	}
}
