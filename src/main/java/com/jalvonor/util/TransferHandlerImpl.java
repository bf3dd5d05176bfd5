/*
 * Drag-to-reorder for JTable rows: a drag packs the first selected row and the selection size as
 * the string "start,length", and a drop parses it back and reports start, length and the block's
 * new index to the callback. Only the first row and the count travel, so a selection with gaps is
 * treated as one contiguous block.
 */
package com.jalvonor.util;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.TransferHandler;

import unnamed.IntTripleCallback;

/**
 * 拖动表格行排序，放下时回调 onChange(起始行, 行数, 新位置)
 */
public final class TransferHandlerImpl extends TransferHandler {

	private final IntTripleCallback callback;

	public TransferHandlerImpl(IntTripleCallback callback) {
		this.callback = callback;
	}

	@Override
	public final int getSourceActions(JComponent c) {
		return MOVE;
	}

	@Override
	protected final Transferable createTransferable(JComponent c) {
		int[] rows = ((JTable) c).getSelectedRows();
		return new StringSelection(rows[0] + "," + rows.length);
	}

	@Override
	public final boolean canImport(TransferSupport support) {
		return support.isDrop() && support.getComponent() instanceof JTable
				&& support.isDataFlavorSupported(DataFlavor.stringFlavor);
	}

	@Override
	public final boolean importData(TransferSupport support) {
		if (!canImport(support))
			return false;
		// The insertion row under the pointer, counted before any rows move.
		int drop = ((JTable.DropLocation) support.getDropLocation()).getRow();
		int start, length;
		try {
			String[] s = ((String) support.getTransferable().getTransferData(DataFlavor.stringFlavor)).split(",");
			start = Integer.parseInt(s[0]);
			length = Integer.parseInt(s[1]);
		} catch (Exception e) {
			return false;
		}
		// 放在原位置上不移动
		if (drop >= start && drop <= start + length)
			return false;
		// Rows below the block shift up once it is removed: with start 2 and length 3, a drop at
		// row 7 reports index 4, while a drop at row 0 reports 0.
		callback.onChange(start, length, drop > start ? drop - length : drop);
		return true;
	}
}
