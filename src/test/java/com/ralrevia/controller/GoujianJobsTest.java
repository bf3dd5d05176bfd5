/*
 * Runs each component job once through the application's own dialogs, controllers and actions.
 * Components are made with the add wizard and recorded in created, and the @After method marks
 * them deleted, removes them from GoujianManager and drops their tree nodes. Modal dialogs are
 * opened with invokeLater and then found with shown, and answer replies to the next message box
 * and returns its text. Tree contents are read from child 1 of the root, and opened waits for
 * GoujianController to switch to a given component. The cases cover the wizard, the component
 * list, recalculation in the open component, cracks and points, project info copying, and the
 * recycle bin.
 */
package com.ralrevia.controller;

import static com.jalvonor.util.CrackCalculatorTest.usbPoint;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.WebStubSupport.answer;
import static unnamed.WebStubSupport.onEdt;
import static unnamed.WebStubSupport.shown;

import com.jalvonor.HtyclientView;
import com.jalvonor.UiDriver;
import com.jalvonor.object.TreeMenuObject;
import com.jalvonor.util.BaogaoNumbering;
import com.jalvonor.util.BaogaoRegistry;
import com.jalvonor.util.CrackCalculatorTest;
import com.jalvonor.util.ProjectTreePanel;
import com.jalvonor.view.CopyDialog;
import com.ralrevia.object.BaogaoObject;
import com.ralrevia.object.CedianObject;
import com.ralrevia.object.CrackObject;
import com.ralrevia.object.GoujianObject;
import com.ralrevia.view.GongChengDialog;
import com.ralrevia.view.GoujianAddWizardDialog;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.TreeNode;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.GoujianManager;

/** 构件的各任务，每个通过程序自己的类执行一次 */
public class GoujianJobsTest {
	private final List<GoujianObject> created = new ArrayList<GoujianObject>();
	private final GoujianManager manager = GoujianManager.getInstance();

	@BeforeClass
	public static void start() throws Exception {
		UiDriver.start();
	}

	@After
	public void removeCreated() throws Exception {
		// Marked deleted before removal, then the matching tree nodes are dropped on the event
		// thread.
		List<Integer> ids = new ArrayList<Integer>();
		for (GoujianObject g : created) {
			manager.markDeleted(g.getId());
			manager.remove(g.getId());
			ids.add(g.getId());
		}
		onEdt(() -> {
			ProjectTreePanel.getInstance().removeGoujians(ids);
			ProjectTreePanel.getInstance().refreshResources();
		});
		UiDriver.idle();
	}

	private GoujianAddWizardDialog openWizard() throws Exception {
		// invokeLater is used because the wizard is modal and would block this thread; shown waits
		// until it appears.
		SwingUtilities.invokeLater(() -> new ComponentWizardController());
		return shown(GoujianAddWizardDialog.class);
	}

	/**
	 * The new components are the items after the list size taken before the click, so nothing else
	 * may add components meanwhile.
	 */
	private List<GoujianObject> wizard(String name, int n, int cracks, int points) throws Exception {
		int before = manager.getItems().size();
		GoujianAddWizardDialog d = openWizard();
		onEdt(() -> {
			d.getGjmc().setText(name);
			d.getGjbw().setText("F2");
			// Type index 1; the list test expects GJLX_MC[1] as its name.
			d.getGjlx().setSelectedIndex(1);
			d.getGjs().setText("" + n);
			d.getLfs().setText("" + cracks);
			d.getCds().setText("" + points);
			d.addButton.doClick();
		});
		UiDriver.idle();
		// Copied out of the subList so later list changes do not affect the returned list.
		List<GoujianObject> added = new ArrayList<GoujianObject>(manager.getItems().subList(before, manager.getItems().size()));
		created.addAll(added);
		return added;
	}

	private static TreeNode goujianNode() {
		JTree tree = UiDriver.find(HtyclientView.getView().getFrame(), JTree.class);
		// Child 1 of the tree root is the component node.
		return ((TreeNode) tree.getModel().getRoot()).getChildAt(1);
	}

	private static List<Object> tree() {
		TreeNode node = goujianNode();
		List<Object> l = new ArrayList<Object>();
		for (int i = 0; i < node.getChildCount(); i++)
			l.add(((TreeMenuObject) ((javax.swing.tree.DefaultMutableTreeNode) node.getChildAt(i)).getUserObject()).getMenuObject());
		return l;
	}

	private static GoujianController open(GoujianObject g) throws Exception {
		onEdt(() -> {
			ProjectTreePanel.getInstance().clearSelection();
			ProjectTreePanel.getInstance().selectGoujian(g.getId());
		});
		return opened(g);
	}

	private static GoujianController opened(GoujianObject g) throws Exception {
		// Opening happens asynchronously, so this polls up to 100 × 50 ms until the controller
		// shows g.
		for (int i = 0; i < 100 && (GoujianController.getInstance() == null || GoujianController.getInstance().goujian != g); i++)
			Thread.sleep(50);
		UiDriver.idle();
		assertSame(g, GoujianController.getInstance().goujian);
		return GoujianController.getInstance();
	}

	private static void type(JTable t, int row, int col, Object value) throws Exception {
		onEdt(() -> {
			// Edits through the cell editor so the same path as typing runs, including
			// recalculation.
			t.editCellAt(row, col);
			((JTextField) t.getEditorComponent()).setText(value.toString());
			t.getCellEditor().stopCellEditing();
		});
	}

	private static void select(JTable t, GoujianObject g) throws Exception {
		onEdt(() -> t.getSelectionModel().setSelectionInterval(row(t, g), row(t, g)));
	}

	/**
	 * Active means not flagged deleted and present in the component tree.
	 */
	private static void assertActive(boolean active, GoujianObject g) {
		assertEquals(!active, g.isDeleted());
		assertEquals(active, tree().contains(g));
	}

	/**
	 * Compares by identity, since column 0 holds the component object; -1 means absent.
	 */
	private static int row(JTable t, GoujianObject g) {
		for (int i = 0; i < t.getRowCount(); i++)
			if (t.getValueAt(i, 0) == g)
				return i;
		return -1;
	}

	@Test
	public void wizardAddsNumberedComponentsAndRefusesANonPositiveCount() throws Exception {
		int active = manager.countActive();
		GoujianAddWizardDialog d = openWizard();
		onEdt(() -> d.getGjs().setText("0"));
		// invokeLater, because the message box blocks; answer replies 0 and returns its text.
		SwingUtilities.invokeLater(() -> d.addButton.doClick());
		assertEquals("构件数输入不正确，请输入一个大于0的整数！", answer(0));
		// The count is refused but the wizard stays open for correction.
		assertTrue(d.isShowing());
		onEdt(() -> d.cancelButton.doClick());
		assertEquals(active, manager.countActive());

		// Two components, each with three cracks of four points.
		List<GoujianObject> added = wizard("Beam", 2, 3, 4);
		assertEquals(active + 2, manager.countActive());
		for (GoujianObject g : added) {
			assertEquals(BaogaoNumbering.format(g.getId()), g.getBianhao());
			assertEquals("Beam F2 1 3", g.getGjmc() + " " + g.getGjbw() + " " + g.getGjlx() + " " + g.getCracksSize());
			// The last point of the third crack is numbered 4, so points are numbered from 1
			// within each crack.
			assertEquals("4", g.getCracks().get(2).getCedianList().get(3).getBh());
			assertTrue(tree().contains(g));
		}
	}

	@Test
	public void componentListRenamesReordersAndOpens() throws Exception {
		List<GoujianObject> g = wizard("L", 2, 1, 1);
		onEdt(() -> GoujianListController.getInstance());
		GoujianListController c = GoujianListController.getInstance();
		JTable t = c.listPanel.jTable1;
		int r = row(t, g.get(0));
		// The row holds the object, name, type name, location and crack count, then the remaining
		// columns shown.
		assertEquals(Arrays.asList(g.get(0), "L", GoujianObject.GJLX_MC[1], "F2", 1, 0, 0, null, null),
				((javax.swing.table.DefaultTableModel) t.getModel()).getDataVector().get(r));

		// Renaming in the list updates the component and its tree node text.
		onEdt(() -> t.setValueAt("Renamed", r, 1));
		assertEquals("Renamed", g.get(0).getGjmc());
		assertTrue(goujianNode().getChildAt(tree().indexOf(g.get(0))).toString().endsWith("Renamed"));

		onEdt(() -> {
			t.getSelectionModel().setSelectionInterval(r + 1, r + 1);
			// Moving the second component up must reorder the table, the manager list and the tree
			// alike.
			c.listPanel.upButton.doClick();
		});
		assertSame(g.get(1), t.getValueAt(r, 0));
		assertEquals(manager.getItems().indexOf(g.get(1)) + 1, manager.getItems().indexOf(g.get(0)));
		assertEquals(tree().indexOf(g.get(1)) + 1, tree().indexOf(g.get(0)));

		Rectangle cell = t.getCellRect(r, 0, true);
		// A released event with click count 2 is what opens the component from the list.
		onEdt(() -> t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_RELEASED, 0, 0, cell.x + 5, cell.y + 5, 2, false,
				MouseEvent.BUTTON1)));
		opened(g.get(1));
	}

	@Test
	public void openComponentRecomputesFromSpeedReadingsAndCombos() throws Exception {
		GoujianObject g = wizard("O", 1, 2, 3).get(0);
		GoujianController c = open(g);
		assertEquals("O", c.view.getGjmc().getText());
		assertEquals(2, c.crackTable.getRowCount());
		// Column 2 of the crack table is the speed, and columns 1 to 4 of the point table are the
		// four readings.
		type(c.crackTable, 0, 2, 4000);
		double[] depth = { 90, 100, 95, 97 };
		for (int i = 0; i < 4; i++)
			type(c.cedianTable, 0, i + 1, Math.sqrt(4 * depth[i] * depth[i] + 2500 * (i + 1) * (i + 1)) / 4 + 12.5);
		// The point table gives the depth as a number, while the crack table and summary labels
		// give it as text.
		assertEquals(96, c.cedianTable.getValueAt(0, 5));
		assertEquals("96", c.crackTable.getValueAt(0, 3));
		assertEquals("96mm", c.view.getZdsd_().getText());
		assertEquals("96mm", c.view.getPjsd_().getText());
		onEdt(() -> c.view.getGjlx_().setSelectedIndex(0));
		assertEquals(0, g.getGjlx());

		// 带波形的高速构件：检测规程改变结果
		GoujianObject h = CrackCalculatorTest.goujian(true, GoujianObject.GCQX_CECS, CrackCalculatorTest.crack(4000,
				usbPoint(0, 20), usbPoint(1, 60), usbPoint(2, 40)));
		CedianObject p = h.getCracks().get(0).getCedianList().get(1);
		// A waveform on the second point makes the chart panel visible when the component is
		// bound.
		p.setBx(Arrays.asList(0, 40, -30, 10));
		p.setBxMax(40);
		p.setBxMin(-30);
		onEdt(() -> GoujianController.bind(h));
		assertTrue(c.view.getChartPanel().isVisible());
		assertEquals("40mm", c.view.getPjsd_().getText());
		// Choosing the 50784 rule sets gcqx on the component and recalculates, which drops every
		// point of this crack, so the mean shows 0mm.
		onEdt(() -> c.view.getCygc_().setSelectedItem(HtyclientView.getView().getResource("gj.cygc.50784")));
		assertEquals(GoujianObject.GCQX_50784, h.getGcqx());
		assertEquals("0mm", c.view.getPjsd_().getText());
		onEdt(() -> { // 画出选中测点的波形
			c.cedianTable.getSelectionModel().setSelectionInterval(1, 1);
			c.view.getChartPanel().setSize(200, 100);
			// Paints into an offscreen image so drawing the selected point's waveform runs without
			// showing on screen.
			c.view.getChartPanel().paint(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB).getGraphics());
		});
	}

	@Test
	public void addAndDeleteCracksAndPointsRenumber() throws Exception {
		GoujianObject g = wizard("C", 1, 2, 2).get(0);
		GoujianController c = open(g);
		// Inserting a crack renumbers all cracks; the table number and the crack's own number must
		// agree for each row.
		onEdt(() -> UiDriver.find(c.view, AbstractButton.class, "lf_insert").doClick());
		assertEquals(3, g.getCracksSize());
		for (int i = 0; i < 3; i++)
			assertEquals("" + (i + 1), c.crackTable.getValueAt(i, 0) + g.getCracks().get(i).getBh().substring(1));
		CrackObject last = g.getCracks().get(2);
		// The newly inserted crack is selected, so delete removes it after answer 0 confirms.
		SwingUtilities.invokeLater(() -> UiDriver.find(c.view, AbstractButton.class, "lf_delete").doClick()); // 新裂缝处于选中状态
		answer(0);
		assertEquals(2, g.getCracksSize());
		// The crack held as last closes up to number 2 once the new one is gone.
		assertEquals("2", last.getBh());
		assertEquals(2, c.crackTable.getRowCount());

		CrackObject first = g.getCracks().get(0);
		// A point is inserted into the first crack, and its crack row shows the new count of 3.
		onEdt(() -> UiDriver.find(c.view, AbstractButton.class, "cd_insert").doClick());
		assertEquals(3, first.getCds());
		assertEquals(3, c.crackTable.getValueAt(0, 1));
		assertEquals("3", c.cedianTable.getValueAt(2, 0));
		onEdt(() -> c.cedianTable.getSelectionModel().setSelectionInterval(0, 1));
		SwingUtilities.invokeLater(() -> UiDriver.find(c.view, AbstractButton.class, "cd_delete").doClick());
		answer(0);
		// After two points are deleted the one left is renumbered 1.
		assertEquals("1", first.getCedianList().get(0).getBh());
		assertEquals("1", c.cedianTable.getValueAt(0, 0));
	}

	@Test
	public void projectInfoIsEditedAndCopiedToTheNextComponents() throws Exception {
		List<GoujianObject> g = wizard("P", 3, 1, 1);
		GoujianController c = open(g.get(0));
		// The project info dialog is modal, so it is opened with invokeLater and found with shown.
		SwingUtilities.invokeLater(() -> c.view.getGcxxButton().doClick());
		GongChengDialog d = shown(GongChengDialog.class);
		onEdt(() -> {
			d.getWtbh().setText("W-5");
			d.getGcmc().setText("Tunnel");
		});
		// Typed values reach the component's project info at once, before OK is pressed.
		assertEquals("Tunnel", g.get(0).getGcxx().getGcmc());
		SwingUtilities.invokeLater(() -> d.getCopyButton().doClick());
		CopyDialog copy = shown(CopyDialog.class);
		onEdt(() -> {
			// With the third option and a count of 1 only the next component receives the info, so
			// the third keeps none.
			copy.jRadioButton3.setSelected(true);
			copy.jTextField1.setText("1");
		});
		SwingUtilities.invokeLater(() -> copy.okButton.doClick());
		assertEquals("复制成功", answer(0));
		onEdt(() -> d.getOkButton().doClick());
		assertEquals("W-5", g.get(1).getGcxx().getWtbh());
		assertNull(g.get(2).getGcxx());
	}

	@Test
	public void deleteToRecycleBinRestoreAndClear() throws Exception {
		List<GoujianObject> g = wizard("D", 3, 1, 1);
		GoujianObject a = g.get(0), b = g.get(1), used = g.get(2);
		// 列表中的选择决定删除哪些构件
		onEdt(() -> GoujianListController.getInstance());
		JTable t = GoujianListController.getInstance().listPanel.jTable1;
		// The list selection sets the delete flag and the copy context to the selected id.
		select(t, a);
		assertTrue(HtyclientView.getView().isCanDeleteGoujian());
		assertTrue(Arrays.equals(new Integer[] { a.getId() }, (Integer[]) ComponentCopyController.getContext()));
		// Answer 0 confirms the delete.
		UiDriver.action("deleteGoujian", 0);
		assertActive(false, a);

		BaogaoObject report = new BaogaoObject();
		BaogaoRegistry.getInstance().add(report);
		report.addGoujian(used.getId());
		try {
			// The copy context decides what is deleted; a component used in a report is kept and
			// the second message names that report.
			ComponentCopyController.setContext(new Integer[] { b.getId(), used.getId() });
			List<Object> shown = UiDriver.action("deleteGoujian", 0, 0);
			assertTrue(shown.get(1).toString().contains(report.getBaogaobianhao()));
		} finally {
			// Removed in finally so a failed assert does not leave the report in the shared
			// registry.
			BaogaoRegistry.getInstance().removeById(report.getId());
		}
		assertActive(true, used);
		assertActive(false, b);

		onEdt(() -> GoujianDeletedController.getInstance());
		JTable bin = (JTable) ((JScrollPane) GoujianDeletedController.getInstance().getView()).getViewport().getView();
		select(bin, a);
		assertTrue(HtyclientView.getView().isCanRestoreGoujian());
		// Restoring brings the component back into the tree and clears its deleted flag.
		UiDriver.action("restoreGoujian");
		assertActive(true, a);

		onEdt(() -> GoujianDeletedController.getInstance());
		select(bin, b);
		assertTrue(HtyclientView.getView().isCanClearGoujian());
		// Clearing, confirmed with 0, removes the component from the manager and from the recycle
		// bin table.
		UiDriver.action("clearGoujian", 0);
		assertFalse(manager.getItems().contains(b));
		assertEquals(-1, row(bin, b));
	}
}
