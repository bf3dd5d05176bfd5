/*
 * Copies and pastes table columns 1 to 5 as tab-separated text, one line per row. Copy writes the
 * selected rows to the system clipboard and stores that clipboard in the inherited field. Paste
 * reads from that field and writes into editable cells, starting at the selected row.
 */
package com.ralrevia.controller;

import com.jalvonor.util.BaogaoNumbering;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;

import javax.swing.JTable;

import unnamed.TableClipboardHandler;

public final class CopyTableAction extends TableClipboardHandler {
	public CopyTableAction(JTable table) {
		super(table);
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().compareTo("Copy") == 0) {
			StringBuffer out = new StringBuffer();
			int[] rows = this.table.getSelectedRows();

			for (int r = 0; r < rows.length; ++r) {
				int row = rows[r];
				// Every cell, the last one included, is followed by a tab, so a row with values A
				// to E becomes "A\tB\tC\tD\tE\t\n". Each value first goes through valueOrDefault
				// with an empty default.
				out.append(BaogaoNumbering.valueOrDefault(this.table.getValueAt(row, 1), ""))
						.append("\t");
				out.append(BaogaoNumbering.valueOrDefault(this.table.getValueAt(row, 2), ""))
						.append("\t");
				out.append(BaogaoNumbering.valueOrDefault(this.table.getValueAt(row, 3), ""))
						.append("\t");
				out.append(BaogaoNumbering.valueOrDefault(this.table.getValueAt(row, 4), ""))
						.append("\t");
				out.append(BaogaoNumbering.valueOrDefault(this.table.getValueAt(row, 5), ""))
						.append("\t");
				out.append("\n");
			}
			// The same StringSelection is passed as both the contents and the clipboard owner.
			this.selection = new StringSelection(out.toString());
			this.clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			this.clipboard.setContents(this.selection, this.selection);
		}

		if (e.getActionCommand().compareTo("Paste") == 0) {
			// 从选中行起按复制的列粘贴到可编辑的单元格
			int start = this.table.getSelectedRow();
			try {
				String[] lines = ((String) this.clipboard.getData(DataFlavor.stringFlavor)).split("\n");
				// Stops at the last clipboard line or the last table row, whichever comes first.
				// For example, 3 lines pasted at row 8 of a 10-row table fill only rows 8 and 9.
				for (int r = 0; start >= 0 && r < lines.length && start + r < this.table.getRowCount(); ++r) {
					String[] cells = lines[r].split("\t");
					// Field c goes to column c+1, which matches the copy layout. Fields beyond
					// five are dropped, and cells that are not editable are left as they are.
					for (int c = 0; c < cells.length && c < 5; ++c)
						if (this.table.isCellEditable(start + r, c + 1))
							this.table.setValueAt(cells[c], start + r, c + 1);
				}
			} catch (Exception ex) {
			}
		}
	}
}
