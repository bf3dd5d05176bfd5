/*
 * Background task that reads a range of stored components from the crack device into the project.
 * It reads the components one by one with the parent's port, speed and device settings. Each
 * component is stamped with the device's details, calculated, given a new id and registered with
 * GoujianManager. succeeded then adds the returned list to the project tree and restores the
 * parent dialog's controls.
 */
package com.ralrevia.controller;

import com.ralrevia.object.GongChengObject;
import com.ralrevia.object.GoujianObject;
import com.jalvonor.HtyObjectPropertyChangeListener;
import com.jalvonor.HtyclientView;
import com.jalvonor.ProgressTask;
import com.jalvonor.util.AutoSaveTask;
import com.jalvonor.util.BaogaoRegistry;
import com.jalvonor.util.CrackCalculator;
import com.jalvonor.util.ProjectTreePanel;

import java.util.ArrayList;
import java.util.List;

import unnamed.CrackDeviceReader;
import unnamed.GoujianManager;

final class ReadComponentTask extends ProgressTask {
	private int startIndex;
	private int endIndex;
	private ImportController parent;

	/**
	 * Parameter order is endIndex before startIndex.
	 */
	ReadComponentTask(ImportController parent, int endIndex, int startIndex) {
		this.parent = parent;
		this.startIndex = startIndex;
		this.endIndex = endIndex;
	}

	private List readComponents() {
		setMessage("正在读取构件信息");
		List goujians = new ArrayList();
		// The three-argument setProgress call is made only when the range covers more than one
		// index.
		if (endIndex > startIndex) {
			setProgress(0, 0, endIndex - startIndex);
		}
		try {
			CrackDeviceReader.getInstance().openPort(parent.portName,
					parent.baudRate);
			// The static flag stays raised for the whole read loop. The finally block lowers it
			// even when reading fails.
			HtyObjectPropertyChangeListener.ignoreChange = true;
			int i = 1;
			// The range is inclusive at both ends: start 3 and end 7 give count 5. The first
			// report is then 1 * 100 / 5 = 20 percent, made before index 3 is read.
			int count = endIndex - startIndex + 1;
			// parent.cancelled is checked before each index, so cancelling stops the loop after
			// the component being read now.
			for (int index = startIndex; index <= endIndex && !parent.cancelled; index++) {
				setMessage(HtyclientView.getView().getResource(
						"gj.import_reading", i, count));
				setProgress(i * 100 / count);
				i++;

				long t1 = System.currentTimeMillis();
				GoujianObject goujian;
				// highSpeed selects readStructure; otherwise the reader's readStructureSummary is
				// used.
				if (parent.highSpeed) {
					goujian = CrackDeviceReader.getInstance().readStructure(index);
				} else {
					goujian = CrackDeviceReader.getInstance().readStructureSummary(index);
				}
				goujian.setBbh( parent.version);
				goujian.setSblx( parent.deviceType );
				goujian.setSbbh( parent.deviceCode );
				GongChengObject gcxx = new GongChengObject();
				gcxx.setYqbh(parent.deviceCode);
				gcxx.setYqxh(parent.deviceType);
				goujian.setGcxx(gcxx);
				if (ImportController.logger.isDebugEnabled()) {
					ImportController.logger.debug("读取构件信息用时：" + (System.currentTimeMillis() - t1));
				}
				ImportController.logger.debug("正在计算");
				CrackCalculator.calculate(goujian);
				// Ids come from GoujianManager, so imported components are numbered in the same
				// sequence as existing ones.
				goujian.setId(GoujianManager.getInstance().nextId());
				GoujianManager.getInstance().add(goujian);
				goujians.add(goujian);
				this.setProgress((index - this.startIndex + 1) * 100
						/ count);
			}
			setMessage("导入完毕，正在处理...");
		} catch (Exception e) {
			BaogaoRegistry.showError(e.getMessage());
		} finally {
			HtyObjectPropertyChangeListener.ignoreChange = false;
			CrackDeviceReader.getInstance().closePort();
		}
		// Auto-save is restarted after the port is closed, whether the read succeeded or not.
		AutoSaveTask.startAutoSave();
		return goujians;
	}

	@Override
	protected final Object doInBackground() {
		return readComponents();
	}

	/**
	 * Receives the list returned by doInBackground. The tree is refreshed once, after all
	 * components are added, and then the goujian root is selected.
	 */
	@Override
	protected final void succeeded(Object result) {
		List components = (List) result;
		for (int i = 0; i < components.size(); i++) {
			HtyclientView.getView().getTreeUtil()
					.addGoujian((GoujianObject) components.get(i));
		}

		HtyclientView.getView().getTreeUtil().refreshResources();
		this.parent.importDialog.refreshButton.setEnabled(true);
		this.parent.importDialog.okButton.setEnabled(true);
		this.parent.setControlStatus( false);
		parent.updateButtonStatus();
		this.setMessage("");
		ProjectTreePanel.getInstance().selectGoujianRoot();
	}
}
