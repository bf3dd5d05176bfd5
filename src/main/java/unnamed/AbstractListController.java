/*
 * Base for right-side panel controllers: every hook is an empty default, and getPanel goes through
 * getComponent to getView, which returns null unless a subclass overrides one of them.
 */
package unnamed;

import javax.swing.JComponent;

/**
 * 右侧面板控制器的基类
 */
public abstract class AbstractListController {

	protected void initData() {
	}

	protected void initComponents() {
	}

	protected void initTable() {
	}

	protected void initView() {
	}

	protected void fillFromJson() {
	}

	/**
	 * 面板隐藏时调用
	 */
	protected void onHide() {
	}

	public void dispose() {
		onHide();
	}

	/**
	 * 右侧显示的面板
	 */
	public JComponent getPanel() {
		return getComponent();
	}

	public JComponent getComponent() {
		return getView();
	}

	public JComponent getView() {
		return null;
	}
}
