/*
 * Provides the single component list panel: a table of active components whose rows can be
 * renamed, sorted, dragged or moved with buttons, with each new order pushed back to
 * GoujianManager and the project tree. initTable wires the table once, and refreshData reloads
 * rows on every getInstance and getComponent call and caches the row count that guards saveOrder.
 * Column 0 of each row holds the GoujianObject itself, which the table model, the listeners and
 * saveOrder read back.
 */
package com.ralrevia.controller;

import com.ralrevia.object.GoujianObject;
import com.jalvonor.HtyclientView;
import com.jalvonor.util.BaogaoRegistry;
import com.jalvonor.util.ProjectTreePanel;
import com.jalvonor.util.TransferHandlerImpl;
import com.jalvonor.view.GoujianListPanel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.DropMode;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

import unnamed.AbstractListController;
import unnamed.GoujianManager;
import unnamed.IntTripleCallback;

public final class GoujianListController extends AbstractListController implements IntTripleCallback {
	
	GoujianListPanel listPanel = null;
	/**
	 * Number of active components loaded by the last refreshData; saveOrder writes nothing when
	 * the table holds a different number of rows.
	 */
	private int rowCount = 0;
	
	private static GoujianListController instance = null;
	
	/**
	 * Creates the instance lazily on first use, and reloads its rows on every call, not only the
	 * first.
	 */
	public static GoujianListController getInstance() {
		if (instance == null) {
			instance = new GoujianListController();
		}
		instance.refreshData();
		return instance;
	}
	
	private GoujianListController() {
		listPanel = new GoujianListPanel();
		initTable();
	}
	
	@Override
	protected final void initTable() {
		ResourceBundle bundle = HtyclientView.getView().getResourceBundle();
		// Nine header texts from the resource bundle, in the same order as the values refreshData
		// puts into each row.
		String[] columns = {
			bundle.getString("gj.tbl.index"),
			bundle.getString("gj.name"),
			bundle.getString("gj.type"),
			bundle.getString("gj.gjbw"),
			bundle.getString("gj.lfs"),
			bundle.getString("gj.zdsd"),
			bundle.getString("gj.pjsd"),
			bundle.getString("gj.csrq"),
			bundle.getString("gj.jzrq")
		};
		int[] widths = {};
		GoujianTableModel model = new GoujianTableModel(this);
		listPanel.jTable1.setRowHeight(22);
		BaogaoRegistry.initTable(columns, widths, listPanel.jTable1, model, null, SwingConstants.CENTER);
		
		// Any sort change fires RowSorterChangeListener, which saves the sorted view order as the
		// new component order.
		final TableRowSorter sorter = new TableRowSorter(listPanel.jTable1.getModel());
		sorter.addRowSorterListener(new RowSorterChangeListener(this));
		listPanel.jTable1.setRowHeight(25);
		listPanel.jTable1.setRowSorter(sorter);
		
		listPanel.jTable1.addMouseListener(new TableRightClickListener(this));
		listPanel.jTable1.getSelectionModel().addListSelectionListener(new DeleteEnableListener(this));
		
		// 支持拖动排序
		listPanel.jTable1.setDragEnabled(true);
		listPanel.jTable1.setDropMode(DropMode.INSERT);
		// 监听onChange事件，事件触发后对表格数据排序
		listPanel.jTable1.setTransferHandler(new TransferHandlerImpl(this));
		
		// 通过按钮也可以排序
		MoveRowActionListener listener = new MoveRowActionListener(this);
		listPanel.upButton.addActionListener(listener);
		listPanel.downButton.addActionListener(listener);
	}
	
	@SuppressWarnings("unchecked")
	private void refreshData() {
		Iterator<GoujianObject> activeItems = GoujianManager.getInstance().activeItems();
		// The import time label shows the first active component's value, or is emptied when there
		// are none.
		if (activeItems != null && activeItems.hasNext()) {
			listPanel.daorushijian.setText(activeItems.next().getDaorushijian());
		} else {
			listPanel.daorushijian.setText("");
		}
		listPanel.goujianzongshu.setText(String.valueOf(GoujianManager.getInstance().countActive()));
		
		DefaultTableModel model = (DefaultTableModel) listPanel.jTable1.getModel();
		model.setRowCount(0);
		rowCount = 0;
		Iterator<GoujianObject> it = GoujianManager.getInstance().activeItems();
		rowCount = GoujianManager.getInstance().countActive();
		while (it.hasNext()) {
			GoujianObject gj = it.next();
			Vector v = new Vector(10);
			v.add(gj);
			v.add(gj.getGjmc() == null ? "" : gj.getGjmc().trim());
			v.add(GoujianObject.GJLX_MC[gj.getGjlx()]);
			v.add(gj.getGjbw());
			v.add(gj.getCracksSize());
			v.add(gj.getZdsd());
			v.add(gj.getPjsd());
			v.add(gj.getCsrq());
			v.add(gj.getJzrq());
			model.addRow(v);
		}
	}

	@Override
	public final void onChange(int start, int length, int destIndex) {
		DefaultTableModel model = (DefaultTableModel) listPanel.jTable1.getModel();
		// Moves model rows start to start+length-1 so the first lands at destIndex, then reselects
		// them; for example start 3, length 2, destIndex 4 turns rows 3 and 4 into rows 4 and 5.
		model.moveRow(start, start + length - 1, destIndex);
		listPanel.jTable1.getSelectionModel().setSelectionInterval(destIndex, destIndex + length - 1);
		saveOrder();
	}
	
	@SuppressWarnings("unchecked")
	final void saveOrder() {
		int newRowCount = listPanel.jTable1.getRowCount();
		// A row count other than the one cached by refreshData stops the save, so a table out of
		// step with the manager never reorders it.
		if (newRowCount != rowCount) {
			return;
		}
		List<Integer> list = new ArrayList<Integer>();
		// JTable.getValueAt takes view rows, so the IDs are collected in the order the user
		// currently sees, sorted or not.
		for (int i = 0; i < newRowCount; i++) {
			GoujianObject o = (GoujianObject) listPanel.jTable1.getValueAt(i, 0);
			list.add(o.getId());
		}
		GoujianManager.getInstance().reorder(list);
		
		List<GoujianObject> goujians = GoujianManager.getInstance().getItems();
		// The project tree is rebuilt from the manager's full list, leaving out deleted
		// components.
		ProjectTreePanel.getInstance().clearGoujians();
		for (GoujianObject g : goujians) {
			if (!g.isDeleted()) {
				ProjectTreePanel.getInstance().addGoujian(g);
			}
		}
		ProjectTreePanel.getInstance().refreshTree();
	}

	@Override
	public final JComponent getComponent() {
		this.refreshData();
		return listPanel;
	}
}
