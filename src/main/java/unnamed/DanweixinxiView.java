/*
 * Keeps a single DanweixinxiView that holds a DanweixinxiPanel. Every getInstance call starts a
 * background load that rebinds the panel's fields to stored data. The load task reaches the panel
 * and bindingGroup through the static instance field.
 */
package unnamed;

import com.ralrevia.view.DanweixinxiPanel;
import com.jalvonor.HtyclientView;

import javax.swing.JComponent;

import org.jdesktop.beansbinding.BindingGroup;

public final class DanweixinxiView extends AbstractListController {
	DanweixinxiPanel panel = null;
	static DanweixinxiView instance = null;
	BindingGroup bindingGroup;

	public static DanweixinxiView getInstance() {
		if (instance == null) {
			instance = new DanweixinxiView();
		}
		//异步加载数据
		HtyclientView.getView().getApplication().getContext().getTaskService().execute(new DanweixinxiLoadTask(instance));
		return instance;
	}

	private DanweixinxiView() {
		panel = new DanweixinxiPanel();
	}

	@Override
	public final JComponent getComponent() {
		return panel;
	}

	@Override
	protected final void onHide() {
	}
}
