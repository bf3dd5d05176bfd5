/*
 * Single shared controller that shows one GoujianObject at a time in one GoujianPanel. bind builds
 * the instance on first use, drops the previous field bindings, copies the object's values into
 * labels and combos, binds fields and rebuilds the crack table. Selecting a crack row sets
 * selectedCrackIndex through CrackSelectionListener, and loadCedians then fills the point table.
 * Cell edits in either table arrive at validate, which writes the value into the model, reruns
 * CrackCalculator and refreshes labels and tables. Insert and delete operations renumber bh as
 * 1..n and then rebuild the affected table.
 */
package com.ralrevia.controller;

import com.ralrevia.object.CedianObject;
import com.ralrevia.object.CrackObject;
import com.ralrevia.object.GoujianObject;
import com.ralrevia.view.GoujianPanel;
import com.jalvonor.HtyclientView;
import com.jalvonor.util.BaogaoNumbering;
import com.jalvonor.util.BaogaoRegistry;
import com.jalvonor.util.CrackCalculator;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.beansbinding.BindingGroup;

import unnamed.AbstractListController;

/**
 * 构件控制器
 */
public final class GoujianController extends AbstractListController implements
		CellEditValidator, ActionListener {

	/**
	 * 构件view
	 */
	final GoujianPanel view;

	/**
	 * 构件object
	 */
	GoujianObject goujian;

	/**
	 * 裂缝表格
	 */
	ValidatingTable crackTable;

	/**
	 * 测点表格
	 */
	ValidatingTable cedianTable;

	/**
	 * Bindings from the latest bind. They are unbound before another object is bound and in
	 * dispose, so panel fields stop writing into the old component.
	 */
	private BindingGroup bindingGroup = null;

	/**
	 * 当前选中的裂缝
	 */
	int selectedCrackIndex;

	/**
	 * 当前构件控制层
	 */
	private static GoujianController instance = null;

	/**
	 * suppress combo events while the selection is set programmatically
	 */
	boolean suppressEvents = false;

	/**
	 * 构件控制器
	 */
	private GoujianController() {
		// The view is created first because initComponents reads its tables, combos and buttons.
		view = new GoujianPanel();
		initData();
		initComponents();
	}

	/**
	 * @return the instance
	 */
	public static GoujianController getInstance() {
		// Null until bind has run once.
		return instance;
	}

	/**
	 * 绑定控制器
	 * 
	 * @param goujian
	 * @return 当前构件控制器
	 */
	public static GoujianController bind(GoujianObject goujian) {
		// bind dereferences goujian at once, so null is rejected up front.
		if (goujian == null)
			throw new IllegalArgumentException();
		// Later calls reuse the same panel and listeners and only replace the bound object and its
		// bindings.
		if (instance == null) {
			instance = new GoujianController();
		} else if (instance.bindingGroup != null) {
			instance.bindingGroup.unbind();
		}
		instance.goujian = goujian;
		GoujianController ctrl = instance;
		// 是否USB通讯
		ctrl.view.getChartPanel().setVisible(ctrl.goujian.isUsbPort());
		// Labels are raw getter values plus a unit, for example an lss of 12 shows as "12us".
		ctrl.view.getLss_().setText(ctrl.goujian.getLss() + "us");
		ctrl.view.getZdsd_().setText(ctrl.goujian.getZdsd() + "mm");
		ctrl.view.getPjsd_().setText(ctrl.goujian.getPjsd() + "mm");
		// 构件类型
		ctrl.view.getGjlx_().setSelectedIndex(ctrl.goujian.getGjlx());
		// 检测规程
		ctrl.suppressEvents = true;
		// The gjlx selection above is not suppressed, and it only writes the same index back. The
		// rule selection is suppressed because refreshCrackTable runs at the end of bind anyway.
		// getGcqx must equal one of the combo's strings to be selected.
		ctrl.view.getCygc_().setSelectedItem(ctrl.goujian.getGcqx());
		ctrl.suppressEvents = false;
		// 检测方式
		String jcfsText = "";
		ResourceBundle rb = HtyclientView.getView().getResourceBundle();
		// A jcfs matching neither constant leaves the label empty.
		if (ctrl.goujian.getJcfs() == GoujianObject.JCFS_SSF)
			jcfsText = rb.getString("gj.ssf");
		if (ctrl.goujian.getJcfs() == GoujianObject.JCFS_XWF)
			jcfsText = rb.getString("gj.xwf");
		ctrl.view.getSmlx_().setText(jcfsText);
		// 绑定字段
		ctrl.bindingGroup = ComponentCopyController.bindFields(instance.goujian,
				instance.view);
		// 裂缝信息
		ctrl.view.getLfxxLabel().setText(
				HtyclientView.getView().getResource("gj.cq.title",
						ctrl.goujian.getCracksSize()));
		// 刷新裂缝表格
		ctrl.refreshCrackTable();
		return instance;
	}

	@Override
	protected final void initComponents() {
		// Both tables are ValidatingTable instances whose edits are checked by validate.
		crackTable = (ValidatingTable) view.getCequTable();
		cedianTable = (ValidatingTable) view.getCdTable();
		// 本地化
		if (HtyclientView.getView().isForeignLanguages()) {
			view.getGcxxButton().setVisible(false);
		}

		ResourceBundle rb = HtyclientView.getView().getResourceBundle();
		// 主梁或板.
		DefaultComboBoxModel cm = new DefaultComboBoxModel();
		// Item order defines gjlx: index 0 is liang and index 1 is ban. bind selects by that index
		// and the listener stores it.
		cm.addElement(rb.getString("gj.type.liang"));
		cm.addElement(rb.getString("gj.type.ban"));
		view.getGjlx_().setModel(cm);
		// 检测规程
		cm = new DefaultComboBoxModel();
		// The rule combo holds the localized strings themselves, and the listener stores the
		// chosen string as gcqx.
		cm.addElement(rb.getString("gj.cygc.cecs"));
		cm.addElement(rb.getString("gj.cygc.50784"));
		view.getCygc_().setModel(cm);
		// set validators
		crackTable.setValidator(this);
		cedianTable.setValidator(this);
		// set row height
		cedianTable.setRowHeight(25);
		crackTable.setRowHeight(25);
		// set header renderer
		String[] columnNames = { rb.getString("gj.lfh"), rb.getString("gj.cds"),
				rb.getString("gj.ssz"), rb.getString("gj.pjfs") };
		// A centred renderer is used for the crack table's cells.
		DefaultTableCellRenderer cellRenderer = new DefaultTableCellRenderer();
		cellRenderer.setHorizontalAlignment(SwingConstants.CENTER);
		CrackTableModel crackTableModel = new CrackTableModel(this);
		BaogaoRegistry.initTable(columnNames, null, crackTable, crackTableModel, cellRenderer,
				JLabel.CENTER);
		DefaultTableCellRenderer defaultRenderer = (DefaultTableCellRenderer) crackTable
				.getTableHeader().getDefaultRenderer();
		// Header height is fixed at 35 px.
		defaultRenderer.setPreferredSize(new Dimension(crackTable.getWidth(),
				35));
		// Selecting a crack row is what loads its points and sets selectedCrackIndex.
		crackTable.getSelectionModel().addListSelectionListener(
				new CrackSelectionListener(this));
		cedianTable.getSelectionModel().addListSelectionListener(
				new CedianSelectionListener(this));
		view.getGcxxButton().addActionListener(new GcxxButtonListener(this));
		// A single listener serves both combos.
		ItemListener comboListener = new ComboChangeListener(this);
		view.getGjlx_().addItemListener(comboListener);
		view.getCygc_().addItemListener(comboListener);

		view.getGjmc().addKeyListener(new KeyReleaseListener(this));
		// The panel's lf_insert, lf_delete, cd_insert and cd_delete commands reach
		// actionPerformed.
		view.addActionListener(this);

	}

	/**
	 * 显示测点信息
	 * 
	 * @param cq
	 */
	void loadCedians(CrackObject cq) {
		// 指定模型
		ParamTableModel tModel = new ParamTableModel(this);
		DefaultTableCellRenderer cellRenderer = new WhiteCellRenderer(this);
		String[] columnNames;
		ResourceBundle rb = HtyclientView.getView().getResourceBundle();
		// USB mode shows one reading per point plus derived columns, while other modes show four
		// readings (50, 100, 150 and 200). Both sets have six columns, matching the row array
		// below.
		if (goujian.isUsbPort()) {
			columnNames = new String[] { rb.getString("gj.cd.cdh"),
					rb.getString("gj.cd.cj"), rb.getString("gj.cd.sj"),
					rb.getString("gj.cd.bf"), rb.getString("gj.cd.tcbz"),
					rb.getString("gj.cd.fs") };
		} else {
			columnNames = new String[] { rb.getString("gj.cd.cdh"),
					rb.getString("gj.cd.value.50"),
					rb.getString("gj.cd.value.100"),
					rb.getString("gj.cd.value.150"),
					rb.getString("gj.cd.value.200"), rb.getString("gj.cd.fs") };
		}
		// 设置表头，表模型和单元格绘制器
		BaogaoRegistry.initTable(columnNames, new int[] { 80 }, cedianTable, tModel,
				cellRenderer, JLabel.CENTER);
		DefaultTableCellRenderer defaultRenderer = (DefaultTableCellRenderer) cedianTable
				.getTableHeader().getDefaultRenderer();
		defaultRenderer.setPreferredSize(new Dimension(cedianTable.getWidth(),
				35));
		// 第几列测点:显示总共多少测点
		int cds = cq.getCds();
		// The title uses getCds, not the list size.
		view.getCdxxLabel().setText(
				HtyclientView.getView().getResource("gj.cd.title",
						cq.getBh(), cds));
		// 获取当前模型
		DefaultTableModel model = (DefaultTableModel) cedianTable.getModel();
		// Rows are cleared first, so a crack with a null point list shows an empty table.
		model.setRowCount(0);
		// 如果为空，退出
		if (cq.getCedianList() == null)
			return;
		int curCj = 0;
		// One array is reused for every row, because addRow copies its elements into a new row
		// vector.
		Object[] row = new Object[6];
		if (goujian.isUsbPort()) {
			for (int i = 0; i < cq.getCedianList().size(); i++) {
				CedianObject c = cq.getCedianList().get(i);
				row[0] = c.getBh();
				// For example, with qscj 50 and cjzl 50, points 0, 1 and 2 get 50, 100 and 150.
				curCj = cq.getQscj().intValue() + cq.getCjzl().intValue() * i;
				row[1] = curCj;
				row[2] = c.getSshiz()[0];
				row[3] = c.getBf();
				// A "*" marks points where isIgnore(0) is true.
				row[4] = c.isIgnore(0) ? "*" : "";
				// 裂缝深度
				row[5] = BaogaoNumbering.format(c.getLfsd(), "0");
				model.addRow(row);
			}
		} else {
			for (int i = 0; i < cq.getCedianList().size(); i++) {
				CedianObject c = cq.getCedianList().get(i);
				row[0] = c.getBh();
				// sshiz indexes 0..3 sit in columns 1..4, and validate relies on this by writing
				// to column - 1.
				row[1] = c.getSshiz()[0];
				row[2] = c.getSshiz()[1];
				row[3] = c.getSshiz()[2];
				row[4] = c.getSshiz()[3];
				// 裂缝深度，无结果时显示计算信息
				row[5] = (c.getLfsd() == null) ? c.getCalcMsg() : c
						.getLfsd();
				model.addRow(row);
			}
		}
		// 默认第一个测点
		if (cq.getCds() == 0)
			return;
		// The first point is charted by default. The guard above uses getCds, so a nonzero count
		// must come with a non-empty list.
		BoxingPanel chartPanel = (BoxingPanel) view.getChartPanel();
		CedianObject c = cq.getCedianList().get(0);
		chartPanel.setCedian(c, c.getBx() == null ? 0 : c.getBx().size(), 0);
	}

	/**
	 * 更新裂缝表格
	 */
	final void refreshCrackTable() {
		// 删除编辑器
		if (crackTable.isEditing())
			crackTable.removeEditor();
		// 清除测点表格
		DefaultTableModel tm = (DefaultTableModel) cedianTable.getModel();
		// The point rows belong to the previously selected crack, so they are cleared too.
		tm.setRowCount(0);
		// 裂缝表格
		tm = (DefaultTableModel) crackTable.getModel();
		tm.setRowCount(0);
		if (goujian.getCracks() == null)
			return;
		// Row order equals the order of getCracks, which is why validate can map a table row
		// straight to a crack index.
		Object[] row = new Object[4];
		for (int i = 0; i < goujian.getCracks().size(); i++) {
			CrackObject c = goujian.getCracks().get(i);
			row[0] = c.getBh();
			row[1] = c.getCds();
			row[2] = c.getSsz();
			row[3] = BaogaoNumbering.format(c.getPjsd(), "0");
			tm.addRow(row);
		}
		// Clearing the rows dropped the selection, so selecting row 0 fires CrackSelectionListener
		// again, which sets selectedCrackIndex to 0 and loads that crack's points.
		if (goujian.getCracksSize() > 0)
			crackTable.getSelectionModel().setSelectionInterval(0, 0);
	}

	@Override
	public final JComponent getView() {
		return view;
	}

	@Override
	public final void dispose() {
		super.dispose();
		// Stops the field bindings so the panel no longer writes into the component.
		if (bindingGroup != null)
			bindingGroup.unbind();
	}

	@Override
	public final boolean validate(ValidatingTable table, Object value, int row,
			int column) {
		// A null value rejects the edit.
		if (value == null)
			return false;
		// 裂缝表格编辑器
		if (table == crackTable) {
			CrackObject c = goujian.getCracks().get(row);
			// Column 2 is the only editable crack column, and its class is Integer.
			c.setSsz((Integer) value);
			// 重新计算
			CrackCalculator.calculate(goujian);
			view.getZdsd_().setText(
					BaogaoNumbering.format(goujian.getZdsd(), "0") + "mm");
			view.getPjsd_().setText(
					BaogaoNumbering.format(goujian.getPjsd(), "0") + "mm");
			// Only column 3 (pjsd) is rewritten in place, and then loadCedians refreshes that
			// crack's points.
			crackTable.setValueAt(BaogaoNumbering.format(c.getPjsd(), "0"), row, 3);
			loadCedians(c);
			return true;
		}
		// 测点表格编辑器
		if (table == cedianTable) {
			// 裂缝和测点
			CrackObject c = goujian.getCracks().get(selectedCrackIndex);
			// Point rows follow list order. In USB mode the edit goes to sshiz[0]. Otherwise, for
			// example, an edit in column 3 (the 150 reading) goes to sshiz[2].
			CedianObject cd = c.getCedianList().get(row);
			// 修改测点值
			if (goujian.isUsbPort())
				cd.getSshiz()[0] = (Double) value;
			else
				cd.getSshiz()[column - 1] = (Double) value;
			// 重新计算
			CrackCalculator.calculate(goujian);
			view.getZdsd_().setText(
					BaogaoNumbering.format(goujian.getZdsd(), "0") + "mm");
			view.getPjsd_().setText(
					BaogaoNumbering.format(goujian.getPjsd(), "0") + "mm");
			// 重设裂缝表格
			crackTable.setValueAt(BaogaoNumbering.format(c.getPjsd(), "0"),
					selectedCrackIndex, 3);
			// Rebuilding the point table shows the recalculated depths.
			loadCedians(c);
			return true;
		}
		// Edits from any other table are rejected.
		return false;
	}

	/**
	 * 添加裂缝
	 */
	public final void addCrack() {
		// Appending uses index = size.
		insertCrack(goujian.getCracksSize());
	}

	/**
	 * 插入裂缝
	 * 
	 * @param i
	 */
	private void insertCrack(int i) {
		// A new crack starts with one point numbered "1".
		CrackObject c = new CrackObject();
		List<CedianObject> list = new ArrayList<CedianObject>();
		CedianObject cd = new CedianObject();
		cd.setBh("1");
		list.add(cd);
		c.setCedianList(list);
		// Every crack is renumbered after the insert. For example, inserting at 1 into cracks 1,
		// 2, 3 makes the new crack "2" and the old 2 and 3 become 3 and 4.
		goujian.getCracks().add(i, c);
		for (int j = 0; j < goujian.getCracks().size(); j++)
			goujian.getCracks().get(j).setBh(String.valueOf(j + 1));
		// refreshCrackTable selects row 0, and then the following line moves the selection to the
		// new crack.
		refreshCrackTable();
		// 选中新裂缝
		crackTable.getSelectionModel().setSelectionInterval(i, i);
	}

	/**
	 * 删除裂缝
	 */
	public final void deleteSelectedCracks() {
		removeCracks(crackTable.getSelectedRows());
	}

	/**
	 * 删除裂缝
	 * 
	 * @param inds
	 */
	private void removeCracks(int[] inds) {
		String msg = HtyclientView.getView().getResource("common.delete.confirm");
		// With no rows selected the confirmation still appears, and nothing is removed.
		if (JOptionPane.YES_OPTION != BaogaoRegistry.showConfirm(msg))
			return;
		// Objects are gathered before anything is removed, so the selected indexes stay valid
		// while the list is read.
		List<CrackObject> list = new ArrayList<CrackObject>();
		for (int i : inds)
			list.add(goujian.getCracks().get(i));
		goujian.getCracks().removeAll(list);
		// 更新编号
		for (int j = 0; j < goujian.getCracks().size(); j++)
			goujian.getCracks().get(j).setBh(String.valueOf(j + 1));
		refreshCrackTable();
	}

	/**
	 * 添加测点
	 */
	public final void addCedian() {
		// The point table has one row per list entry, so its row count appends at the end.
		insertCedian(cedianTable.getRowCount());
	}

	/**
	 * 插入测点
	 * 
	 * @param i
	 */
	private void insertCedian(int i) {
		// Requires a crack selection, because selectedCrackIndex comes from the crack table.
		CrackObject c = goujian.getCracks().get(selectedCrackIndex);
		CedianObject cd = new CedianObject();
		c.getCedianList().add(i, cd);
		for (int j = 0; j < c.getCedianList().size(); j++)
			c.getCedianList().get(j).setBh(String.valueOf(j + 1));
		// Only the crack's count cell is updated, so the crack selection is kept.
		crackTable.setValueAt(c.getCedianList().size(), selectedCrackIndex, 1);
		loadCedians(c);
		// 选中新测点
		cedianTable.getSelectionModel().addSelectionInterval(i, i);
	}

	/**
	 * 删除测点
	 */
	public final void deleteSelectedCedians() {
		removeCedians(cedianTable.getSelectedRows());
	}

	/**
	 * 删除测点
	 * 
	 * @param inds
	 */
	private void removeCedians(int[] inds) {
		String msg = HtyclientView.getView().getResource("common.delete.confirm");
		if (JOptionPane.YES_OPTION != BaogaoRegistry.showConfirm(msg))
			return;
		// Selected rows map to list indexes of the current crack. After removal the points are
		// renumbered 1..n and the count cell is updated.
		CrackObject c = goujian.getCracks().get(selectedCrackIndex);
		List<CedianObject> list = new ArrayList<CedianObject>();
		for (int i : inds)
			list.add(c.getCedianList().get(i));
		c.getCedianList().removeAll(list);
		for (int j = 0; j < c.getCedianList().size(); j++)
			c.getCedianList().get(j).setBh(String.valueOf(j + 1));
		crackTable.setValueAt(c.getCedianList().size(), selectedCrackIndex, 1);
		loadCedians(c);
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// 添加裂缝
		if ("lf_insert".equals(e.getActionCommand())) {
			// With no selection, getSelectedRow returns -1, so the new crack is inserted at index
			// 0.
			insertCrack(crackTable.getSelectedRow() + 1);
		}
		// 删除裂缝
		else if ("lf_delete".equals(e.getActionCommand())) {
			removeCracks(crackTable.getSelectedRows());
		}
		// 添加测点
		else if ("cd_insert".equals(e.getActionCommand())) {
			// Likewise, with no point selected the new point goes first.
			insertCedian(cedianTable.getSelectedRow() + 1);
		}
		// 删除测点
		else if ("cd_delete".equals(e.getActionCommand())) {
			removeCedians(cedianTable.getSelectedRows());
		}
	}
}
