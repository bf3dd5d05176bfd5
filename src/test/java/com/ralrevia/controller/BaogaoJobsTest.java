/*
 * Runs the report jobs through the application's own controllers on an empty project, restoring
 * the user's project after the class. Components and reports are made with ReportTestSupport, and
 * open selects a report in the project tree before opening its BaogaoController, so the copy
 * context holds that report's id. The cases cover adding, listing and deleting reports, ticking
 * components in each display mode, reordering components and moving between reports, and keeping
 * typed values as recent choices in ParamDao. UI changes run on the event thread through onEdt,
 * with UiDriver.idle() where the tree reacts later.
 */
package com.ralrevia.controller;

import static com.jalvonor.report.ReportTestSupport.baogao;
import static com.jalvonor.report.ReportTestSupport.goujian;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.WebStubSupport.onEdt;

import com.jalvonor.HtyclientView;
import com.jalvonor.UiDriver;
import com.jalvonor.report.ReportTestSupport;
import com.jalvonor.util.BaogaoNumbering;
import com.jalvonor.util.BaogaoRegistry;
import com.jalvonor.util.ProjectTreePanel;
import com.ralrevia.object.BaogaoObject;
import com.ralrevia.object.GoujianObject;
import com.ralrevia.view.BaogaoListPanel;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JTable;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.ParamDao;

/** 添加、删除、编辑报告 */
public class BaogaoJobsTest {
	/**
	 * The registry is a singleton, so reports added here are the ones emptyProject clears.
	 */
	private final BaogaoRegistry registry = BaogaoRegistry.getInstance();

	@BeforeClass
	public static void start() throws Exception {
		ReportTestSupport.start();
	}

	@AfterClass
	public static void restore() throws Exception {
		ReportTestSupport.restore();
	}

	@Before
	public void emptyProject() throws Exception {
		ReportTestSupport.emptyProject();
	}

	/** 从项目树打开报告 */
	private static BaogaoController open(BaogaoObject b) throws Exception {
		// Selecting in the tree sets the copy context; the assert checks that before the
		// controller opens.
		onEdt(() -> ProjectTreePanel.getInstance().selectBaogao(b.getId()));
		UiDriver.idle();
		assertArrayEquals(new Integer[] { b.getId() }, (Integer[]) ComponentCopyController.getContext());
		BaogaoController[] c = new BaogaoController[1];
		onEdt(() -> c[0] = BaogaoController.open(b));
		return c[0];
	}

	/**
	 * Column 1 of the controller's table holds the component objects, so the list compares
	 * directly with GoujianObject values.
	 */
	private static List<Object> rows(BaogaoController c) {
		List<Object> l = new ArrayList<Object>();
		for (int i = 0; i < c.tableModel.getRowCount(); i++) {
			l.add(c.tableModel.getValueAt(i, 1));
		}
		return l;
	}

	@Test
	public void addListAndDeleteReports() throws Exception {
		GoujianObject g = goujian("L1", 30);
		for (int i = 0; i < 3; i++) {
			// Each call adds a report through the same action the menu uses; ids start at 1 in an
			// empty project.
			UiDriver.action("addBaogao");
		}
		assertEquals(3, registry.size());
		BaogaoObject first = registry.findById(1);
		assertEquals(BaogaoNumbering.format(1), first.getBaogaobianhao());
		first.setGongchengmingcheng("滨江花园");
		first.setWeituodanwei("滨江置业");
		first.addGoujian(g.getId());

		// 先打开过构件，再在报告列表中选中报告
		onEdt(() -> ProjectTreePanel.getInstance().selectGoujian(g.getId()));
		UiDriver.idle();
		BaogaoListPanel list = (BaogaoListPanel) BaogaoListController.getInstance().getPanel();
		JTable t = list.jTable1;
		assertEquals("3", list.baogaozongshu.getText());
		// Row 0 shows the report object, project name, client and the count of ticked components.
		assertEquals(Arrays.asList(first, "滨江花园", "滨江置业", 1),
				Arrays.asList(t.getValueAt(0, 0), t.getValueAt(0, 1), t.getValueAt(0, 2), t.getValueAt(0, 3)));

		// 删除需确认；编号不重用
		onEdt(() -> t.setRowSelectionInterval(1, 1));
		// Row 1 is report id 2; answer 1 declines the confirmation, so nothing is deleted.
		UiDriver.action("deleteBaogao", 1);
		assertEquals(3, registry.size());
		// Answer 0 confirms, and the confirmation text is the first message shown.
		assertEquals(HtyclientView.getView().getResource("bg.delete.confirm"), UiDriver.action("deleteBaogao", 0).get(0));
		assertEquals(2, registry.size());
		assertEquals(null, registry.findById(2));
		UiDriver.action("addBaogao");
		// The new report gets id 4, so id 2 is not reused after deletion.
		assertEquals(BaogaoNumbering.format(4), registry.findById(4).getBaogaobianhao());
	}

	@Test
	public void tickComponentsInDisplayModes() throws Exception {
		// No report order is set, so the rows follow the component list.
		GoujianObject g1 = goujian("L1", 30), g2 = goujian("L2", 40), g3 = goujian("L3", 50);
		BaogaoObject b = baogao();
		baogao(g3);
		BaogaoController c = open(b);
		assertEquals(Arrays.asList(g1, g2, g3), rows(c));
		// 构件只能在一个报告中
		assertTrue(c.tableModel.isCellEditable(0, 0));
		// g3 is ticked in the second report, so its tick cell cannot be edited here.
		assertFalse(c.tableModel.isCellEditable(2, 0));
		onEdt(() -> c.tableModel.setValueAt(true, 0, 0));
		assertTrue(b.containsGoujian(g1.getId()));
		// Ticking a component copies its test date into the report's detection time.
		assertEquals(g1.getCsrq(), b.getJianceishijian());

		JMenuItem selected = new JMenuItem(), all = new JMenuItem(), free = new JMenuItem();
		DisplayModeListener modes = new DisplayModeListener(c, selected, all, free);
		// The selected mode lists only ticked components and locks their tick cells.
		onEdt(() -> modes.actionPerformed(new ActionEvent(selected, 0, null)));
		assertEquals(Arrays.asList(g1), rows(c));
		assertFalse(c.tableModel.isCellEditable(0, 0));
		onEdt(() -> modes.actionPerformed(new ActionEvent(free, 0, null)));
		// The free mode drops g3, which belongs to another report.
		assertEquals(Arrays.asList(g1, g2), rows(c));
		onEdt(() -> modes.actionPerformed(new ActionEvent(all, 0, null)));
		assertEquals(3, rows(c).size());

		// 全选、反选只动不属于其他报告的构件
		JMenuItem selectAll = new JMenuItem();
		MenuSelectionListener select = new MenuSelectionListener(c, selectAll);
		// With selectAll as the source all free components are ticked; any other source inverts,
		// clearing g1 and g2.
		onEdt(() -> select.actionPerformed(new ActionEvent(selectAll, 0, null)));
		assertEquals(Arrays.asList(g1.getId(), g2.getId()), b.getGoujianObjects());
		onEdt(() -> select.actionPerformed(new ActionEvent(new JMenuItem(), 0, null)));
		assertEquals(0, b.getGoujianshu());
		// Ticked again so that g1 is the first ticked component for fillGongchengInfo.
		onEdt(() -> select.actionPerformed(new ActionEvent(selectAll, 0, null)));

		// 工程信息取自第一个勾选的构件
		assertEquals("操作成功！", UiDriver.run(() -> c.fillGongchengInfo(), 0).get(0));
		assertEquals("工程L1", b.getGongchengmingcheng());
		assertEquals("委托L1", c.panel.getWeituodanwei().getSelectedItem());
	}

	@Test
	public void reorderAndMoveBetweenReports() throws Exception {
		GoujianObject g1 = goujian("L1", 30), g2 = goujian("L2", 40), g3 = goujian("L3", 50);
		BaogaoObject b = baogao(g1, g3);
		BaogaoObject next = baogao();
		BaogaoController c = open(b);
		// onChange moves row 2 to row 0, so the order becomes g3, g1, g2 from the list order g1,
		// g2, g3.
		onEdt(() -> c.onChange(2, 1, 0)); // 拖动第三行到最前
		assertEquals(Arrays.asList(g3.getId(), g1.getId(), g2.getId()), b.getObjectOrder());
		onEdt(() -> {
			c.panel.getjTable1().setRowSelectionInterval(1, 1);
			// Row 1 is g1, and moving it down swaps it with g2.
			c.panel.getDownButton().doClick();
		});
		assertEquals(Arrays.asList(g3.getId(), g2.getId(), g1.getId()), b.getObjectOrder());
		// The ticked list follows the report order, so it reads g3 then g1.
		assertEquals(Arrays.asList(g3.getId(), g1.getId()), b.getGoujianObjects());
		onEdt(() -> c.refreshTable());
		assertEquals(Arrays.asList(g3, g2, g1), rows(c));

		// The tree buttons select the next or previous report, which changes the copy context once
		// the tree has settled.
		onEdt(() -> c.panel.getTreeDownButton().doClick());
		UiDriver.idle();
		assertArrayEquals(new Integer[] { next.getId() }, (Integer[]) ComponentCopyController.getContext());
		onEdt(() -> c.panel.getTreeUpButton().doClick());
		UiDriver.idle();
		assertArrayEquals(new Integer[] { b.getId() }, (Integer[]) ComponentCopyController.getContext());
	}

	@Test
	public void typedValuesAreKeptAsRecentChoices() throws Exception {
		BaogaoController c = open(baogao());
		onEdt(() -> c.panel.getJianceiren1().setSelectedItem("王五"));
		// The typed value is saved asynchronously, so this polls up to 100 × 50 ms for it to reach
		// CACHE_VALUES.
		for (int i = 0; i < 100 && !String.valueOf(ParamDao.getParam("CACHE_VALUES")).contains("王五"); i++) {
			Thread.sleep(50);
		}
		JSONObject saved = new JSONObject(ParamDao.getParam("CACHE_VALUES"));
		// The newest value is appended at the end of the field's JSON array.
		assertEquals("王五", saved.getJSONArray("jianceiren1").getString(saved.getJSONArray("jianceiren1").length() - 1));
		onEdt(() -> {
			c.fillFromJson();
			// fillFromJson puts the most recent value first in the combo box.
			assertEquals("王五", c.panel.getJianceiren1().getItemAt(0));
		});
	}
}
