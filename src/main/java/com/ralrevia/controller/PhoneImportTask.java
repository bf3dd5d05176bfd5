package com.ralrevia.controller;

import com.ralrevia.object.CrackObject;
import com.ralrevia.object.GongChengObject;
import com.ralrevia.object.GoujianObject;
import com.jalvonor.HtyObjectPropertyChangeListener;
import com.jalvonor.HtyclientView;
import com.jalvonor.ProgressTask;
import com.jalvonor.util.BaogaoNumbering;
import com.jalvonor.util.BaogaoRegistry;
import com.jalvonor.util.CrackCalculator;
import com.jalvonor.util.ProjectTreePanel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

import unnamed.CrackDeviceReader;
import unnamed.GoujianManager;
import unnamed.SerialPortClient;

final class PhoneImportTask extends ProgressTask {
	private PhoneImportController controller;

	PhoneImportTask(PhoneImportController controller) {
		this.controller = controller;
	}

	private List doImport() {
		try {
			setMessage("正在检测朗睿数据接入模块...");
			String port = CrackDeviceReader.getInstance().findPort();
			// With no module found, null is returned; succeeded() then only enables OK again,
			// leaving the dialog open for a retry.
			if (port == null) {
				setMessage("未检测到朗睿数据接入模块，请将模块插入此电脑的USB接口！");
				return null;
			}
			SerialPortClient.getInstance().open(port, 230400);

			String deviceCode = CrackDeviceReader
					.getInstance().readActivationCode();
			setMessage("检测成功，设备编号：" + deviceCode + "，请从手机APP发送数据至电脑...");
			return receiveComponents();
		} catch (Exception e) {
			// An error raised after the user cancelled is not shown.
			if (!controller.finished) {
				BaogaoRegistry.showError(e.getMessage());
			}
		} finally {
			// The port is closed on every path, success or failure.
			SerialPortClient.getInstance().close();
		}
		return null;
	}

	// 激活之后：接收构件数"gjsl:N"和N个构件，回复"--OK--"
	final List receiveComponents() throws Exception {
			String firstLine = controller.readMessage();
			int count = 0;
			// The first line must be "gjsl:N". A JSON line arriving first leaves count at 0 and
			// fails with code 536. "gjsl:x" throws NumberFormatException, which doImport()
			// catches.
			if (firstLine.startsWith("gjsl:")) {
				count = Integer.parseInt(firstLine.replaceAll("gjsl:", ""));
			}
			if (count == 0) {
				setMessage("导入失败，错误码：536");
				return null;
			}

			List list = new ArrayList();
			HtyObjectPropertyChangeListener.ignoreChange = true;
			for (int i = 0; i < count; i++) {
				String line = controller.readMessage();
				// The counter is zero-based: the first item shows "0/4".
				setMessage("正在导入:" + i + "/" + count);
				System.out.println(line);

				JSONObject json = new JSONObject(line);

				GoujianObject g = new GoujianObject();
				g.setId(json.optInt("id"));
				g.setGcxx( new GongChengObject() );
				g.getGcxx().setGcmc(json.optString("gcmc"));
				g.setGjmc(json.optString("gjmc"));
				g.setJd(json.optDouble("jd")); // 经度
				g.setWd(json.optDouble("wd")); // 纬度
				g.setGjlx(json.optInt("gjlx"));
				g.setJcfs(json.optInt("smlx"));// 扫描类型
				g.setBianhao(json.optString("bianhao"));
				g.setCracks(new ArrayList<CrackObject>());

				// Provisional id, used only to number a blank bianhao. For nextId() 40 the items
				// get 40, 41, 42. succeeded() assigns the final id.
				g.setId(GoujianManager.getInstance().nextId() + i);
				if (StringUtils.isBlank(g.getBianhao())) {
					g.setBianhao(BaogaoNumbering.format(g.getId()));
				}
				CrackCalculator.calculate(g);
				list.add(g);
				// For count 4 this gives 25, 50, 75, 100.
				setProgress((i + 1) * 100 / count);
			}

			// The acknowledgement is masked with the same key and sent only after all count items
			// are parsed.
			byte[] b = "--OK--".getBytes();
			controller.xorWithKey(b);
			CrackDeviceReader.getInstance().sendRaw(b);
			setMessage("导入完成");
			return list;
	}

	@Override
	protected final Object doInBackground() {
		return doImport();
	}

	@Override
	protected final void succeeded(Object result) {
		List components = (List) result;
		super.succeeded(components);
		controller.dialog.okButton.setEnabled(true);
		// A null result means the import failed. The dialog stays open with OK enabled.
		if (components != null) {
			Iterator iter = components.iterator();
			while (iter.hasNext()) {
				GoujianObject goujian = (GoujianObject) iter.next();
				goujian.setId(GoujianManager.getInstance().nextId());
				GoujianManager.getInstance().add(goujian);
				HtyclientView.getView().getTreeUtil().addGoujian(goujian);
			}
			HtyclientView.getView().getTreeUtil().refreshResources();
			controller.finished = true;
			HtyclientView.getView().getTaskMonitor()
					.removePropertyChangeListener(controller);
			SerialPortClient.getInstance().close();
			controller.dialog.setVisible(false);
			
			BaogaoRegistry.showInfo("导入成功，共导入了 " + components.size() + " 个构件");
			
			ProjectTreePanel.getInstance().selectGoujianRoot();
		}
	}
}
