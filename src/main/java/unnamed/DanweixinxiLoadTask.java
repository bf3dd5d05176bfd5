/*
 * Loads a stored DanweixinxiObject in the background and, on success, rebinds the shared
 * DanweixinxiView panel's fields to it. doInBackground reads a serialized string from ParamDao
 * under CompanyInfoTab.storageKey and deserializes it. succeeded then reaches the view through its
 * static instance field and swaps in a new binding group.
 */
package unnamed;

import com.ralrevia.controller.ComponentCopyController;
import com.jalvonor.ProgressTask;
import com.jalvonor.object.DanweixinxiObject;

import org.apache.commons.lang.StringUtils;

final class DanweixinxiLoadTask extends ProgressTask {

	DanweixinxiLoadTask(DanweixinxiView parent) {
	}

	@Override
	protected final Object doInBackground() {
		DanweixinxiObject object = null;
		setMessage("正在读取数据");
		ParamDao.getInstance();
		final String objStr = ParamDao.getParam(CompanyInfoTab.storageKey);
		// A blank or missing stored value yields an empty object, so the panel is still bound,
		// just with empty data.
		if (StringUtils.isBlank(objStr)) {
			return new DanweixinxiObject();
		}
		object = (DanweixinxiObject) ComponentCopyController.deserialize(objStr);
		setMessage("");
		return object;
	}

	@Override
	protected final void succeeded(Object result) {
		final DanweixinxiObject object = (DanweixinxiObject) result;
		if (DanweixinxiView.instance.bindingGroup != null) {
			DanweixinxiView.instance.bindingGroup.unbind();
		}
		DanweixinxiView.instance.bindingGroup = ComponentCopyController.bindFields(object, DanweixinxiView.instance.panel);
	}
}
