/*
 * Wraps one tree-menu node as a numeric menu id plus the object it displays. The fixed category
 * nodes are static instances (ids 0, 1, 2, 5, 6) labelled from view resources, and they call
 * HtyclientView.getView() when the class loads, so the view must exist first. Per-item nodes come
 * from goujianMenu (id 10) and baogaoMenu (id 13). equals compares only the id, and toString picks
 * the label by id.
 */
package com.jalvonor.object;

import com.ralrevia.object.BaogaoObject;
import com.ralrevia.object.GoujianObject;
import com.jalvonor.HtyclientView;

import org.apache.commons.lang.StringUtils;

public class TreeMenuObject {
	//弹出菜单类型
	public static TreeMenuObject TREE_MENU_WLJ = new TreeMenuObject(0, HtyclientView.getView().getResource("tree.root"));
	
	public static TreeMenuObject TREE_MENU_SJWJSD = new TreeMenuObject(1, HtyclientView.getView().getResourceBundle().getString("tree.company"));
	public static TreeMenuObject TREE_MENU_GOUJIAN_LIST =new TreeMenuObject(2, HtyclientView.getView().getResource("tree.component", 0));
	public static TreeMenuObject TREE_MENU_BAOGAO_LIST =new TreeMenuObject(5, HtyclientView.getView().getResource("tree.report", 0));
	public static TreeMenuObject TREE_MENU_GOUJIAN_DELETED_LIST = new TreeMenuObject(6, HtyclientView.getView().getResource("tree.deleted.component", 0));
	
	private int menuId;
	private Object menuObject;
	
	private TreeMenuObject(int menuId, Object menuObject){
		this.menuId = menuId;
		this.menuObject = menuObject;
	}
	
	/**
	 * Id 10 marks component nodes; isGoujian and toString rely on this value.
	 */
	public static TreeMenuObject goujianMenu(GoujianObject gj){
		return new TreeMenuObject(10, gj);
	}
	
	/**
	 * Id 13 marks report nodes, checked by isBaogao.
	 */
	public static TreeMenuObject baogaoMenu(BaogaoObject baogao){
		return new TreeMenuObject(13, baogao);
	}
	@Override
	public boolean equals(Object obj) {
		if(obj == null){
			return false;
		}
		
		if(obj instanceof TreeMenuObject){
			TreeMenuObject rhs = (TreeMenuObject) obj;
			if(this.menuId == rhs.getMenuId()){
				return true;
			}else{
				return false;
			}
		}else{
			return false;
		}
	}
	
	public boolean isGoujian(){
		if(menuId == 10){
			return true;
		}else{
			return false;
		}
	}
	
	public boolean isBaogao(){
		if(menuId == 13){
			return true;
		}else{
			return false;
		}
	}

	public int getMenuId() {
		return menuId;
	}

	public void setMenuId(int menuId) {
		this.menuId = menuId;
	}

	public Object getMenuObject() {
		return menuObject;
	}

	public void setMenuObject(Object menuObject) {
		this.menuObject = menuObject;
	}
	
	@Override
	public String toString() {
		// The label is the prefix plus bianhao, then "：" plus gjmc, with each part added only if
		// not blank; bianhao "A1" and a blank gjmc give prefix+"A1".
		if(isGoujian()){
			GoujianObject gj = (GoujianObject) menuObject;
			String string = HtyclientView.getView().getResource("tree.component.pre");
			if(StringUtils.isNotBlank(gj.getBianhao())){
				string += gj.getBianhao();
			}
			if(StringUtils.isNotBlank(gj.getGjmc())){
				string += "："+gj.getGjmc();
			}
			return string;
		}else if(isBaogao()){
			BaogaoObject b = (BaogaoObject) menuObject;
			String string = HtyclientView.getView().getResource("tree.report.pre");
			if(StringUtils.isNotBlank(b.getBaogaobianhao())){
				string += b.getBaogaobianhao();
			}
			return string;
		}
		// For the static nodes menuObject is the resource string itself, so that string is the
		// label.
		return this.menuObject.toString();
	}
	
}
