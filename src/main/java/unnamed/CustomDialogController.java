/*
 * Constructing this class runs the whole edit: load the stored company info (or start empty when
 * nothing deserializes), bind it to a DanweixinxiPanel, show a modal OK/cancel dialog, unbind, and
 * write the object back only on OK.
 */
package unnamed;

import com.jalvonor.HtyclientView;
import com.jalvonor.object.DanweixinxiObject;
import com.ralrevia.controller.ComponentCopyController;
import com.ralrevia.view.DanweixinxiPanel;

import javax.swing.JOptionPane;

import org.jdesktop.beansbinding.BindingGroup;

/**
 * 工具-单位信息：编辑并保存单位信息
 */
public final class CustomDialogController {

	public CustomDialogController() {
		DanweixinxiObject object = (DanweixinxiObject) ComponentCopyController
				.deserialize(ParamDao.getParam(CompanyInfoTab.storageKey));
		if (object == null) {
			object = new DanweixinxiObject();
		}
		DanweixinxiPanel panel = new DanweixinxiPanel();
		BindingGroup bindingGroup = ComponentCopyController.bindFields(object, panel);
		int rc = JOptionPane.showConfirmDialog(HtyclientView.getView().getFrame(), panel,
				HtyclientView.getView().getResource("tree.company"), JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE);
		// Unbinding first stops the panel from updating the object; on cancel the edited object is
		// dropped, so the stored data stays as it was.
		bindingGroup.unbind();
		if (rc == JOptionPane.OK_OPTION) {
			ParamDao.setParam(CompanyInfoTab.storageKey, ComponentCopyController.serializeToString(object));
		}
	}
}
