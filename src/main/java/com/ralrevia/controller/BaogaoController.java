/*
 * Drives the report panel: it builds the panel once, pre-fills its combo boxes and text areas from
 * recently used values, and lists goujian rows in a checkbox table whose checked rows are the
 * goujians attached to the current BaogaoObject. One shared instance is reused, and open swaps in
 * a new report by rebinding the panel fields to it and rebuilding the table through refreshTable
 * and addGoujianRow. Checkbox edits flow through onTableChanged. Row moves through
 * moveSelectedRows or onChange rewrite both the report's goujian order and its checked set from
 * the table. fillGongchengInfo copies project details from the first checked goujian into the
 * panel.
 */
package com.ralrevia.controller;

import com.ralrevia.object.BaogaoObject;
import com.ralrevia.object.GongChengObject;
import com.ralrevia.object.GoujianObject;
import com.ralrevia.view.BaogaoPanel;
import com.jalvonor.HtyclientView;
import com.jalvonor.util.BaogaoRegistry;
import com.jalvonor.util.CheckBoxCellRenderer;
import com.jalvonor.util.ProjectTreePanel;
import com.jalvonor.util.ReflectionUtil;
import com.jalvonor.util.TransferHandlerImpl;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DropMode;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;

import org.apache.commons.lang.StringUtils;
import org.jdesktop.beansbinding.BindingGroup;
import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AbstractListController;
import unnamed.GoujianManager;
import unnamed.IntTripleCallback;
import unnamed.RecentValueCache;
import unnamed.SaveOnChangeListener;

/**
 * 报告controller类
 * 管理报告面板及其构件列表
 */
public final class BaogaoController extends AbstractListController implements MouseListener, IntTripleCallback
{
    /**
     * Created once in the constructor and reused for every report opened through open.
     */
    BaogaoPanel panel = null;
    /**
     * Report currently shown; open replaces it on each call.
     */
    BaogaoObject baogaoObject;
    /**
     * The model initView installs on the table; onTableChanged reads it, while other methods fetch
     * the table's model directly.
     */
    DefaultTableModel tableModel;
    /**
     * Field bindings between baogaoObject and panel; null until the first open, and unbound before
     * rebinding so an earlier report stops receiving panel edits.
     */
    private BindingGroup bindingGroup = null;
    /**
     * Shared controller, created by the first open call.
     */
    private static BaogaoController instance;
    
    /**
     * A static ref to BaogaoController
     * If it is the first access , an instance of BaogaoController will be initialized , call initView.
     * @param baogaoObject Baogao object 
     * @return An instance of BaogaoController initialized to the selecting object.
     */
    public static BaogaoController open(BaogaoObject baogaoObject)
    {
        // The constructor only runs here, so initView runs once; later calls just drop the
        // previous report's bindings.
        if (instance == null)
        {
            instance = new BaogaoController();
        }
        else if (instance.bindingGroup != null)
        {
            instance.bindingGroup.unbind();
        }
        // The report must be set first, because bindFields and refreshTable both read
        // baogaoObject.
        instance.baogaoObject = baogaoObject;
        instance.bindingGroup = ComponentCopyController.bindFields(instance.baogaoObject, instance.panel);
        instance.refreshTable();
        return instance;
    }
    
    /**
     * Construct BaogaoController, it's private to protect the construction from external.
     */
    private BaogaoController()
    {
        // The panel must exist before fillFromJson and initView, which both call its getters;
        // loading recent values before initView means the save listeners are not yet attached
        // while they are applied.
        panel = new BaogaoPanel();
        fillFromJson();
        initView();
    }

    /**
     * 将json文件快速带入panel中,无需每次都重新输入
     */
    @Override
    protected void fillFromJson()
    {
        RecentValueCache.getInstance();
        JSONObject jsonObject = RecentValueCache.getValues();
        // Each key names a panel property; its read method is resolved on BaogaoPanel, and the
        // component it returns decides how the stored JSON array is applied.
        Iterator iterator = jsonObject.keys();

        while (iterator.hasNext())
        {
            String key = (String) iterator.next();
            try
            {
                // Any exception, such as a key with no matching getter or a value that is not a
                // JSON array, ends processing of that key only; components of other types are left
                // alone.
                Method method = ReflectionUtil.getReadMethod(key, panel.getClass());
                Object component = method.invoke(panel);
                if (component instanceof JComboBox)
                {
                    JComboBox comboBox = (JComboBox) component;
                    DefaultComboBoxModel comboDataModel = new DefaultComboBoxModel();
                    JSONArray array = jsonObject.getJSONArray(key);
                    // Entries are added from last to first, so the array's last entry becomes the
                    // first item: ["a","b","c"] yields c, b, a.
                    for (int i = array.length() - 1 ; i >= 0 ;i--)
                    {
                        comboDataModel.addElement(array.getString(i));
                    }
                    comboBox.setModel(comboDataModel);
                }
                else if (component instanceof JTextArea)
                {
                    JSONArray array = jsonObject.getJSONArray(key);
                    // Only the last array entry is shown; an empty array leaves the text area
                    // unchanged.
                    if (array.length() > 0)
                    {
                        String currentValue = array.getString(array.length() - 1);
                        ((JTextArea) component).setText(currentValue);
                    }
                }
            }
            catch (Exception e)
            {
            }
        }
    }

    @Override
    protected void initView()
    {
        ResourceBundle res = HtyclientView.getView().getResourceBundle();
        // Column 0 is the untitled checkbox column, and the gj.gjbh header sits over column 1,
        // which holds the GoujianObject itself; this order must match the values addGoujianRow
        // puts in each row.
        String[] cols = new String[]
        {
            "",
            res.getString("gj.gjbh"),
            res.getString("gj.name"),
            res.getString("gj.type"),
            res.getString("gj.gjbw"),
            res.getString("gj.csrq")
        };
        // refreshTable and onChange cast the table's model to DefaultTableModel, which this model
        // satisfies.
        tableModel = new CheckableTableModel(this);
        tableModel.addTableModelListener(new TableModelRefreshListener(this));
        tableModel.setColumnIdentifiers(cols);
        panel.getjTable1().setModel(tableModel);
        // Drag-and-drop inserts between rows; the transfer handler receives this controller, whose
        // onChange moves len rows from oldPos to newPos.
        panel.getjTable1().setDragEnabled(true);
        panel.getjTable1().setDropMode(DropMode.INSERT);
        // Single-interval selection keeps the selected rows contiguous, which moveSelectedRows
        // needs because it moves only rows[0] with a count of rows.length.
        panel.getjTable1().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        panel.getjTable1().setTransferHandler(new TransferHandlerImpl(this));
        // A fixed column order keeps view indices equal to model indices, so getValueAt(row, 0)
        // and getValueAt(row, 1) hit the checkbox and the goujian.
        panel.getjTable1().getTableHeader().setReorderingAllowed(false);
        panel.getjTable1().getColumnModel().getColumn(0).setCellRenderer(new CheckBoxCellRenderer());
        panel.getjTable1().getColumnModel().getColumn(1).setPreferredWidth(70);
        panel.getjTable1().getColumnModel().getColumn(2).setPreferredWidth(70);
        panel.getjTable1().getColumnModel().getColumn(3).setPreferredWidth(70);
        panel.getjTable1().getColumnModel().getColumn(4).setPreferredWidth(70);
        panel.getjTable1().addMouseListener(this);
        panel.getjTable1().setRowHeight(25);
        // Built for its effect on the table; no reference is kept.
        new CopyTableAction(panel.getjTable1());
        panel.getGongchengButton().addActionListener(new DisplayRefreshListener(this));
        panel.getBaogaoButton().addMouseListener(new ObjectPressAdapter(this));
        panel.getSelectButton().addMouseListener(new ListPressAdapter(this));
        panel.getDisplayButton().addMouseListener(new SelectionPressAdapter(this));
        // The display button gets its listener but stays hidden.
        panel.getDisplayButton().setVisible(false);
        OwnerActionListener ownerActionListener = new OwnerActionListener(this);
        panel.getUpButton().addActionListener(ownerActionListener);
        panel.getDownButton().addActionListener(ownerActionListener);

        SecondaryActionListener secondaryActionListener = new SecondaryActionListener(this);
        panel.getTreeUpButton().addActionListener(secondaryActionListener);
        panel.getTreeDownButton().addActionListener(secondaryActionListener);


        // One shared instance serves as a focus listener on the report description area and as an
        // item listener on each combo box.
        SaveOnChangeListener saveOnChangeListener = new SaveOnChangeListener() ;
        panel.getJianceibaogaoshuoming().addFocusListener(saveOnChangeListener);
        panel.getJianceiren1().addItemListener(saveOnChangeListener);
        panel.getZhujianren().addItemListener(saveOnChangeListener);
        panel.getJianceiren2().addItemListener(saveOnChangeListener);
        panel.getFuheren().addItemListener(saveOnChangeListener);
        panel.getShenheren().addItemListener(saveOnChangeListener);
        panel.getQianfaren().addItemListener(saveOnChangeListener);
        panel.getPizhunren().addItemListener(saveOnChangeListener);
        panel.getJiaoheren().addItemListener(saveOnChangeListener);
        panel.getBianzhiren().addItemListener(saveOnChangeListener);
        panel.getZhuguanren().addItemListener(saveOnChangeListener);
        panel.getWeituoren().addItemListener(saveOnChangeListener);
        panel.getFuzheren().addItemListener(saveOnChangeListener);
        panel.getWeituobianhao().addItemListener(saveOnChangeListener);
        panel.getWeituodanwei().addItemListener(saveOnChangeListener);
        panel.getGongchengmingcheng().addItemListener(saveOnChangeListener);
        panel.getShejidanwei().addItemListener(saveOnChangeListener);
        panel.getJianshedanwei().addItemListener(saveOnChangeListener);
        panel.getJianzhengdanwei().addItemListener(saveOnChangeListener);
        panel.getShigongdanwei().addItemListener(saveOnChangeListener);
        panel.getJianlidanwei().addItemListener(saveOnChangeListener);
        panel.getJiandudanwei().addItemListener(saveOnChangeListener);
        panel.getShoujiandanwei().addItemListener(saveOnChangeListener);
        panel.getYiqixinghao().addItemListener(saveOnChangeListener);
        panel.getJiandingzhenghao().addItemListener(saveOnChangeListener);
        panel.getYiqibianhao().addItemListener(saveOnChangeListener);
        panel.getJianceiyuanshijiluhao().addItemListener(saveOnChangeListener);
        panel.getJianceiyuanyin().addItemListener(saveOnChangeListener);
        panel.getJianceididian().addItemListener(saveOnChangeListener);
        panel.getJianceihuanjing().addItemListener(saveOnChangeListener);
        panel.getJiancei_jianzhengdanwei().addItemListener(saveOnChangeListener);
        panel.getJianzhengren_shanggangzhenghao().addItemListener(saveOnChangeListener);
        panel.getShiyanbianhao().addItemListener(saveOnChangeListener);
        panel.getJianceixingzhi().addItemListener(saveOnChangeListener);
        panel.getJianceiwendu().addItemListener(saveOnChangeListener);
        panel.getJianzhengren().addItemListener(saveOnChangeListener);
        // The description area therefore carries two focus listeners: this one and the
        // SaveOnChangeListener above.
        TextAreaFocusSaver textAreaFocusSaver = new TextAreaFocusSaver(this);
        panel.getJianceibaogaoshuoming().addFocusListener(textAreaFocusSaver);
        panel.getQitashuoming().addFocusListener(textAreaFocusSaver);
        panel.getJianceibaogaojielun().addFocusListener(textAreaFocusSaver);

        //外文版本
        if (HtyclientView.getView().isForeignLanguages())
        {
            // Each removal shifts the remaining tabs down, so removing index 0 five times drops
            // the first five tabs; the pane must hold at least five.
            panel.getjTabbedPane1().remove(0);
            panel.getjTabbedPane1().remove(0);
            panel.getjTabbedPane1().remove(0);
            panel.getjTabbedPane1().remove(0);
            panel.getjTabbedPane1().remove(0);
            panel.getGongchengButton().setVisible(false);
        }
    }
    
    final boolean checkGoujians()
    {
        List<GoujianObject> gjs = baogaoObject.getGoujianObjects();

        if (gjs == null || gjs.isEmpty())
        {
            return true;
        }
        return true;
    }

    private void addGoujianRow(DefaultTableModel model, GoujianObject g)
    {
        // The report that already holds this goujian, or null when none does, decides visibility
        // below.
        BaogaoObject ownerBaogao = BaogaoRegistry.getInstance().findByGoujianId(g.getId());

        // 按报告的显示模式过滤构件
        boolean shouldDisplay = true;
        // DISPLAY_MODE_ALL shows every goujian, SELECTED only those owned by this report, and
        // CANSELECTED those owned by it or by no report; any other mode leaves the row visible.
        if (baogaoObject.getDisplayMode() == BaogaoObject.DISPLAY_MODE_ALL)
        {
            shouldDisplay = true;
        }
        else if (baogaoObject.getDisplayMode() == BaogaoObject.DISPLAY_MODE_SELECTED)
        {
            shouldDisplay = baogaoObject.equals(ownerBaogao);
        }

        if (baogaoObject.getDisplayMode() == BaogaoObject.DISPLAY_MODE_CANSELECTED)
        {
            // Example: a goujian held by another report is hidden, while one held by no report is
            // shown.
            shouldDisplay = (ownerBaogao == null || baogaoObject.equals(ownerBaogao));
        }

        if (!shouldDisplay)
        {
            return;
        }

        // The row layout is checked flag, the GoujianObject itself, name, type label, position and
        // date, matching the column headers.
        Vector v = new Vector(20);
        v.add(baogaoObject.containsGoujian(g.getId()));
        v.add(g);
        v.add(g.getGjmc());
        // getGjlx is used as an index into GJLX_MC, so it must fall within that array.
        v.add(GoujianObject.GJLX_MC[g.getGjlx()]);
        v.add(g.getGjbw());
        v.add(g.getCsrq());
        model.addRow(v);

    }
    
    final void refreshTable()
    {
        DefaultTableModel model = (DefaultTableModel) panel.getjTable1().getModel();
        // All rows are cleared, then refilled either in the manager's active-item order or in the
        // report's saved id order.
        model.setRowCount(0);
        Iterator iter = GoujianManager.getInstance().activeItems();
        // With no saved order, every active goujian is offered in iteration order, subject to the
        // display filter.
        if (baogaoObject.getObjectOrder() == null || baogaoObject.getObjectOrder().isEmpty())
        {
            while (iter.hasNext())
            {
                GoujianObject g = (GoujianObject) iter.next();
                addGoujianRow(model, g);
            }
        }
        else
        {
            // With a saved order, only the ids listed there appear, in that order; ids the manager
            // no longer finds are skipped.
            for (Integer id : baogaoObject.getObjectOrder())
            {
                GoujianObject g = GoujianManager.getInstance().find(id);
                if (g == null)
                {
                    continue;
                }

                addGoujianRow(model, g);
            }
        }
    }
    
    @Override
    public void mousePressed(MouseEvent e)
    {
    }

    @Override
    public void mouseReleased(MouseEvent e)
    {
    }

    @Override
    public void mouseEntered(MouseEvent e)
    {
    }

    @Override
    public void mouseExited(MouseEvent e)
    {
    }

    @Override
    public void dispose()
    {
        // Unbinding detaches the current report from the panel fields; the shared instance and
        // panel stay for a later open.
        super.dispose();
        if (bindingGroup != null)
        {
            bindingGroup.unbind();
        }
    }
    
    @Override
    public JComponent getComponent()
    {
        return panel;
    }

    @Override
    public String toString()
    {
        // The label is the page number currently in the panel, plus the report number when it is
        // not blank, e.g. "报告2" or "报告2：" followed by that number.
        String s = "报告" + panel.getJianyanbaogao().getText();
        if (StringUtils.isNotBlank(baogaoObject.getBaogaobianhao()))
        {
            s += "：" + baogaoObject.getBaogaobianhao();
        }
        return s;
    }
    
    /**
     * 分页显示
     * @param index 当前报告的序号(从0开始)
     */
    public void updatePageInfo(int index)
    {
        try
        {
            // The index is zero-based and shown one-based: index 2 with 5 registered reports sets
            // the page text to 3 and formats bg.view.index.sm with 3 and 5.
            panel.getJianyanbaogao().setText(String.valueOf(index + 1));
            panel.getJLabel3().setText(HtyclientView.getView().getResource("bg.view.index.sm", index + 1, BaogaoRegistry.getInstance().size()));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    @Override
    public void mouseClicked(MouseEvent me)
    {
        // Only double clicks act.
        if (me.getClickCount() < 2)
        {
            return;
        }
        int row = panel.getjTable1().getSelectedRow();
        // Column 1 holds the GoujianObject, which is then located in the project tree by id.
        Object cellValue = panel.getjTable1().getValueAt(row, 1);
        if (cellValue instanceof GoujianObject)
        {
            GoujianObject g = (GoujianObject) cellValue;
            ProjectTreePanel.getInstance().selectGoujian(g.getId());
        }
    }

    @Override
    public void onChange(int oldPos, int len, int newPos)
    {
        
        DefaultTableModel model = (DefaultTableModel) panel.getjTable1().getModel();
        // moveRow shifts rows oldPos to oldPos+len-1 so the first lands at newPos: oldPos 3, len
        // 2, newPos 1 moves rows 3 and 4 to 1 and 2, and the selection follows to 1..2.
        model.moveRow(oldPos, oldPos + len - 1, newPos);
        panel.getjTable1().getSelectionModel().setSelectionInterval(newPos, newPos + len - 1);
        int count = panel.getjTable1().getRowCount();
        // The saved order and the checked set are rebuilt entirely from the table as it now
        // stands, so rows hidden by the display mode drop out of the saved order.
        if (baogaoObject.getObjectOrder() == null)
        {
            baogaoObject.setObjectOrder(new ArrayList<Integer>());
        }
        else
        {
            baogaoObject.getObjectOrder().clear();
        }
        baogaoObject.clearGoujians();
        for (int i = 0; i < count; i++)
        {
            GoujianObject g = (GoujianObject) panel.getjTable1().getValueAt(i, 1);
            // Every row joins the order, but only rows whose column 0 flag is set are added to the
            // report.
            boolean checked = (Boolean) panel.getjTable1().getValueAt(i, 0);
            if (checked)
            {
                baogaoObject.addGoujian(g.getId());
            }
            baogaoObject.getObjectOrder().add(g.getId());
        }
    }

    /**
     * 勾选或取消勾选构件时同步到报告
     */
    void onTableChanged(TableModelEvent event)
    {
        // Events with row -1 (header changes) or column -1 (whole-row inserts, deletes and
        // updates, as from addRow, setRowCount and moveRow) are ignored, so only single-cell edits
        // such as a checkbox toggle reach the sync code.
        if (tableModel.getRowCount() > 0 && event.getFirstRow() >= 0 && event.getColumn() >= 0)
        {
            // Only the event's first row is read; the goujian in its column 1 is the one added or
            // removed.
            Boolean checked = (Boolean) tableModel.getValueAt(event.getFirstRow(), 0);
            GoujianObject g = (GoujianObject) tableModel.getValueAt(event.getFirstRow(), 1);
            if (checked)
            {
                checkGoujians();
                // Checking a goujian also copies its csrq into the panel's jianceishijian field
                // and the report, so the most recently checked goujian sets that date.
                panel.getJianceishijian().setText(g.getCsrq());
                baogaoObject.setJianceishijian(g.getCsrq());
                baogaoObject.addGoujian(g.getId());
                return;
            }
            baogaoObject.removeGoujian(g.getId());
        }
    }

    /**
     * 以第一个勾选构件的工程信息填充面板
     */
    void fillGongchengInfo()
    {
        // Rows are scanned top to bottom and the first checked one is used: with rows 2 and 4
        // checked, row 2 supplies the project info.
        int count = tableModel.getRowCount();
        Object checkedGoujian = null;
        for (int i = 0; i < count; i++)
        {
            Boolean checked = (Boolean) panel.getjTable1().getValueAt(i, 0);
            if (checked)
            {
                checkedGoujian = panel.getjTable1().getValueAt(i, 1);
                break;
            }
        }
        // With nothing checked, only a warning is shown and the panel is left as it is.
        if (checkedGoujian == null)
        {
            BaogaoRegistry.showWarning("未选择构件，无法取得工程信息");
            return;
        }
        if (checkedGoujian instanceof GoujianObject)
        {
            GoujianObject g = (GoujianObject) checkedGoujian;
            GongChengObject gcxx = g.getGcxx();
            // A goujian with no project info gets a fresh GongChengObject, so the fields below are
            // still overwritten from it.
            if (gcxx == null)
            {
                gcxx = new GongChengObject();
            }
            panel.getWeituobianhao().setSelectedItem(gcxx.getWtbh());
            panel.getWeituoriqi().setText(gcxx.getWtrq());
            panel.getWeituodanwei().setSelectedItem(gcxx.getWtdw());
            panel.getGongchengmingcheng().setSelectedItem(gcxx.getGcmc());
            panel.getShejidanwei().setSelectedItem(gcxx.getSjdw());
            panel.getJianshedanwei().setSelectedItem(gcxx.getJsdw());
            panel.getYiqibianhao().setSelectedItem(gcxx.getYqbh());
            panel.getYiqixinghao().setSelectedItem(gcxx.getYqxh());
            panel.getJiandingzhenghao().setSelectedItem(gcxx.getJdzh());
            panel.getShigongdanwei().setSelectedItem(gcxx.getSgdw());
            panel.getJianlidanwei().setSelectedItem(gcxx.getJldw());
            panel.getJiandudanwei().setSelectedItem(gcxx.getJddw());
            panel.getShoujiandanwei().setSelectedItem(gcxx.getSjdw());
            // The construction date comes from the goujian itself rather than from the project
            // info.
            panel.getShigongriqi().setText(g.getJzrq());
        }
        BaogaoRegistry.showInfo("操作成功！");
    }

    void showBaogaoMenu(MouseEvent event)
    {
        JPopupMenu menu = new JPopupMenu();
        ResourceBundle res = HtyclientView.getView().getResourceBundle();
        JMenuItem yxsjItem = new JMenuItem(res.getString("bg.view.bgzc.yxsj"));
        JMenuItem kxsjItem = new JMenuItem(res.getString("bg.view.bgzc.kxsj"));
        JMenuItem qbsjItem = new JMenuItem(res.getString("bg.view.bgzc.qbsj"));
        // One listener serves all three display-mode items and is handed the items themselves.
        DisplayModeListener menuListener = new DisplayModeListener(this, yxsjItem, qbsjItem, kxsjItem);
        yxsjItem.addActionListener(menuListener);
        menu.add(yxsjItem);
        menu.addSeparator();
        kxsjItem.addActionListener(menuListener);
        menu.add(kxsjItem);
        qbsjItem.addActionListener(menuListener);
        menu.add(qbsjItem);
        // The popup opens directly under the clicked component, at x 0 and y equal to its height.
        menu.show(event.getComponent(), 0, event.getComponent().getHeight());
    }

    void showSelectMenu(MouseEvent event)
    {
        JPopupMenu menu = new JPopupMenu();
        JMenuItem qxItem = new JMenuItem(HtyclientView.getView().getResource("bg.view.xz.qx"));
        JMenuItem fxItem = new JMenuItem(HtyclientView.getView().getResource("bg.view.xz.fx"));
        // Both items share one listener, which is handed only the first item.
        MenuSelectionListener menuListener = new MenuSelectionListener(this, qxItem);
        qxItem.addActionListener(menuListener);
        menu.add(qxItem);
        fxItem.addActionListener(menuListener);
        menu.add(fxItem);
        menu.show(event.getComponent(), 0, event.getComponent().getHeight());
    }

    /**
     * 将选中的行上移或下移一行
     */
    void moveSelectedRows(ActionEvent event)
    {
        // The contiguous selected block moves by one row, and the bounds check rejects moves past
        // either end: with 5 rows and rows 3 and 4 selected, moving down gives target 4, and 4 + 2
        // > 5, so nothing moves.
        int[] rows = panel.getjTable1().getSelectedRows();
        if (rows.length != 0)
        {
            int target;
            // Any source other than the up button counts as down.
            if (event.getSource() == panel.getUpButton())
            {
                target = rows[0] - 1;
            }
            else
            {
                target = rows[0] + 1;
            }
            if (target >= 0 && target + rows.length <= panel.getjTable1().getRowCount())
            {
                onChange(rows[0], rows.length, target);
            }
        }
    }

    void moveTreeSelection(ActionEvent event)
    {
        // The up button moves the tree selection by -1; any other source moves it by +1.
        if (event.getSource() == panel.getTreeUpButton())
        {
            ProjectTreePanel.getInstance().moveSelection(-1);
            return;
        }
        ProjectTreePanel.getInstance().moveSelection(1);
    }

    boolean canCheckGoujian(GoujianObject g)
    {
        return checkGoujians();
    }
}
