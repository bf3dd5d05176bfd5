/*
 * Checks for a firmware update in the background: it finds the device port, reads the device
 * version and model, downloads the version text for that model from the update server and compares
 * them. portName, deviceModel and latestVersion are left on the shared UpdateController for
 * UpdateActionListener. succeeded shows the message and enables the update button only when a
 * newer version was found.
 */
package com.ralrevia.controller;

import com.jalvonor.ProgressTask;
import com.jalvonor.util.BaogaoRegistry;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import lombok.SneakyThrows;

import unnamed.CrackDeviceReader;

final class UpdateCheckTask extends ProgressTask {
	
	private UpdateController controller;
	
	UpdateCheckTask(UpdateController controller) {
		this.controller = controller;
	}
	
	/**
	 * Stays false on every early return and failure, keeping the update button disabled.
	 */
	private boolean canUpdate = false;
	private String message = null;
	

	@Override
	@SneakyThrows
	protected final Object doInBackground() {
		this.setMessage(controller.bundle.getString("updateHty.check.hty"));
		
		//local version
		String deviceVersion = null;
		// The port is closed in finally on every path, so the device is released before the server
		// is contacted.
		try {
			String portName = CrackDeviceReader.getInstance().findPortHighSpeed();
			if (portName == null) {
				this.message = controller.bundle.getString("gj.import_result_no_device");
				UpdateController.log.error(message);
				return null;
			}
			controller.portName = portName;
			CrackDeviceReader.getInstance().openPort(portName, 115200*12);
			String[] deviceInfo = CrackDeviceReader.getInstance().readDeviceInfo();
			if (UpdateController.log.isDebugEnabled()) {
				UpdateController.log.debug("仪器编号：" + deviceInfo[1]);
			}
			
			// Element 1 of the device info is used as the model and element 0 as the version.
			controller.deviceModel = deviceInfo[1];
			deviceVersion = deviceInfo[0];
		} catch (Exception e) {
			BaogaoRegistry.showError(e.getMessage());
			return null;
		} finally {
			CrackDeviceReader.getInstance().closePort();
		}
		
		//server version
		URL url = null;
		HttpURLConnection conn = null;
		InputStream input = null;
		try {
			url = new URL(UpdateController.serverUrl("/update/csy/{htyxh}/version.txt".replace("{htyxh}", controller.deviceModel)));
			System.out.println("服务器地址：" + url.toString());
			conn = (HttpURLConnection) url.openConnection();
			conn.connect();
			// Any status outside 200 to 299 counts as a download error.
			if (conn.getResponseCode() / 100 != 2) {
				this.message = controller.bundle.getString("updateHty.download.error");
				return null;
			}
			
			int totalLength = conn.getContentLength();
			// A missing or zero Content-Length also fails, since the buffer below is sized from
			// it.
			if (totalLength <= 0) {
				this.message = controller.bundle.getString("updateHty.download.error");
				return null;
			}
			
	        input = conn.getInputStream();
			byte[] data = new byte[totalLength];
			int downloadedLength = 0, bytesRead = -1;
			
			// 读取直到流结束或已读满内容长度
			while (true) {
				bytesRead = input.read(data, downloadedLength, totalLength-downloadedLength);
				if (bytesRead==-1) {
					break;
				} else {
					downloadedLength += bytesRead;
				}
				if (downloadedLength == totalLength) {
					break;
				}
			}
			controller.latestVersion = new String(data).trim();
			// An empty version text from the server makes isNewerVersion return false, so no
			// update is offered.
			canUpdate = UpdateController.isNewerVersion(controller.latestVersion, deviceVersion);
			
			if (canUpdate) {
				this.message = String.format(controller.bundle.getString("updateHty.canupdate"), controller.latestVersion);
			} else {
				this.message = controller.bundle.getString("updateHty.noneedupdate");
			}
		} catch (Exception e) {
			this.message = controller.bundle.getString("updateHty.serverconnect_error");
			BaogaoRegistry.showError( message);
		} finally {
			if (input != null) {
				input.close();
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return true;
	}
	
	@Override
	protected final void succeeded(Object result) {
		controller.dialog.messageLabel.setText(this.message);
		this.setMessage(this.message);
		this.controller.dialog.updateButton.setEnabled(canUpdate);
		this.controller.dialog.refreshButton.setEnabled(true);
	}
}
