/*
 * Runnable that hides the progress bar, empties the goujian table, refills the wtbh table from the
 * given rows, then re-enables the delete, OK and import buttons.
 */
package com.ralrevia.controller;

import java.util.List;

import javax.swing.table.DefaultTableModel;

final class ResetTablesTask implements Runnable
{
    private ServerImportController controller;
    private List wtbhs ;
    private ServerLoginTask owner;

    ResetTablesTask(ServerLoginTask owner, ServerImportController controller, List wtbhs)
    {
        this.owner = owner;
        this.controller = controller;
        this.wtbhs = wtbhs;
    }

    @Override
    public void run()
    {
        controller.dialog.progressBar.setVisible(false);
        owner.owner.dialog.okButton.setEnabled(true);
        DefaultTableModel model = (DefaultTableModel) owner.owner.dialog.goujianTable.getModel();
        model.setRowCount(0);
        DefaultTableModel wtbhModel = (DefaultTableModel) owner.owner.dialog.wtbhTable.getModel();
        wtbhModel.setRowCount(0);
        for (int j = 0; j < wtbhs.size(); j++)
        {
            // Each element must be an Object[] with at least two entries; the first two are
            // replaced in place by their string form before the row is added.
            Object[] row = (Object[]) wtbhs.get(j);
            row[0] = row[0].toString();
            row[1] = row[1].toString();
            wtbhModel.addRow(row);
        }
        
        owner.owner.dialog.deleteButton.setEnabled(true);
        controller.dialog.importButton.setEnabled(true);
        owner.owner.dialog.wtbhTable.setModel(wtbhModel);
    }
}
