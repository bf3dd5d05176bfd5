/*
 * Runs the project file jobs through the running application in user order, plus the formats the
 * reader accepts. Methods run in name order, so job2 to job7 go first and share state: the file
 * written by job4 is what job5 refuses to merge and what job6 reads back after exiting.
 * UiDriver.action runs a named action with the given dialog answers and returns the messages it
 * showed. GjyFileManager.currentFile and readMap show which file is open and what a file holds.
 * The last case writes serialized Maps itself, raw and as hex text, and checks that a map holding
 * a disallowed class is refused on merge.
 */
package com.jalvonor.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import com.jalvonor.Csyclient;
import com.jalvonor.HtyclientView;
import com.jalvonor.UiDriver;
import com.jalvonor.object.TreeMenuObject;
import com.ralrevia.object.BaogaoObject;
import com.ralrevia.object.CedianObject;
import com.ralrevia.object.CrackObject;
import com.ralrevia.object.GoujianObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.ByteFormatter;
import unnamed.GoujianManager;

/** 项目文件的任务（按用户操作的顺序），以及它们所依赖的文件格式 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GjyFileManagerTest {
	/**
	 * A temp directory created once for the whole class; the files in it are shared by the ordered
	 * cases.
	 */
	private static File dir;
	/**
	 * Written by job4 and read by job5 and job6, so those cases rely on job4 having run first.
	 */
	private static File saved;

	@BeforeClass
	public static void start() throws Exception {
		UiDriver.start();
		dir = Files.createTempDirectory("Projects").toFile();
		saved = new File(dir, "saved.xcsy");
	}

	private static String text(String key) {
		return HtyclientView.getView().getResource(key);
	}

	private static int count() {
		return GoujianManager.getInstance().countActive();
	}

	/** 任务2：启动时给出的项目文件被打开到项目树中 */
	@Test
	public void job2StartWithProjectFile() {
		// Runs only when the application was launched here with a startup file that is still the
		// open file; otherwise it is skipped, not failed.
		assumeTrue(UiDriver.launchedHere && UiDriver.startupFile.equals(GjyFileManager.currentFile));
		assertEquals(4, count());
		assertEquals(1, BaogaoRegistry.getInstance().size());
		assertEquals("sample.xcsy", TreeMenuObject.TREE_MENU_WLJ.toString());
		// Child 1 of the tree root is the component node, holding one entry per component of the
		// sample.
		assertEquals(4, ((javax.swing.tree.TreeNode) ProjectTreePanel.getInstance().tree.getModel().getRoot())
				.getChildAt(1).getChildCount());
	}

	/** 任务3：打开选择的文件替换当前项目 */
	@Test
	public void job3OpenReplacesTheProject() throws Exception {
		File file = UiDriver.copySample(new File(dir, "open.xcsy"));
		// When the project is not empty the application first asks whether to save it, and answer
		// 1 declines.
		if (count() > 0) {
			UiDriver.action("open", 1, file); // 不保存原来的项目
		} else {
			UiDriver.action("open", file);
		}
		assertEquals(file, GjyFileManager.currentFile);
		assertEquals(4, count());
		assertEquals(1, BaogaoRegistry.getInstance().size());
		assertEquals("open.xcsy", TreeMenuObject.TREE_MENU_WLJ.toString());
	}

	/** 任务4：另存为写出整个项目：构件、裂缝、测点和报告 */
	@Test
	public void job4SaveAsWritesTheProjectFile() throws Exception {
		// The open project from job3 is saved to the shared file; answer 0 dismisses the success
		// message that the action returns.
		List<Object> shown = UiDriver.action("saveAs", saved, 0);
		assertEquals(Arrays.asList((Object) text("common.save.success")), shown);
		assertEquals(saved, GjyFileManager.currentFile);
		byte[] head = new byte[10];
		System.arraycopy(Files.readAllBytes(saved.toPath()), 0, head, 0, 10);
		// The first ten bytes of a saved file are the GJYFORMAT0 marker.
		assertEquals("GJYFORMAT0", new String(head));
		// Reading the file back must match the components, cracks, readings and first report now
		// in memory.
		assertSameProject(GjyFileManager.readMap(saved));
	}

	/** 任务5：合并拒绝当前打开的文件，把另一个项目的构件以新编号追加 */
	@Test
	public void job5MergeAppendsComponents() throws Exception {
		// saved is the file currently open after job4, so merging it is refused and the count
		// stays at 4.
		List<Object> shown = UiDriver.action("mergeGoujian", saved, 0);
		assertEquals(Arrays.asList((Object) text("gj.merge.same.file")), shown);
		assertEquals(4, count());

		UiDriver.action("mergeGoujian", UiDriver.copySample(new File(dir, "other.xcsy")), 0);
		assertEquals(8, count());
		GoujianObject last = (GoujianObject) GoujianManager.getInstance().getItems().get(7);
		// Appended components get new ids after the existing four, and the number follows the id,
		// so id 8 is numbered 008.
		assertEquals(Integer.valueOf(8), last.getId());
		assertEquals("008", last.getBianhao());
	}

	/** 任务6：退出时询问是否保存：否退出，取消不退出，是保存后退出 */
	@Test
	public void job6ExitAsksToSave() throws Exception {
		// Answer 1 (No) exits without saving, so the file still holds the four components from
		// job4.
		assertTrue(exitAnswered(1));
		// Answer 2 (Cancel) keeps the application open.
		assertFalse(exitAnswered(2));
		assertEquals(4, ((List<?>) GjyFileManager.readMap(saved).get("goujian")).size());
		// Answer 0 (Yes) saves, and the second 0 dismisses the save message, so the file now holds
		// the eight merged components.
		assertTrue(exitAnswered(0, 0));
		assertEquals(8, ((List<?>) GjyFileManager.readMap(saved).get("goujian")).size());
	}

	private static boolean exitAnswered(Object... answers) throws Exception {
		// A one-element array lets the anonymous Runnable hand back its result.
		final boolean[] result = new boolean[1];
		UiDriver.run(new Runnable() {
			public void run() {
				result[0] = Csyclient.getApp().canExit(null);
			}
		}, answers);
		return result[0];
	}

	/** 任务4：空项目不保存，并提示原因 */
	@Test
	public void job7SavingAnEmptyProjectShowsTheError() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Clears the project, so both save actions below have nothing to write.
				ProjectTreePanel.getInstance().reset();
			}
		});
		long length = saved.length();
		assertEquals(Arrays.asList((Object) text("common.save.error.empty")), UiDriver.action("save", 0));
		assertEquals(Arrays.asList((Object) text("common.save.error.empty")), UiDriver.action("saveAs", 0));
		// An unchanged length shows that the refused save did not write the file.
		assertEquals(length, saved.length());
	}

	/** 旧的项目文件：序列化的Map，直接保存或保存为十六进制文本（以"aced"开头） */
	@Test
	public void plainAndHexSerializedFilesAreRead() throws Exception {
		Map<String, List<?>> map = new HashMap<String, List<?>>();
		map.put("goujian", Arrays.asList(component()));
		map.put("baogao", new ArrayList<BaogaoObject>());
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Plain Java serialization, the older file format that readMap must still accept.
		new ObjectOutputStream(bytes).writeObject(map);

		File plain = new File(dir, "plain.xcsy");
		Files.write(plain.toPath(), bytes.toByteArray());
		File hex = new File(dir, "hex.xcsy");
		Files.write(hex.toPath(), ByteFormatter.encode(bytes.toByteArray()));
		// Java serialization output begins with the bytes AC ED, so the hex text begins with
		// "aced".
		assertTrue(new String(Files.readAllBytes(hex.toPath())).startsWith("aced"));

		for (File f : new File[] { plain, hex }) {
			GoujianObject g = (GoujianObject) ((List<?>) GjyFileManager.readMap(f).get("goujian")).get(0);
			CedianObject point = g.getCracks().get(0).getCedianList().get(0);
			assertEquals("B9", g.getGjmc());
			// Readings come back as the same Double values from both the plain and the hex file.
			assertArrayEquals(new Double[] { 61.5, 80.0, 99.5, 120.0 }, point.getSshiz());
		}

		// 构件、报告、集合和数值以外的类不读
		map.put("goujian", Arrays.asList(new File("photo.jpg")));
		bytes.reset();
		new ObjectOutputStream(bytes).writeObject(map);
		Files.write(plain.toPath(), bytes.toByteArray());
		// The read error reaches the user through the merge action, and the message starts with
		// the read-error text.
		List<Object> shown = UiDriver.action("mergeGoujian", plain, 0);
		assertTrue(shown.toString(), ((String) shown.get(0)).startsWith(text("gj.import.read.error")));
	}

	private static GoujianObject component() {
		CedianObject point = new CedianObject();
		point.setBh("1");
		Double[] times = { 61.5, 80.0, 99.5, 120.0 };
		System.arraycopy(times, 0, point.getSshiz(), 0, 4);
		CrackObject crack = new CrackObject();
		crack.setBh("1");
		crack.setCedianList(new ArrayList<CedianObject>(Arrays.asList(point)));
		GoujianObject g = new GoujianObject();
		g.setId(1);
		g.setGjmc("B9");
		g.setCracks(new ArrayList<CrackObject>(Arrays.asList(crack)));
		return g;
	}

	/**
	 * Compares the live project with a map read from disk by component numbers, names, crack
	 * numbers, point counts and readings, and by report count and first report number; it expects
	 * at least one report.
	 */
	private static void assertSameProject(Map<?, ?> map) {
		List<?> items = GoujianManager.getInstance().getItems();
		List<?> read = (List<?>) map.get("goujian");
		assertEquals(items.size(), read.size());
		for (int i = 0; i < items.size(); i++) {
			GoujianObject a = (GoujianObject) items.get(i);
			GoujianObject b = (GoujianObject) read.get(i);
			assertEquals(a.getBianhao(), b.getBianhao());
			assertEquals(a.getGjmc(), b.getGjmc());
			assertEquals(a.getCracksSize(), b.getCracksSize());
			for (int j = 0; j < a.getCracksSize(); j++) {
				CrackObject ca = a.getCracks().get(j);
				CrackObject cb = b.getCracks().get(j);
				assertEquals(ca.getBh(), cb.getBh());
				assertEquals(ca.getCds(), cb.getCds());
				for (int k = 0; k < ca.getCds(); k++) {
					assertArrayEquals(ca.getCedianList().get(k).getSshiz(), cb.getCedianList().get(k).getSshiz());
				}
			}
		}
		List<?> reports = (List<?>) map.get("baogao");
		assertEquals(BaogaoRegistry.getInstance().size(), reports.size());
		assertEquals(((BaogaoObject) BaogaoRegistry.getInstance().getList().get(0)).getBaogaobianhao(),
				((BaogaoObject) reports.get(0)).getBaogaobianhao());
	}
}
