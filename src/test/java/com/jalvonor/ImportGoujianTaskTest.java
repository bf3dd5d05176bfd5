/*
 * Tests importing components from a removable drive by writing a length-prefixed JSON file into
 * the first filesystem root and firing the importGoujianFromU action. One test checks the imported
 * component, its two cracks, a measuring point's values and the depths recomputed on import. The
 * other writes a length far larger than the data and expects an error message followed by a
 * not-found message. Each test deletes its file afterwards.
 */
package com.jalvonor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.WebStubSupport.answer;
import static unnamed.WebStubSupport.waitFor;

import com.ralrevia.object.CedianObject;
import com.ralrevia.object.GoujianObject;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.GoujianManager;
import unnamed.WebStubSupport;

/**
 * 从U盘导入：文件系统根目录下第一个 *csy_dat 文件（Linux 上根目录是 /，测试时在那里放一个文件）。
 */
public class ImportGoujianTaskTest {
	/**
	 * One component with two cracks; the second has no measuring points, and every stored depth is
	 * 0 so the recomputed values can be checked.
	 */
	private static final String COMPONENTS = "[{\"gcmc\":\"滨河大桥\",\"gjbh\":\"U01\",\"gjbw\":\"东侧\",\"gjmc\":\"KL-9\","
			+ "\"zdsd\":0,\"pjsd\":0,\"cracks\":[{\"bh\":\"1\",\"zdsd\":0,\"pjsd\":0,\"cedian\":[{\"bh\":\"1\","
			+ "\"jcsj\":\"2024-05-08 08:00:00\",\"lfsd\":0,\"shengsuzhi\":4000,\"ssz\":[45.0,51.55,60.52,70.81]}]},"
			+ "{\"bh\":\"2\",\"zdsd\":0,\"pjsd\":0}]}]";

	@BeforeClass
	public static void start() throws Exception {
		WebStubSupport.startApp();
	}

	/** 长度(int) + UTF-8 JSON，然后是若干 名称长度+名称、值长度+值 */
	private static File write(int length, byte[] json) throws Exception {
		// The test is skipped, not failed, when the root cannot be written.
		File root = File.listRoots()[0];
		Assume.assumeTrue(root.canWrite());
		File f = new File(root, "test.csy_dat");
		DataOutputStream out = new DataOutputStream(new FileOutputStream(f));
		try {
			// Writes the length prefix, the JSON bytes, then one name/value pair: name length 4
			// with "name", and value length 3 with three bytes.
			out.writeInt(length);
			out.write(json);
			out.writeInt(4);
			out.write("name".getBytes(StandardCharsets.UTF_8));
			out.writeInt(3);
			out.write(new byte[] { 1, 2, 3 });
		} finally {
			out.close();
		}
		return f;
	}

	private static void runImport() throws Exception {
		// Read before the action runs; if components already exist the import first asks about
		// saving, and option 1 is chosen.
		boolean confirm = GoujianManager.getInstance().countActive() > 0;
		SwingUtilities.invokeLater(() -> HtyclientView.getView().getActionMap().get("importGoujianFromU")
				.actionPerformed(new java.awt.event.ActionEvent(HtyclientView.getView().getFrame(), 0, null)));
		if (confirm) {
			answer(1); // 不先保存
		}
	}

	@Test
	public void importFromUDisk() throws Exception {
		byte[] json = COMPONENTS.getBytes(StandardCharsets.UTF_8);
		File f = write(json.length, json);
		try {
			runImport();
			List<?> items = GoujianManager.getInstance().getItems();
			// Waits until the single imported item has an id before reading its fields.
			waitFor(() -> items.size() == 1 && ((GoujianObject) items.get(0)).getId() != null);
			GoujianObject g = (GoujianObject) items.get(0);
			assertEquals("KL-9", g.getGjmc());
			assertEquals("U01", g.getBianhao());
			assertEquals("滨河大桥", g.getGcxx().getGcmc());
			assertEquals("2024-05-08 08:00:00", g.getCsrq());
			// 没有测点的裂缝也导入
			assertEquals("2", g.getCracks().get(1).getBh());
			CedianObject p = g.getCracks().get(0).getCedianList().get(0);
			assertEquals(Double.valueOf(70.81), p.getSshiz()[3]);
			// 重新计算的深度
			assertEquals(Integer.valueOf(60), p.getLfsd());
			assertEquals(Integer.valueOf(60), g.getZdsd());
		} finally {
			f.delete();
		}
	}

	@Test
	public void badLengthIsReported() throws Exception {
		// A length of 1 << 20, which is 1048576, against two bytes of JSON; both dialogs that
		// follow are answered with option 0.
		File f = write(1 << 20, "[]".getBytes(StandardCharsets.UTF_8));
		try {
			runImport();
			String error = (String) answer(0);
			assertTrue(error, error.startsWith("扫描出错：数据长度无效"));
			assertEquals(HtyclientView.getView().getResource("gj.import.scan.notfount"), answer(0));
		} finally {
			f.delete();
		}
	}
}
