/*
 * Tests the software update flow against a local stub web server. release() writes the version
 * file that the server returns, and the program's own version code is 1. The main test goes
 * through: already up to date, ignoring a newer version, the automatic check staying silent for
 * the ignored version, a manual check that still offers it, downloading and comparing checksums,
 * and finally launching the installer, which fails away from Windows. The second test changes the
 * server file after the check, so the download must be rejected and deleted.
 */
package com.jalvonor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.WebStubSupport.answer;
import static unnamed.WebStubSupport.click;
import static com.jalvonor.UiDriver.find;
import static unnamed.WebStubSupport.onEdt;
import static unnamed.WebStubSupport.shown;
import static unnamed.WebStubSupport.waitFor;

import com.jalvonor.object.SystemConfigObject;
import com.jalvonor.util.OptionDialog;
import com.ralrevia.controller.ComponentCopyController;
import com.ralrevia.object.UpdateEntity;

import java.awt.Window;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.GoujianManager;
import unnamed.SystemConfigManager;
import unnamed.UpdateDownloadTask;
import unnamed.WebStubSupport;

public class UpdateCheckTaskTest {
	private static File setup;

	@BeforeClass
	public static void start() throws Exception {
		WebStubSupport.startApp();
		// Set after the stub starts, so that update checks go to its address.
		System.setProperty("csy.update.url", WebStubSupport.url);
		// The download's content is compared with this server-side file.
		setup = new File(WebStubSupport.data, "app/setup-1.0.1.exe");
	}

	/** 服务器上的版本（程序自己的 versionCode 为 1） */
	private static void release(int versionCode) throws Exception {
		// Only versionCode changes between calls; a value above 1 makes the program see a newer
		// version.
		Files.write(new File(WebStubSupport.data, "app/csyclient.properties").toPath(), ("versionCode=" + versionCode
				+ "\nversionName=1.0.1\nupdateStatus=1\nmodifyContent=new\nfile=setup-1.0.1.exe\n").getBytes(StandardCharsets.UTF_8));
	}

	private static OptionDialog choose(String button) throws Exception {
		OptionDialog od = shown(OptionDialog.class);
		// The button is found by its action command, which is its text unless set otherwise, and
		// the method waits until the dialog closes.
		click(find(od, JButton.class, button));
		waitFor(() -> !od.isShowing());
		return od;
	}

	@Test
	public void softwareUpdate() throws Exception {
		File downloaded = new File(System.getProperty("java.io.tmpdir"), "1.0.1/setup.exe");
		// Removes an earlier download so the checksum below compares a fresh file.
		downloaded.delete();
		release(1);
		SwingUtilities.invokeLater(() -> HtyclientView.getView().updateSoft());
		// With versionCode 1, equal to the program's own, the check answers that no update is
		// needed.
		assertEquals("已经是最新版本，无须升级", answer(0));

		// 有新版本：忽略该版本
		release(2);
		SwingUtilities.invokeLater(() -> HtyclientView.getView().updateSoft());
		choose("忽略该版本");
		SystemConfigObject config = SystemConfigManager.getInstance().getConfig();
		// Ignoring stores the ignored code 2 and sets the never-update flag.
		assertEquals(2, config.getAppUpdateIgnoreVersionCode());
		assertTrue(config.getNeverUpdateSoft());

		// 自动检查时不再提示该版本
		UpdateCheckTask auto = new UpdateCheckTask();
		// doInBackground runs on the test thread and succeeded on the event thread; the empty
		// onEdt call flushes the queue before looking for dialogs.
		Object entity = auto.doInBackground();
		SwingUtilities.invokeLater(() -> auto.succeeded(entity));
		onEdt(() -> {
		});
		for (Window w : Window.getWindows()) {
			assertFalse(w instanceof OptionDialog && w.isShowing());
		}

		// 手动检查仍然提示；现在更新：下载升级包并校验 MD5
		SwingUtilities.invokeLater(() -> HtyclientView.getView().updateSoft());
		choose("现在更新");
		OptionDialog done = shown(OptionDialog.class);
		assertTrue(find(done, JLabel.class, null).getText().startsWith("升级包已经下载完成"));
		assertEquals(ComponentCopyController.computeMd5(setup), ComponentCopyController.computeMd5(downloaded));

		// 现在升级：启动安装程序是 Windows 的步骤，在这里失败并报告
		choose("现在升级");
		// A save prompt appears only when active components exist, and option 1 declines saving.
		if (GoujianManager.getInstance().countActive() > 0) {
			answer(1); // 不保存
		}
		assertTrue(answer(0).toString().contains("cmd"));
		downloaded.delete();
	}

	@Test
	public void wrongSumIsRejected() throws Exception {
		release(2);
		byte[] original = Files.readAllBytes(setup.toPath());
		UpdateEntity entity = (UpdateEntity) new UpdateCheckTask(true).doInBackground();
		// Overwriting the server file after the check makes the download's checksum differ from
		// the one recorded in the entity.
		Files.write(setup.toPath(), "changed after the check".getBytes(StandardCharsets.UTF_8));
		try {
			UpdateDownloadTask task = new UpdateDownloadTask();
			task.setUpdateEntity(entity);
			// downloadFile is private, so it is called through reflection.
			Method download = UpdateDownloadTask.class.getDeclaredMethod("downloadFile", File.class);
			download.setAccessible(true);
			File file = File.createTempFile("setup", ".exe");
			assertEquals(false, download.invoke(task, file));
			assertFalse(file.exists());
			assertEquals("下载更新文件失败！", task.getMessage());
		} finally {
			// Restores the original installer so other tests see the unchanged file.
			Files.write(setup.toPath(), original);
		}
	}
}
