/*
 * Keeps one shared, in-memory list of BaogaoObject reports, reached through getInstance, and adds
 * static Swing helpers for dialogs, centring a window on the main frame, and setting up tables.
 * Lookups, removal and id assignment each scan the list in order. The dialog helpers show at once
 * when called on the event dispatch thread and otherwise pass the work to it. initTable installs a
 * DefaultTableModel and renderers on a table. fillTable then casts that model back and rebuilds
 * its rows from an iterator and a list of ColumnSpec entries, so initTable must run on the table
 * first.
 */
package com.jalvonor.util;

import com.ralrevia.object.BaogaoObject;
import com.jalvonor.HtyclientView;

import java.awt.Container;
import java.awt.Point;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import org.apache.commons.lang.StringUtils;
import org.jdesktop.beansbinding.BeanProperty;

/**
 * 报告管理器
 */
public class BaogaoRegistry {

	/**
	 * 显示错误提示
	 */
	public static void showError(final String msg) {

		// Off the event dispatch thread the dialog is queued with invokeLater, so the caller
		// returns before the message appears.
		if (SwingUtilities.isEventDispatchThread())

			JOptionPane.showMessageDialog(
					HtyclientView.getView().getFrame(),
					msg,
					HtyclientView.getView().getResource(
							"common.dialog.title.error"),
					JOptionPane.ERROR_MESSAGE);
		else
			SwingUtilities.invokeLater(new ErrorDialogTask(msg));

	}

	/**
	 * 显示警告提示
	 */
	public static void showWarning(final String msg) {
		if (SwingUtilities.isEventDispatchThread())

			JOptionPane.showMessageDialog(
					HtyclientView.getView().getFrame(),
					msg,
					HtyclientView.getView().getResource(
							"common.dialog.title.warn"),
					JOptionPane.WARNING_MESSAGE);
		else
			SwingUtilities.invokeLater(new WarningDialogTask(msg));
	}

	/**
	 * 提示信息
	 */
	public static void showInfo(final String msg) {

		if (SwingUtilities.isEventDispatchThread())

			JOptionPane.showMessageDialog(
					HtyclientView.getView().getFrame(),
					msg,
					HtyclientView.getView().getResource(
							"common.dialog.title.info"),
					JOptionPane.INFORMATION_MESSAGE);
		else
			try {
				// Unlike showError and showWarning, invokeAndWait blocks the calling thread until
				// the dialog is closed. Interruption or a failure inside the task is only printed.
				SwingUtilities.invokeAndWait(new InfoDialogTask(msg));
			} catch (InvocationTargetException | InterruptedException ex) {
				ex.printStackTrace();
			}

	}

	/**
	 * 提示确认窗口
	 */
	public static int showConfirm(String msg) {
		// Returns JOptionPane.YES_OPTION, NO_OPTION or CLOSED_OPTION. This helper does not check
		// the thread or switch to the event dispatch thread itself.
		return JOptionPane.showConfirmDialog(HtyclientView.getView().getFrame(),
				msg,
				HtyclientView.getView().getResource(
						"common.dialog.title.warn"),
				JOptionPane.YES_NO_OPTION);
	}
	
	/**
	 * 将容器放在主窗体中居中的位置
	 *
	 * @param panel 要居中的容器
	 */
	public static void centerOnFrame(Container panel){
		JFrame frame = HtyclientView.getView().getFrame();
		Point location = frame.getLocation();
		// Example: a frame at x=100 with width 800 and a panel of width 400 give x = 100 + 200 =
		// 300. A panel wider than the frame ends up left of the frame's edge.
		int x = location.x + (frame.getWidth() - panel.getWidth()) / 2;
		int y = location.y + (frame.getHeight() - panel.getHeight()) / 2;
		panel.setLocation(x, y);
	}

	/**
	 * Raw list of BaogaoObject. It is created in the constructor and never reassigned, so the null
	 * checks in the methods below do not trigger.
	 */
	private List baogaos;

	private BaogaoRegistry() {
		baogaos = new ArrayList();
	}

	/**
	 * 清空报告
	 */
	public void clear() {
		if (baogaos != null)
			baogaos.clear();
	}

	/**
	 * 添加
	 */
	public void add(BaogaoObject obj) {

		// Only objects without an id get one, and it comes from the registry's current maximum id.
		// add does not check for an existing entry, so an object that arrives with an id can
		// duplicate one already stored.
		if (obj.getId() == null) {
			obj.setId(getInstance().nextId());
			obj.setBaogaobianhao(BaogaoNumbering.format(obj.getId()));
		}

		baogaos.add(obj);
	}

	/**
	 * 通过编号找报告
	 */
	public BaogaoObject findById(Integer id) {
		if (baogaos == null)
			return null;

		for (Object object : baogaos) {
			BaogaoObject obj = (BaogaoObject) object;
			// Every stored object must have a non-null id, or this unboxing comparison throws. The
			// first match wins.
			if (obj.getId().equals(id))
				return obj;
		}

		return null;
	}

	/**
	 * 通过goujianId找报告
	 */
	public BaogaoObject findByGoujianId(Integer goujianId) {
		if (baogaos == null)
			return null;

		for (Object object : baogaos) {
			BaogaoObject obj = (BaogaoObject) object;
			// Returns the first report, in list order, whose containsGoujian accepts the id.
			if (obj.containsGoujian(goujianId))
				return obj;
		}

		return null;
	}

	/**
	 * 通过编号移除报告
	 */
	public BaogaoObject removeById(Integer id) {

		for (Object object : baogaos) {
			BaogaoObject obj = (BaogaoObject) object;
			if (obj.getId().equals(id)) {
				// Returning right after the removal keeps the for-each from stepping on, which
				// would throw ConcurrentModificationException.
				baogaos.remove(obj);
				return obj;
			}
		}

		return null;
	}

	/**
	 * 从各报告的构件顺序中移除
	 * 
	 * @param objectId
	 *            构件id
	 */
	public void removeFromObjectOrder(Integer objectId) {

		Iterator iterator = iterator();
		if (iterator == null)
			return;

		while (iterator.hasNext()) {
			BaogaoObject baogao = (BaogaoObject) iterator.next();
			// Reports without an object order are skipped.
			if (baogao.getObjectOrder() != null)
				baogao.getObjectOrder().remove(objectId);
		}
	}

	/**
	 * 添加到各报告的构件顺序中
	 * 
	 * @param objectId
	 *            构件id
	 */
	public void addToObjectOrder(Integer objectId) {

		Iterator iterator = iterator();
		if (iterator == null)
			return;

		while (iterator.hasNext()) {
			BaogaoObject baogao = (BaogaoObject) iterator.next();
			// The id is appended only when absent, so repeated calls do not duplicate it.
			if (baogao.getObjectOrder() != null)
				if (!baogao.getObjectOrder().contains(objectId))
					baogao.getObjectOrder().add(objectId);
		}
	}

	/**
	 * 报告数
	 */
	public int size() {
		return baogaos.size();
	}

	/**
	 * 获取下一个id
	 */
	public int nextId() {
		if (baogaos == null)
			return 0;

		// Example: stored ids 1, 4 and 2 give 5, and an empty list gives 1. Removing the highest
		// id lets that id be handed out again.
		int id = 0;
		for (Object object : baogaos) {
			BaogaoObject obj = (BaogaoObject) object;
			if (obj.getId() > id)
				id = obj.getId();
		}

		return id + 1;
	}

	/**
	 * 报告迭代器
	 */
	public Iterator iterator() {
		if (baogaos == null)
			return null;

		return baogaos.iterator();

	}

	private static BaogaoRegistry instance;

	/**
	 * 单例
	 */
	public static BaogaoRegistry getInstance() {
		// Lazy creation, with no locking.
		if (instance == null)
			instance = new BaogaoRegistry();
		return instance;
	}

	/**
	 * Returns the live list itself, so changes made through it change the registry.
	 */
	public List getList() {
		return baogaos;
	}

	/**
	 * 初始化表头
	 */
	public static void initTable(String[] names, JTable table) {
		// Uses the non-editable model, the striped renderer, no width limits and centred cells.
		initTable(names, null, table, null, null, SwingConstants.CENTER);
	}

	/**
	 * 初始化表
	 * 
	 * @param names
	 *            表头名称
	 * @param widths
	 *            设置列宽度,0或null:自适应
	 * @param defaultTableModel
	 *            为null时使用默认模型
	 * @param defaultTableCellRenderer
	 *            为null时使用默认渲染器
	 */
	public static void initTable(String[] names, int[] widths,
			JTable table,
			DefaultTableModel defaultTableModel,
			DefaultTableCellRenderer defaultTableCellRenderer,
			int align) {

		// 表
		if (defaultTableModel == null)
			defaultTableModel = new NonEditableTableModel();
		// The model's columns come from names. After setModel, the loop below runs over exactly
		// those columns.
		defaultTableModel.setColumnIdentifiers(names);
		table.setModel(defaultTableModel);
		// 单元格渲染
		if (defaultTableCellRenderer == null)
			defaultTableCellRenderer = new StripedTableCellRenderer();
		defaultTableCellRenderer.setHorizontalAlignment(align); // 表格内容按align对齐

		for (int i = 0; i < table.getColumnCount(); i++) {
			table.getColumnModel().getColumn(i)
					.setCellRenderer(defaultTableCellRenderer);
			// Only the maximum width is set. A null array, a missing entry, or zero leaves the
			// column to size freely.
			if (widths != null && widths.length > i && widths[i] > 0)
				table.getColumnModel().getColumn(i).setMaxWidth(widths[i]);
		}

		// 表头居中
		DefaultTableCellRenderer cr = (DefaultTableCellRenderer) table
				.getTableHeader().getDefaultRenderer();
		// The header's default renderer is shared by all header cells, so the centring applies to
		// every column title.
		table.getTableHeader().setReorderingAllowed(false);// 设置不能拖拽排序
		cr.setHorizontalAlignment(SwingConstants.CENTER); // 表头居中
	}
	
	/**
	 * 填充表
	 */
	public static void fillTable(JTable table, Iterator rows,
			List columnSpecs) {

		DefaultTableModel tableModel = (DefaultTableModel) table.getModel();
		// Existing rows are cleared first, so a null iterator leaves an empty table.
		tableModel.setRowCount(0);

		if (rows == null)
			return;

		int index = 0;
		while (rows.hasNext()) {
			Object row = rows.next();

			// The row number starts at 1, because it is incremented before any column reads it.
			index++;

			Vector vector = new Vector();

			for (ColumnSpec columnSpec : (List<ColumnSpec>) columnSpecs) {

				Object value;
				
				// A blank property puts the row object itself in the cell, and "index" puts the
				// 1-based row number. Any other property is read from the row through a
				// BeanProperty path.
				if (StringUtils.isNotBlank(columnSpec.getProperty())) {
					if ("index".equals(columnSpec.getProperty())) {
						value = index;
					} else {
						// 获取字段
						BeanProperty beanProperty = BeanProperty.create(columnSpec.getProperty());
						value = beanProperty.getValue(row);
						// 是null的替换
						if (value == null) {
							// A null value becomes the column's default or an empty string. The
							// Boolean check runs after this, so a Boolean default is also shown as
							// 是 or 否.
							if (columnSpec.getDefaultValue() != null)
								value = columnSpec.getDefaultValue();
							else
								value = "";
						}
						// boolean的处理
						if (value instanceof Boolean) {
							value = (Boolean) value ? "是" : "否";
						}
					}
				} else {
					value = row;
				}

				vector.add(value);

			}

			// Cell order follows columnSpecs, which has to match the column names given to
			// initTable.
			tableModel.addRow(vector);
		}
	}
}
