/*
 * A table model whose only editable column is a Boolean checkbox in column 0. A row can be ticked
 * when its goujian, read from column 1 of the controller's tableModel, belongs to no registered
 * report. It can also be ticked when the goujian belongs to the controller's current report and
 * that report is not in DISPLAY_MODE_SELECTED.
 */
package com.ralrevia.controller;

import com.ralrevia.object.BaogaoObject;
import com.ralrevia.object.GoujianObject;
import com.jalvonor.util.BaogaoRegistry;

import javax.swing.table.DefaultTableModel;

final class CheckableTableModel extends DefaultTableModel {
    private BaogaoController controller;

    CheckableTableModel(BaogaoController baogaoController) {
        this.controller = baogaoController;
    }

    @Override
    public final boolean isCellEditable(int row, int column) {
        if (column != 0) {
            return false;
        }
        // Reads the row from the controller's tableModel rather than from this instance, so both
        // must keep the same row order. Column 1 must hold a GoujianObject.
        GoujianObject goujian = (GoujianObject) this.controller.tableModel.getValueAt(row, 1);
        BaogaoObject baogao = BaogaoRegistry.getInstance().findByGoujianId(goujian.getId());
        if (baogao == null) {
            return true;
        }
        if (this.controller.baogaoObject.equals(baogao) && this.controller.baogaoObject.getDisplayMode() != BaogaoObject.DISPLAY_MODE_SELECTED) {
            return true;
        }
        return false;
    }

    @Override
    public final Class<?> getColumnClass(int colIndex) {
        // Reporting Boolean for column 0 makes JTable render and edit that column as a checkbox.
        if (colIndex == 0) {
            return Boolean.class;
        }
        return super.getColumnClass(colIndex);
    }
}
