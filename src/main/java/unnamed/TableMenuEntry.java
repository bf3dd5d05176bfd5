/*
 * Context-menu item that copies the selected rows of the given table to the system clipboard as
 * tab-separated text.
 */
package unnamed;

import com.jalvonor.HtyclientView;
import com.jalvonor.util.BaogaoNumbering;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JTable;

/**
 * 右键菜单项：复制表格选中的行
 */
public final class TableMenuEntry extends JMenuItem implements ActionListener {

	private final JTable table;

	public TableMenuEntry(JTable table) {
		super(HtyclientView.getView().getResource("common.copy"));
		this.table = table;
		addActionListener(this);
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// Each cell is followed by a tab, the last one included, and each row ends with a newline.
		// Cells go through valueOrDefault with an empty-string default. With no selection, an
		// empty string is copied.
		StringBuilder out = new StringBuilder();
		for (int row : table.getSelectedRows()) {
			for (int col = 0; col < table.getColumnCount(); col++)
				out.append(BaogaoNumbering.valueOrDefault(table.getValueAt(row, col), "")).append('\t');
			out.append('\n');
		}
		StringSelection selection = new StringSelection(out.toString());
		// The selection object is also registered as its own clipboard owner.
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
	}
}
