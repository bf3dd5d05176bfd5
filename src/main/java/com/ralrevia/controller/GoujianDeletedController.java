/*
 * Recycle-bin list: one lazily created controller owns a five-column table of deleted items from
 * GoujianManager. Every getInstance call reloads the rows, and every selection change publishes
 * the selected ids to ComponentCopyController and switches the restore and clear actions on the
 * main view. deleteSelectedRows removes rows from the table only.
 */
package com.ralrevia.controller;

import com.jalvonor.HtyclientView;
import com.jalvonor.util.BaogaoRegistry;
import com.ralrevia.object.GoujianObject;

import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import unnamed.AbstractListController;
import unnamed.GoujianManager;

/**
 * 构件回收站
 */
public final class GoujianDeletedController extends AbstractListController implements ListSelectionListener {

	private static GoujianDeletedController instance = null;

	private final JTable table = new JTable();
	private final JScrollPane panel = new JScrollPane(table);

	public static GoujianDeletedController getInstance() {
		if (instance == null) {
			instance = new GoujianDeletedController();
		}
		// Reloading on every call means callers always see the current deleted list, not the one
		// from first creation.
		instance.initData();
		return instance;
	}

	private GoujianDeletedController() {
		// The table and its listener are set up once, here; initData only refills rows.
		initTable();
	}

	@Override
	protected final void initTable() {
		ResourceBundle bundle = HtyclientView.getView().getResourceBundle();
		String[] columns = { bundle.getString("gj.tbl.index"), bundle.getString("gj.name"),
				bundle.getString("gj.type"), bundle.getString("gj.gjbw"), bundle.getString("gj.lfs") };
		BaogaoRegistry.initTable(columns, table);
		// A fixed row height of 25 pixels is applied after BaogaoRegistry.initTable has set up the
		// columns.
		table.setRowHeight(25);
		table.getSelectionModel().addListSelectionListener(this);
	}

	/**
	 * 重新读取已删除的构件
	 */
	@Override
	protected final void initData() {
		DefaultTableModel model = (DefaultTableModel) table.getModel();
		// Emptying first keeps repeated loads from duplicating rows.
		model.setRowCount(0);
		Iterator<GoujianObject> it = GoujianManager.getInstance().deletedItems();
		while (it.hasNext()) {
			GoujianObject gj = it.next();
			// Column 0 holds the object itself rather than a display string; GJLX_MC is indexed by
			// the type code, so a code outside its range throws.
			model.addRow(new Object[] { gj, gj.getGjmc(), GoujianObject.GJLX_MC[gj.getGjlx()], gj.getGjbw(),
					gj.getCracksSize() });
		}
	}

	/**
	 * 从表格中移除选中的行
	 */
	public final void deleteSelectedRows() {
		// Removing from the highest index down keeps earlier removals from shifting rows still to
		// remove: selected rows {1, 3} remove 3, then 1.
		int[] rows = table.getSelectedRows();
		for (int i = rows.length - 1; i >= 0; i--)
			((DefaultTableModel) table.getModel()).removeRow(rows[i]);
	}

	/**
	 * 选中的构件可恢复或清除
	 */
	@Override
	public final void valueChanged(ListSelectionEvent e) {
		// Both actions follow one rule: enabled when at least one id is selected.
		Integer[] ids = TableRightClickListener.selectedIds(table);
		ComponentCopyController.setContext(ids);
		HtyclientView.getView().setCanRestoreGoujian(ids.length > 0);
		HtyclientView.getView().setCanClearGoujian(ids.length > 0);
	}

	@Override
	public final JComponent getView() {
		return panel;
	}
}
