/*
 * Presents a newly found version in a three-button dialog: start downloading now, postpone, or
 * ignore this version. The ignore button is hidden when the update is marked as forced. Choosing
 * ignore stores the version code and a never-update flag in the system config.
 */
package unnamed;

import com.jalvonor.HtyclientView;
import com.jalvonor.object.SystemConfigObject;
import com.jalvonor.util.OptionDialog;
import com.ralrevia.object.UpdateEntity;

import javax.swing.UIManager;

/**
 * 发现新版本：现在更新（下载升级包）、以后再说或忽略该版本
 */
public class UpdateSoftController {

	public UpdateSoftController(boolean manual, UpdateEntity entity) {
		OptionDialog od = new OptionDialog();
		od.setTitle("软件更新");
		od.setYesButtonText("现在更新");
		od.setNoButtonText("以后再说");
		od.setCancelButtonText("忽略该版本");
		od.setCancelButtonVisible(!entity.isForce());
		od.setIcon(UIManager.getIcon("OptionPane.informationIcon"));
		// The dialog text is HTML, so newlines in the update notes are turned into br tags.
		od.setMessage("<html>发现新版本：" + entity.getVersionName() + "<br>"
				+ entity.getUpdateContent().replace("\n", "<br>") + "</html>");
		int rc = od.showDialog();
		// Only result 0 starts the download and only 2 records the ignore; any other result does
		// nothing.
		if (rc == 0) {
			UpdateDownloadTask task = new UpdateDownloadTask();
			task.setUpdateEntity(entity);
			// The download task is handed to the application's task service rather than run in
			// this constructor.
			HtyclientView.getView().getContext().getTaskService().execute(task);
		} else if (rc == 2) {
			// 忽略该版本，自动检查时不再提示
			SystemConfigObject config = SystemConfigManager.getInstance().getConfig();
			// The version code and the never-update flag are saved together in a single setConfig
			// call.
			config.setAppUpdateIgnoreVersionCode(entity.getVersionCode());
			config.setNeverUpdateSoft(true);
			SystemConfigManager.getInstance().setConfig(config);
		}
	}
}
