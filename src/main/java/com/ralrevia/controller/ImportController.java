/*
 * Drives the dialog that imports components from a measuring device. The constructor wires itself
 * to the dialog's buttons and window and to the task monitor's messages, then starts a background
 * device search before showing the modal dialog. The search tries high speed first, then the
 * normal speed, and reads the device's version, type, code and component count. The Import button
 * and both range spinners are enabled only once that search has set a port and found a count above
 * zero. Import starts a read task for the chosen range, and closing the dialog raises the cancel
 * flag.
 */
package com.ralrevia.controller;

import com.jalvonor.HtyclientView;
import com.jalvonor.ProgressTask;
import com.jalvonor.util.BaogaoRegistry;
import com.jalvonor.view.GoujianImportFromHty;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SpinnerNumberModel;

import lombok.SneakyThrows;

import org.apache.log4j.Logger;

import unnamed.CrackDeviceReader;

/**
 * 从仪器导入构件：查找仪器，显示仪器信息，按选择的范围读取构件
 */
public final class ImportController extends WindowAdapter implements ActionListener, PropertyChangeListener {
	static Logger logger = Logger.getLogger(ImportController.class);

	GoujianImportFromHty importDialog;
	String portName;
	int baudRate;
	/**
	 * Volatile because it is written on the event thread while tasks run on background threads.
	 */
	volatile boolean cancelled;
	boolean highSpeed;
	String version;
	String deviceType;
	String deviceCode;
	/**
	 * Null means no search has finished yet, which is distinct from a device that reports zero
	 * components.
	 */
	Integer totalCount;

	public ImportController() {
		// The dialog is modal, so setVisible at the end of the constructor blocks; all listeners
		// and the search must be set up before it.
		importDialog = new GoujianImportFromHty(HtyclientView.getView().getFrame(), true);
		BaogaoRegistry.centerOnFrame(importDialog);
		importDialog.refreshButton.addActionListener(this);
		importDialog.okButton.addActionListener(this);
		importDialog.cancelButton.addActionListener(this);
		importDialog.addWindowListener(this);
		// Forwards the task monitor's "message" property to the dialog label; windowClosed removes
		// this listener again.
		HtyclientView.getView().getTaskMonitor().addPropertyChangeListener(this);
		findDevice();
		importDialog.getRootPane().setDefaultButton(importDialog.okButton);
		importDialog.setVisible(true);
	}

	private void findDevice() {
		// Cleared first so a failed or empty search leaves Import disabled.
		portName = null;
		totalCount = null;
		setControlStatus(true);
		HtyclientView.getView().getContext().getTaskService().execute(new FindDeviceTask());
	}

	/**
	 * 读取过程中禁用刷新、导入和范围
	 */
	void setControlStatus(boolean busy) {
		importDialog.refreshButton.setEnabled(!busy);
		importDialog.okButton.setEnabled(!busy);
		importDialog.startSpinner.setEnabled(!busy);
		importDialog.endSpinner.setEnabled(!busy);
	}

	/**
	 * 找到仪器且有构件时才能导入
	 */
	void updateButtonStatus() {
		// A device reporting 0 components keeps Import and the spinners disabled even though a
		// port was found.
		boolean found = portName != null && totalCount != null && totalCount.intValue() > 0;
		importDialog.okButton.setEnabled(found);
		importDialog.startSpinner.setEnabled(found);
		importDialog.endSpinner.setEnabled(found);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == importDialog.refreshButton) {
			findDevice();
		} else if (e.getSource() == importDialog.okButton) {
			cancelled = false;
			setControlStatus(true);
			int start = ((Integer) importDialog.startSpinner.getValue()).intValue();
			int end = ((Integer) importDialog.endSpinner.getValue()).intValue();
			HtyclientView.getView().getContext().getTaskService().execute(new ReadComponentTask(this, end, start));
		} else {
			// Any other source, that is the cancel button, disposes the dialog, which leads to
			// windowClosed.
			importDialog.dispose();
		}
	}

	@Override
	public void windowClosed(WindowEvent e) {
		// 关闭对话框即停止读取
		cancelled = true;
		HtyclientView.getView().getTaskMonitor().removePropertyChangeListener(this);
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if ("message".equals(evt.getPropertyName())) {
			importDialog.messageLabel.setText((String) evt.getNewValue());
		}
	}

	/**
	 * 查找仪器(先高速后低速)，读取版本号、型号、编号和构件数
	 */
	private final class FindDeviceTask extends ProgressTask {
		FindDeviceTask() {
			super(false);
		}

		@Override
		@SneakyThrows
		protected Object doInBackground() {
			setMessage(HtyclientView.getView().getResource("updateHty.check.hty"));
			CrackDeviceReader reader = CrackDeviceReader.getInstance();
			String port = reader.findPortHighSpeed();
			// The mode found here picks both the baud rate and which info read is used below.
			highSpeed = port != null;
			if (!highSpeed) {
				port = reader.findPort();
			}
			if (port == null) {
				// 没有找到仪器
				setMessage(HtyclientView.getView().getResource("gj.import_result_no_device"));
				return null;
			}
			baudRate = highSpeed ? 1382400 : 300;
			try {
				// The port is closed in the finally block even when a read throws; @SneakyThrows
				// lets that exception reach failed().
				CrackDeviceReader.openPort(port, baudRate);
				String[] info = highSpeed ? reader.readDeviceInfo() : reader.readVersionInfo();
				version = info[0];
				deviceType = info[1];
				deviceCode = info[2];
				totalCount = Integer.valueOf(reader.readStructureCount());
			} finally {
				CrackDeviceReader.closePort();
			}
			// Set only after every read succeeded, so updateButtonStatus never sees a port without
			// its count.
			portName = port;
			return port;
		}

		@Override
		protected void succeeded(Object result) {
			if (result != null) {
				importDialog.versionLabel.setText(version);
				importDialog.typeLabel.setText(deviceType);
				importDialog.codeLabel.setText(deviceCode);
				importDialog.countLabel.setText(String.valueOf(totalCount));
				// The floor of 1 keeps both spinner models valid when the count is 0. With 25
				// components, start runs 1 to 25 at 1 and end at 25.
				int max = Math.max(1, totalCount.intValue());
				importDialog.startSpinner.setModel(new SpinnerNumberModel(1, 1, max, 1));
				importDialog.endSpinner.setModel(new SpinnerNumberModel(max, 1, max, 1));
				importDialog.messageLabel.setText(" ");
			}
			setControlStatus(false);
			updateButtonStatus();
		}

		@Override
		protected void failed(Throwable cause) {
			// Only Refresh is re-enabled, so the user must search again before importing.
			importDialog.messageLabel.setText(cause.getMessage());
			importDialog.refreshButton.setEnabled(true);
		}
	}
}
