/*
 * Builds and drives the left project tree: a root with four fixed category nodes for data file
 * settings, components, reports and the recycle bin, and component and report leaves under their
 * categories. One lazily created instance holds the tree, its model and these nodes.
 * createTreePanel must run before most other methods, because they use the fields it sets.
 * Selection changes come back through handleNodeSelection, which swaps the right-hand panel and
 * updates the view's action flags. Most node changes end in refreshTree so the displayed tree
 * catches up.
 */
package com.jalvonor.util;

import com.ralrevia.controller.BaogaoListController;
import com.ralrevia.controller.GoujianDeletedController;
import com.ralrevia.controller.GoujianListController;
import com.ralrevia.object.BaogaoObject;
import com.ralrevia.object.GoujianObject;
import com.jalvonor.HtyclientView;
import com.jalvonor.object.TreeMenuObject;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import unnamed.AbstractListController;
import unnamed.CrackDeviceReader;
import unnamed.DanweixinxiView;
import unnamed.GoujianManager;

/*
 * 项目树总控制类
 * 此类生成的树每个节点对应的类型有
 * 						1.项目的第一级节点——项目文件
 * 										|—— 数据文件设定
 * 										|—— 构件列表
 * 										|—— 报告列表
 * 										|—— 回收站
 * 						根节点和第一级节点类型是
 * 							TreeMenuObject
 * 						2.构件节点的类型是
 * 							GoujianObject
 * 						3.报告节点的类型是
 * 							BaogaoObject
 * 对外提供方法入口		
 */
public final class ProjectTreePanel {
	
	/*
	 * HTYCLIENTVIEW 实例
	 */
	HtyclientView view;

	/*
	 * 单例
	 */
	private static ProjectTreePanel instance;
	
	/**
	 * Synchronized so that concurrent first calls create only one instance. The constructor
	 * captures HtyclientView.getView() as it is at that call.
	 */
	public static synchronized ProjectTreePanel getInstance() {
		if (instance == null) {
			instance = new ProjectTreePanel();
		}
		return instance;
	}
	
	/*
	 * 左侧项目树
	 */
	JTree tree;	
	/*
	 * 左侧项目树模型
	 */
	private DefaultTreeModel treeModel;
	/*
	 * 左侧项目树根节点
	 */
	private DefaultMutableTreeNode rootNode;
	/*
	 * 数据文件设定节点
	 */
	private DefaultMutableTreeNode dataFileNode;
	/*
	 * 构件列表节点
	 */
	private DefaultMutableTreeNode goujianNode;
	/*
	 * 报告列表节点
	 */
	private DefaultMutableTreeNode baogaoNode;
	/*
	 * 构件回收站节点
	 */
	private DefaultMutableTreeNode deletedNode;

	/*
	 * 私有构造器
	 */
	private ProjectTreePanel() {
		view = HtyclientView.getView();
	}
	
	/*
	 * 中间面板控制器
	 */
	AbstractListController currentPanel = null;
	
	/**
	 * A negative direction moves to the previous sibling, anything else to the next. At either end
	 * the sibling is null and the selection stays, so -1 on the first component does nothing. A
	 * current selection is required, because getSelectionPath() is null when nothing is selected.
	 */
	public final void moveSelection(int direction) {
		DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode) tree.getSelectionPath().getLastPathComponent();
		DefaultMutableTreeNode nextNode = null;
		if(direction < 0 ) {
			nextNode = currentNode.getPreviousSibling();
		} else {
			nextNode = currentNode.getNextSibling();
		}
		if(nextNode != null) {
			getInstance().selectNode(nextNode);
		}
	}
	
	/**
	 * Empties the component and report stores and the three list nodes. The root and the data file
	 * node stay.
	 */
	public final void reset() {
		GoujianManager.getInstance().clear();
		BaogaoRegistry.getInstance().clear();
		goujianNode.removeAllChildren();
		baogaoNode.removeAllChildren();
		deletedNode.removeAllChildren();
		HtyclientView.getView().getTreeUtil().refreshResources();
	}
	
	/*
	 * 更新根节点信息
	 */
	public final void updateWljMenu(String menuText){
		// TREE_MENU_WLJ is the same constant used as the root's user object, so changing its menu
		// object relabels the root without touching any node.
		TreeMenuObject wljMenu =TreeMenuObject.TREE_MENU_WLJ;
		wljMenu.setMenuObject(menuText);
		refreshTree();
	}
	
	/**
	 * 更新左侧节点个数显示
	 */
	public final void refreshResources(){
		//更新构件个数显示
		String goujianMenuText=HtyclientView.getView().getResource("tree.component",
				GoujianManager.getInstance().countActive());		
		// The three constants are the user objects of the category nodes, so setting their text
		// relabels those nodes. For example, with 3 active components the label comes from the
		// "tree.component" resource and the value 3.
		TreeMenuObject goujianMenu=TreeMenuObject.TREE_MENU_GOUJIAN_LIST;	
		goujianMenu.setMenuObject(goujianMenuText);
		
		//更新报告个数显示
		String baogaoMenuText=HtyclientView.getView().getResource("tree.report",
				BaogaoRegistry.getInstance().size());	
		TreeMenuObject baogaoMenu=TreeMenuObject.TREE_MENU_BAOGAO_LIST;
		baogaoMenu.setMenuObject(baogaoMenuText);
		
		//更新回收站个数显示
		String goujianDeletedMenuText=HtyclientView.getView().getResource("tree.deleted.component",
				GoujianManager.getInstance().countDeleted());
		TreeMenuObject goujianDeletedMenu=TreeMenuObject.TREE_MENU_GOUJIAN_DELETED_LIST;
		goujianDeletedMenu.setMenuObject(goujianDeletedMenuText);
		
		refreshTree();
	}
	
	/*
	 * 添加构件到构件列表
	 */
	public final int addGoujian(GoujianObject goujian) {
		//添加到左测项目树
		TreeMenuObject menuObject=TreeMenuObject.goujianMenu(goujian);
		DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(menuObject);
		goujianNode.add(childNode);
		refreshTree();
		// The new child is always appended, so the returned index is the last position: 2 if two
		// components were already listed.
		return this.goujianNode.getIndex(childNode);
	}
	
	/*
	 * 清除左侧项目树的构件信息
	 */
	public final void clearGoujians(){
		// Unlike reset, this leaves the component store alone and does not call refreshTree.
		goujianNode.removeAllChildren();
	}
	
	/*
	 * 添加报告到报告列表
	 */
	public final void addBaogao(BaogaoObject baogao) {
		TreeMenuObject menu=TreeMenuObject.baogaoMenu(baogao);
		DefaultMutableTreeNode tmpNode = new DefaultMutableTreeNode(menu);
		baogaoNode.add(tmpNode);
		refreshTree();		
	}
	
	/*
	 * 把构件移除出构件列表
	 */
	@SuppressWarnings("rawtypes")
	public final void removeGoujians(java.util.List idList) {
		// Matches are collected first and detached after the scan. Removing them inside the index
		// loop would shift later children and skip some.
		int count = goujianNode.getChildCount();
		List<DefaultMutableTreeNode> stack = new ArrayList<DefaultMutableTreeNode>();
		//查找id 对应的构件
		for (int i = 0; i < count; i++) {
			DefaultMutableTreeNode tmpNode = (DefaultMutableTreeNode) goujianNode
					.getChildAt(i);
			TreeMenuObject obj = (TreeMenuObject) tmpNode.getUserObject();
			GoujianObject goujianObj = (GoujianObject) obj.getMenuObject();
			//遍历IdList
			for (int j = 0; j < idList.size(); j++) {
				// The caller's list is changed: each match removes its id, so any ids left
				// afterwards had no node. An id listed twice is used up once per matching node.
				if (goujianObj.getId().equals(idList.get(j))) {
					//idList删除当前id 以保证IdList的size始终是当前未处理的id数量
					idList.remove(j);
					// 放入栈中
					stack.add(tmpNode);
					//内层循环结束
					break;
				}
			}
		}
		//移出构件
		for (DefaultMutableTreeNode tmpNode : stack) {
			tmpNode.removeFromParent();
		}
		// Selecting a different node fires the selection listener, which opens that node's panel.
		if(goujianNode.getChildCount()>0){
			selectNode(goujianNode.getChildAt(0));
		}else{
			selectNode(deletedNode);
		}
		refreshTree();
	}	
	
	/*
	 * 高亮树节点
	 */
	public final void selectGoujian(Integer id) {
		// Every component leaf is checked and each match is selected in turn. With duplicate ids
		// the last match ends up selected; with no match the selection is unchanged.
		int count = goujianNode.getChildCount();
		for (int i = 0; i < count; i++) {
			DefaultMutableTreeNode tmpNode = (DefaultMutableTreeNode) goujianNode.getChildAt(i);
			TreeMenuObject obj = (TreeMenuObject) tmpNode.getUserObject();
			GoujianObject goujianObj = (GoujianObject) obj.getMenuObject();			
			if (goujianObj.getId().equals(id)) {
				selectNode(tmpNode);
			}			
		}
	}
	
	/**
	 * 从报告集合中按照id移除报告
	 * @param id
	 */
	public final void removeBaogao(Integer id){
		// Removes only the first matching report and returns at once, so the stale count is not
		// used after removal. It then selects the first remaining report, or the report list node
		// if none remain.
		int count = baogaoNode.getChildCount();
		for (int i = 0; i < count; i++) {
			DefaultMutableTreeNode tmpNode = (DefaultMutableTreeNode) baogaoNode.getChildAt(i);
			TreeMenuObject obj = (TreeMenuObject) tmpNode.getUserObject();
			BaogaoObject baogaoObj = (BaogaoObject) obj.getMenuObject();			
			if (baogaoObj.getId().equals(id)) {
				tmpNode.removeFromParent();
				
				if(baogaoNode.getChildCount()>0){
					selectNode(baogaoNode.getChildAt(0));
				}else{
					selectNode(baogaoNode);
				}				
				refreshTree();		
								
				return ;
			}
		}		
	}
		
	/*
	 * 根据ID 高亮 报告子接点
	 */
	public final void selectBaogao(Integer id) {
		// Same scan as selectGoujian, over the report leaves.
		int count = baogaoNode.getChildCount();
		for (int i = 0; i < count; i++) {
			DefaultMutableTreeNode tmpNode = (DefaultMutableTreeNode) baogaoNode
					.getChildAt(i);
			TreeMenuObject obj = (TreeMenuObject) tmpNode.getUserObject();
			BaogaoObject baogaoObj = (BaogaoObject) obj.getMenuObject();
			if (baogaoObj.getId().equals(id)) {
				selectNode(tmpNode);
			}
		}
	}
	
	/*
	 * 选中构件根节点
	 */
	public final void selectGoujianRoot() {
		// Clearing first makes the next selection a change even when this node was already
		// selected, so the listener fires and its panel reopens.
		tree.getSelectionModel().clearSelection();
		selectNode(goujianNode);
	}
	
	/*
	 * 选中回收站根节点
	 */
	public final void selectDeletedRoot() {
		// Clears then selects, as above, so the recycle bin panel reopens.
		tree.getSelectionModel().clearSelection();
		selectNode(deletedNode);
	}
		
	/*
	 * 刷新TREE
	 */
	public final void refreshTree(){
		// updateUI must run on the event thread. From any other thread the refresh is queued
		// through TreeRefresher and happens after this method returns.
		if (SwingUtilities.isEventDispatchThread()) {
			tree.updateUI();
		} else {
			SwingUtilities.invokeLater(new TreeRefresher(this));
		}	
	}
	
	/*
	 * 展开全部节点
	 */
	public final void expandAll() {
		// getRowCount is read again on every pass, so rows revealed by expanding are visited too.
		// With rows 0 to 4, if row 1 gains 3 children the loop runs to row 7.
		for (int i = 0; i < tree.getRowCount(); i++) {
			tree.expandRow(i);
		}
	}

	/*
	 * 选中树的节点
	 */
	private void selectNode(TreeNode node){
		// The node must be in treeModel's tree, because its path is built from the model's root.
		// Replacing the selection fires TreeSelectionHandler when the path changes.
		TreePath treePath=new TreePath(treeModel.getPathToRoot(node));
		tree.getSelectionModel().setSelectionPath(treePath);
	}
	
	/*
	 * 清除选中状态
	 */
	public final void clearSelection(){
		tree.getSelectionModel().clearSelection();
	}
	
	/*
	 *创建树面板 
	 */
	public final JComponent createTreePanel() {
		// 声明tree树中的需要的构造节点和tree
		tree = new JTree();
		// 添加滚动条
		JScrollPane scrollPane = new JScrollPane();
		// Returns the scroll pane to embed, not the tree itself.
		scrollPane.setBorder(BorderFactory.createEmptyBorder());
		scrollPane.setViewportView(tree);
		tree.setShowsRootHandles(true);
		// 为tree设置监听器
		tree.setCellRenderer(new ProjectTreeCellRenderer(this));
		// The listener is on the selection model, so selecting through selectNode opens panels
		// just as clicks do.
		tree.getSelectionModel().addTreeSelectionListener(new TreeSelectionHandler(this));
		tree.addMouseListener(new ProjectTreeMouseListener(this));
		//根节点
		rootNode = new DefaultMutableTreeNode();
		rootNode.setUserObject(TreeMenuObject.TREE_MENU_WLJ);

		// 数据文件设定
		dataFileNode = new DefaultMutableTreeNode(TreeMenuObject.TREE_MENU_SJWJSD);
		rootNode.add(dataFileNode);
	
		// 构件列表
		goujianNode = new DefaultMutableTreeNode(TreeMenuObject.TREE_MENU_GOUJIAN_LIST);
		rootNode.add(goujianNode);
		
		// 报告列表
		baogaoNode = new DefaultMutableTreeNode(TreeMenuObject.TREE_MENU_BAOGAO_LIST);
		rootNode.add(baogaoNode);
		
		// 回收站
		deletedNode = new DefaultMutableTreeNode(TreeMenuObject.TREE_MENU_GOUJIAN_DELETED_LIST);
		rootNode.add(deletedNode);
		
		// 初始化树的构造函数 传入根节点
		treeModel = new DefaultTreeModel(rootNode);
		// The model is set only after all four category nodes are attached, so they show from the
		// first paint.
		tree.setModel(treeModel);
		return scrollPane;
	}

	/*
	 * 处理节点选中或鼠标点击，根据需要显示构件详细信息或报告详细信息，右键时弹出菜单
	 */
	static void handleNodeSelection(ProjectTreePanel owner, TreePath path, MouseEvent trigger) {
		// A null trigger means there was no mouse event, so no popup is shown. Every node's user
		// object must be a TreeMenuObject, which createTreePanel, addGoujian and addBaogao all
		// ensure.
		DefaultMutableTreeNode node= (DefaultMutableTreeNode) path.getLastPathComponent();
		TreeMenuObject menu = (TreeMenuObject) node.getUserObject();
		// 是否构件 是否报告
		boolean isGoujian = menu.isGoujian();
		boolean isBaogao = menu.isBaogao();
		JPopupMenu popup = null;
		if (isGoujian) {
			GoujianObject goujian = (GoujianObject) menu.getMenuObject();
			if (trigger != null && SwingUtilities.isRightMouseButton(trigger)) {
				popup = new JPopupMenu(); 
				popup.add(HtyclientView.getView().getActionMap().get("deleteGoujian"));
				popup.show(trigger.getComponent(), trigger.getX(), trigger.getY());
			}
			// The old panel is disposed before the opener thread starts. That thread only queues
			// the open, so the new panel appears after this method returns.
			if (owner.currentPanel != null) {
				owner.currentPanel.dispose();
			}
			new Thread(new GoujianOpener(owner, goujian)).start();
		} else if (isBaogao) {
			// For reports, disposal comes before the popup. The node is passed so the panel can
			// find the report's position.
			if (owner.currentPanel != null) {
				owner.currentPanel.dispose();
			}
			BaogaoObject baogao = (BaogaoObject) menu.getMenuObject();
			if (trigger != null && SwingUtilities.isRightMouseButton(trigger)) {
				popup = new JPopupMenu(); 
				popup.add(HtyclientView.getView().getActionMap().get("printVeiw"));
				popup.add(HtyclientView.getView().getActionMap().get("deleteBaogao"));
				popup.show(trigger.getComponent(), trigger.getX(), trigger.getY());
			}
			new Thread(new BaogaoOpener(owner, baogao, node)).start();				
		} else {
			// On category nodes a right click only shows a menu and returns early, skipping the
			// disposal and the action flags below.
			if (trigger != null && SwingUtilities.isRightMouseButton(trigger)) {
				popup = new JPopupMenu();
			// For the root, the connect action is enabled only when CrackDeviceReader reports no
			// connection.
			if (TreeMenuObject.TREE_MENU_WLJ.equals(menu)) {
					CrackDeviceReader.getInstance();
					if(CrackDeviceReader.isConnected()){
						HtyclientView.getView().setCanConnect(false);
					}else{
						HtyclientView.getView().setCanConnect(true);
					}	
					popup.add(new JMenuItem(HtyclientView.getView().getActionMap().get("open")));
					popup.add(new JMenuItem(HtyclientView.getView().getActionMap().get("save")));	
					popup.add(new JMenuItem(HtyclientView.getView().getActionMap().get("saveAs")));
				} else if (TreeMenuObject.TREE_MENU_GOUJIAN_LIST.equals(menu)) {
					popup.add(new JMenuItem(HtyclientView.getView().getActionMap().get("importGoujianFromHty")));
				} else if (TreeMenuObject.TREE_MENU_BAOGAO_LIST.equals(menu)) {
					popup.add(new JMenuItem(HtyclientView.getView().getActionMap().get("addBaogao")));
				}
				popup.show(trigger.getComponent(), trigger.getX(), trigger.getY());
				return;
			} else {
				if (owner.currentPanel != null) {
					owner.currentPanel.dispose();
				}
				// TREE_MENU_WLJ matches none of these branches, so selecting the root disposes the
				// current panel and leaves the right side unchanged.
				if (TreeMenuObject.TREE_MENU_SJWJSD.equals(menu)) {
					owner.view.setRightComponent(DanweixinxiView.getInstance());
				} else if (TreeMenuObject.TREE_MENU_GOUJIAN_LIST.equals(menu)) {
					owner.view.setRightComponent(GoujianListController.getInstance());
				} else if (TreeMenuObject.TREE_MENU_BAOGAO_LIST.equals(menu)) {
					owner.view.setRightComponent(BaogaoListController.getInstance());
				} else if (TreeMenuObject.TREE_MENU_GOUJIAN_DELETED_LIST.equals(menu)) {
					owner.view.setRightComponent(GoujianDeletedController.getInstance());
				}	
			}
		}
		// Reached for leaves and plain category selections. Component actions are enabled only for
		// a component leaf and report actions only for a report leaf; restore and clear are turned
		// off in every case here.
		HtyclientView.getView().setCanDeleteGoujian(isGoujian);
		HtyclientView.getView().setCanAddCrack(isGoujian);
		HtyclientView.getView().setCanDeleteBaogao(isBaogao);
		HtyclientView.getView().setCanPrintVeiw(isBaogao);
		HtyclientView.getView().setCanRestoreGoujian(false);
		HtyclientView.getView().setCanClearGoujian(false);
	}
}
