/*
 * A singleton controller for a sortable Swing table that lists every report in BaogaoRegistry,
 * with a label showing the total count. getInstance builds the panel and wires the columns, sorter
 * and listeners once, then reloads the rows on every call. A selection change sets the view's
 * delete permission and passes the selected report IDs to ComponentCopyController. A double press
 * selects the report in the project tree, and a right press opens a delete and table menu. Column
 * 0 of each row is read back as the BaogaoObject itself, both by the press handler and by
 * selectedIds.
 */
package com.ralrevia.controller;

import com.ralrevia.object.BaogaoObject;
import com.ralrevia.view.BaogaoListPanel;
import com.jalvonor.HtyclientView;
import com.jalvonor.util.BaogaoRegistry;
import com.jalvonor.util.ColumnSpec;
import com.jalvonor.util.ProjectTreePanel;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import unnamed.AbstractListController;
import unnamed.TableMenuEntry;

public final class BaogaoListController
        extends AbstractListController implements MouseListener, ListSelectionListener {
    /**
     * Shared by all callers. It is created on the first getInstance and never reset, so the panel
     * and its listeners last for the life of the application.
     */
    private static BaogaoListController instance = null;
    private BaogaoListPanel listPanel = null;

    /**
     * The data is reloaded even when the instance already exists, so each caller sees what the
     * registry holds now. On the first call the table is filled twice, once by the constructor and
     * once here.
     */
    public static BaogaoListController getInstance() {
        if (instance == null) {
            instance = new BaogaoListController();
        }
        instance.refreshData();
        return instance;
    }

    private BaogaoListController() {
        // The panel must exist before initTable runs, because initTable attaches the columns,
        // sorter and listeners to its jTable1.
        this.listPanel = new BaogaoListPanel();
        initTable();
        refreshData();
    }

    @Override
    protected final void initTable() {
        ResourceBundle bundle = HtyclientView.getView().getResourceBundle();
        String[] columns = {bundle.getString("bg.list.bgbh"), bundle.getString("bg.list.gcmc"),
                bundle.getString("bg.list.wtdw"), bundle.getString("bg.list.gjzs")};
        // These four header labels line up by position with the four ColumnSpec entries that
        // refreshData builds.
        BaogaoRegistry.initTable(columns, this.listPanel.jTable1);

        // The sorter is bound to the model present at this point. JTable.getValueAt takes view
        // indexes, so the selected-row lookups below still hit the right rows after the user
        // sorts.
        TableRowSorter<TableModel> sorter =
                new TableRowSorter<TableModel>(this.listPanel.jTable1.getModel());
        this.listPanel.jTable1.setRowSorter(sorter);
        this.listPanel.jTable1.setRowHeight(25);
        this.listPanel.jTable1.addMouseListener(this);

        this.listPanel.jTable1.getSelectionModel().addListSelectionListener(this);
    }

    private void refreshData() {
        // The label shows the registry size, which is the count of every report, not of the
        // visible rows.
        this.listPanel.baogaozongshu.setText(String.valueOf(BaogaoRegistry.getInstance().size()));
        List<ColumnSpec> specs = new ArrayList<ColumnSpec>();
        specs.add(ColumnSpec.create(""));
        specs.add(ColumnSpec.create("gongchengmingcheng"));
        specs.add(ColumnSpec.create("weituodanwei"));
        specs.add(ColumnSpec.create("goujianshu"));

        BaogaoRegistry.fillTable(this.listPanel.jTable1, BaogaoRegistry.getInstance().iterator(), specs);
    }

    @Override
    public final JComponent getPanel() {
        return this.listPanel;
    }

    @Override
    public final void mouseClicked(MouseEvent e) {
    }

    @Override
    public final void mousePressed(MouseEvent e) {
        // With an empty selection, both double presses and right presses are ignored, so a right
        // press on a table with nothing selected shows no menu.
        int[] selections = this.listPanel.jTable1.getSelectedRows();
        if (selections.length == 0) {
            return;
        }
        // A double press acts only on the first selected row. It does nothing if column 0 of that
        // row does not hold a BaogaoObject.
        if (e.getClickCount() > 1) {
            Object value = this.listPanel.jTable1.getValueAt(selections[0], 0);
            if (value instanceof BaogaoObject) {
                BaogaoObject baogao = (BaogaoObject) value;
                ProjectTreePanel.getInstance().selectBaogao(baogao.getId());
            }
        } else {
            if (!SwingUtilities.isRightMouseButton(e)) {
                return;
            }
            // A new menu is built on each right press. It holds the view's shared "deleteBaogao"
            // action and a table entry bound to this table.
            JPopupMenu menu = new JPopupMenu();
            menu.add(HtyclientView.getView().getActionMap()
                    .get("deleteBaogao"));

            menu.addSeparator();

            menu.add(new TableMenuEntry(this.listPanel.jTable1));

            menu.show(e.getComponent(), e.getX(), e.getY());

            // Publishes the IDs of whatever rows are selected at the moment of the right press.
            ComponentCopyController.setContext(selectedIds());
        }
    }

    /**
     * 列表中选中报告的ID
     */
    private Integer[] selectedIds() {
        // Every selected row must hold a BaogaoObject in column 0, or the cast below throws. With
        // no selection, an empty array is returned.
        int[] selections = this.listPanel.jTable1.getSelectedRows();
        Integer[] bgids = new Integer[selections.length];
        for (int i = 0; i < selections.length; i++) {
            BaogaoObject baogao = (BaogaoObject) this.listPanel.jTable1.getValueAt(selections[i], 0);
            bgids[i] = baogao.getId();
        }
        return bgids;
    }

    @Override
    public final void mouseReleased(MouseEvent e) {
    }

    @Override
    public final void mouseEntered(MouseEvent e) {
    }

    @Override
    public final void mouseExited(MouseEvent e) {
    }

    @Override
    public final void valueChanged(ListSelectionEvent e) {
        // Runs on every selection change. Delete is enabled only while at least one row is
        // selected.
        HtyclientView.getView()
                .setCanDeleteBaogao(this.listPanel.jTable1.getSelectedRowCount() > 0);
        // 记录选中报告的ID
        ComponentCopyController.setContext(selectedIds());
    }
}
