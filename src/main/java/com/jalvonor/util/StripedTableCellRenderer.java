/*
 * Paints alternate rows white and light blue, then leaves the rest of the cell rendering to the
 * default renderer.
 */
package com.jalvonor.util;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/*
 * 表格渲染器，设定表格间隔行颜色
 */
final class StripedTableCellRenderer extends DefaultTableCellRenderer{

	public final Component getTableCellRendererComponent(
				JTable table,
				Object obj,
				boolean isSelected,
				boolean hasFocus,
				int row,
				int column) {
		//对表格中的偶数行设置背景颜色
		if(row%2 == 0){
			//设置单元格背景颜色
			setBackground(Color.white);
			
		}
		//对表格中的奇数行设置背景色
		else if(row%2 == 1){
			// Row indices are non-negative, so row%2 is 0 or 1 and every row gets one of the two
			// colours.
			setBackground(new Color(0xce,0xe7,0xff));
		}
		// setBackground also records the unselected background that the default renderer applies,
		// so the stripes show on unselected rows and selected rows take the selection colour.
		return super.getTableCellRendererComponent(table, obj,isSelected, hasFocus, row, column);
	}
}
