/*
 * Drives the instrument import, the firmware-update dialog and the phone import from the main
 * view's menu actions, with a serial-line tester stub standing in for the instrument and the phone
 * module. A helper opens the instrument import dialog and waits until its refresh button is
 * enabled. Each test then clicks buttons or answers dialogs and compares the component manager and
 * project tree against what the stub sent. The line is restarted before each test, so a test that
 * stops it must start it again.
 */
package com.ralrevia.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.WebStubSupport.answer;
import static unnamed.WebStubSupport.click;
import static unnamed.WebStubSupport.onEdt;
import static unnamed.WebStubSupport.shown;
import static unnamed.WebStubSupport.treeObjects;
import static unnamed.WebStubSupport.waitFor;

import com.jalvonor.Csyclient;
import com.jalvonor.HtyclientView;
import com.jalvonor.UiDriver;
import com.jalvonor.util.BaogaoNumbering;
import com.jalvonor.view.GoujianImportFromHty;
import com.jalvonor.view.GoujianImportFromPhone;
import com.jalvonor.view.tool.UpdateHtyDialog;
import com.ralrevia.object.GoujianObject;

import java.awt.Window;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.GoujianManager;
import unnamed.SerialPortClient;
import unnamed.TesterLine;
import unnamed.WebStubSupport;

/**
 * 从仪器、从手机导入构件，仪器固件升级：从程序的菜单动作开始，仪器和手机模块由 stubs/TesterStub 扮演。
 */
public class ImportControllerTest {
	/**
	 * Resource key of the message shown when no instrument answers; both the import dialog and the
	 * firmware dialog are checked against it.
	 */
	private static final String NO_DEVICE = "gj.import_result_no_device";

	@BeforeClass
	public static void start() throws Exception {
		WebStubSupport.startApp();
	}

	@Before
	public void line() throws Exception {
		TesterLine.start();
		UiDriver.idle();
	}

	/**
	 * Opens the dialog from the EDT and returns once its refresh button is enabled; the
	 * instrument-info labels are asserted only after this point.
	 */
	private static GoujianImportFromHty openImport() throws Exception {
		SwingUtilities.invokeLater(() -> HtyclientView.getView().importGoujianFromHty());
		GoujianImportFromHty d = shown(GoujianImportFromHty.class);
		waitFor(() -> d.refreshButton.isEnabled());
		return d;
	}

	@Test
	public void importFromTester() throws Exception {
		// Copy of the items before import; the later removeAll leaves only the newly added ones.
		List<Object> before = new ArrayList<Object>(GoujianManager.getInstance().getItems());
		// Rounded down to whole seconds so an autosave file stamped within the same second still
		// counts, e.g. 1700000012345 becomes 1700000012000.
		long start = System.currentTimeMillis() / 1000 * 1000;
		GoujianImportFromHty d = openImport();
		assertEquals("1.0.2", d.versionLabel.getText().trim());
		assertEquals("CSY-A1", d.typeLabel.getText().trim());
		assertEquals("123456", d.codeLabel.getText());
		assertEquals("3", d.countLabel.getText());
		assertTrue(d.okButton.isEnabled());

		// With three structures on the instrument and a start of 2, only numbers 2 and 3 are
		// imported, which is why two items are expected and the first is B-2.
		onEdt(() -> d.startSpinner.setValue(2));
		click(d.okButton);
		// Also waits for OK to be enabled again, so the dialog's read has finished before the
		// items are compared.
		waitFor(() -> GoujianManager.getInstance().getItems().size() == before.size() + 2 && d.okButton.isEnabled());
		List<Object> added = new ArrayList<Object>(GoujianManager.getInstance().getItems());
		added.removeAll(before);
		assertEquals(2, added.size());
		GoujianObject b2 = (GoujianObject) added.get(0);
		GoujianObject kl3 = (GoujianObject) added.get(1);
		assertEquals("B-2", b2.getGjmc());
		assertEquals("CSY-A1", b2.getGcxx().getYqxh().trim());
		assertEquals(3, b2.getCracks().get(0).getCedianList().size());
		// 四点声时算出的深度(两测点 45、47)
		assertEquals(Integer.valueOf(45), kl3.getCracks().get(0).getCedianList().get(0).getLfsd());
		assertEquals(Integer.valueOf(47), kl3.getZdsd());
		assertTrue(treeObjects().containsAll(added));
		// 自动保存
		waitFor(() -> {
			// Polls the autosave folder until a file modified since the rounded start time
			// appears; a missing folder gives null and keeps polling.
			File[] saved = Csyclient.getAppConfig().getFile("autosave").listFiles();
			for (int i = 0; saved != null && i < saved.length; i++) {
				if (saved[i].lastModified() >= start) {
					return true;
				}
			}
			return false;
		});
		click(d.cancelButton);
		waitFor(() -> !d.isShowing());
	}

	@Test
	public void cancelStopsReading() throws Exception {
		int before = GoujianManager.getInstance().countActive();
		GoujianImportFromHty d = openImport();
		// Slows the stub's answers so the cancel click lands while the second of three structures
		// is being read.
		TesterLine.command("delay 300");
		click(d.okButton);
		String second = HtyclientView.getView().getResource("gj.import_reading", 2, 3);
		waitFor(() -> second.equals(d.messageLabel.getText()));
		click(d.cancelButton);
		waitFor(() -> !d.isShowing());
		UiDriver.idle();
		TesterLine.command("delay 0");
		// Cancelling during the second read still leaves two more active components than before.
		assertEquals(before + 2, GoujianManager.getInstance().countActive());
	}

	@Test
	public void noDevice() throws Exception {
		// With the line stopped no instrument answers; the finally block restarts it so later
		// tests find the stub again.
		TesterLine.stop();
		try {
			GoujianImportFromHty d = openImport();
			assertEquals(HtyclientView.getView().getResource(NO_DEVICE), d.messageLabel.getText());
			assertFalse(d.okButton.isEnabled());
			click(d.cancelButton);
			waitFor(() -> !d.isShowing());
		} finally {
			TesterLine.start();
		}
	}

	@Test
	public void firmwareUpdateFindsNoTesterOnAPty() throws Exception {
		SwingUtilities.invokeLater(() -> HtyclientView.getView().updateGjy());
		UpdateHtyDialog d = shown(UpdateHtyDialog.class);
		String noDevice = HtyclientView.getView().getResource(NO_DEVICE);
		waitFor(() -> noDevice.equals(d.messageLabel.getText()));
		// Lets pending EDT work run, then checks the no-device message was not replaced
		// afterwards.
		UiDriver.idle();
		assertEquals(HtyclientView.getView().getResource(NO_DEVICE), d.messageLabel.getText());
		assertFalse(d.updateButton.isEnabled());
		click(d.cancelButton);
		waitFor(() -> !d.isShowing());

		// 固件下载失败或被取消时不再安装，也不报安装出错
		for (String version : new String[] { "9.9.9", "1.0.3" }) {
			// Workers are built and run directly against the stub's patch URLs, one for each
			// version.
			HtyUpgradeWorker w = new HtyUpgradeWorker(d, version, WebStubSupport.url + "/update/csy/CSY-A1/patch_" + version,
					TesterLine.port);
			if (version.equals("1.0.3")) {
				// The cancel is set before execute, so this worker starts already cancelled.
				w.cancelDownload(true); // 用户取消了下载
			}
			HtyclientView.getView().getContext().getTaskService().execute(w);
			waitFor(w::isDone);
			UiDriver.idle();
			// Fails if any visible window holds an option pane, meaning neither download case may
			// show an install-error dialog.
			for (Window shown : Window.getWindows()) {
				assertFalse(version, shown.isShowing() && UiDriver.find(shown, JOptionPane.class) != null);
			}
		}
	}

	@Test
	public void importFromPhone() throws Exception {
		// A close-current-project confirmation appears only when active components exist, so it is
		// answered only then.
		boolean confirm = GoujianManager.getInstance().countActive() > 0;
		SwingUtilities.invokeLater(() -> HtyclientView.getView().importGoujianFromPhone());
		if (confirm) {
			answer(1); // 不关闭当前项目
		}
		// 找到模块后停在激活检查
		String error = (String) answer(0);
		// The activation check is expected to stop with a number-parse message, which is where the
		// automatic flow ends.
		assertTrue(error, error.startsWith("For input string"));
		GoujianImportFromPhone d = shown(GoujianImportFromPhone.class);
		assertEquals("正在检测朗睿数据接入模块...", d.messageLabel.getText());
		UiDriver.idle();

		// 激活之后的步骤
		PhoneImportController controller = null;
		// Takes the controller from the task monitor listeners; if several match, the last wins,
		// and with none the task gets null.
		for (PropertyChangeListener l : HtyclientView.getView().getTaskMonitor().getPropertyChangeListeners()) {
			if (l instanceof PhoneImportController) {
				controller = (PhoneImportController) l;
			}
		}
		PhoneImportTask task = new PhoneImportTask(controller);
		int before = GoujianManager.getInstance().countActive();
		// Opens the port directly at the phone module's rate, because the steps after activation
		// are driven by hand.
		assertTrue(SerialPortClient.getInstance().open(TesterLine.port, 230400));
		TesterLine.command("phone");
		List<?> list = task.receiveComponents();
		// Waits for the stub's acknowledgement line so the exchange is known to have finished on
		// its side.
		TesterLine.expect("phone: --OK--");
		assertEquals(2, list.size());
		GoujianObject g = (GoujianObject) list.get(0);
		assertEquals("盖梁1", g.getGjmc());
		assertEquals("滨河大桥", g.getGcxx().getGcmc());
		assertEquals("P001", g.getBianhao());
		assertEquals(Double.valueOf(117.12), g.getJd());
		// succeeded runs on the EDT, and it is what adds the components and closes the dialog.
		SwingUtilities.invokeLater(() -> task.succeeded(list));
		assertEquals("导入成功，共导入了 2 个构件", answer(0));
		waitFor(() -> !d.isShowing());
		assertEquals(before + 2, GoujianManager.getInstance().countActive());
		assertTrue(treeObjects().containsAll(list));
		// 没有编号的构件按其序号编号
		GoujianObject numbered = (GoujianObject) list.get(1);
		// The second component arrived without a number, so its number is expected to be its id
		// formatted by BaogaoNumbering.
		assertEquals(BaogaoNumbering.format(numbered.getId()), numbered.getBianhao());
	}
}
