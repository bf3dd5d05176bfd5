/*
 * Asks an update server in the background whether a newer build of this application exists, turns
 * its JSON reply into an UpdateEntity, then decides on the UI side whether to report, skip or
 * start the update. The constructor reads the current version code and app key from the
 * application's resources. doInBackground runs checkUpdate, and succeeded receives what it
 * returned. A null result means the request or parsing failed, and the manual flag decides whether
 * failures and "already latest" are shown to the user.
 */
package com.jalvonor;

import com.ralrevia.controller.ComponentCopyController;
import com.ralrevia.object.UpdateEntity;
import com.jalvonor.object.SystemConfigObject;
import com.jalvonor.util.BaogaoRegistry;
import com.jalvonor.util.HttpClientUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.apache.log4j.Logger;
import org.jdesktop.application.Application;
import org.jdesktop.application.ApplicationContext;
import org.jdesktop.application.ResourceMap;
import org.json.JSONObject;

import unnamed.SystemConfigManager;
import unnamed.UpdateSoftController;

/**
 * 检测软件更新
 * 
 */
public class UpdateCheckTask extends ProgressTask {

	private static final Logger log = Logger.getLogger(UpdateCheckTask.class);

	private final int currentVersionCode; // 当前软件的版本号
	private final String appKey;  // 该APP在服务器上的key
	private int lastStatus = 0;
	private int retryCount = 0;
	/**
	 * A server updateStatus equal to this value marks the update as forced; other nonzero statuses
	 * give an optional update.
	 */
	private int forceUpdateStatus = 2; // 强制更新
	/**
	 * Result of the last checkUpdate call; reset to null at its start, so it stays null on failure
	 * or when the server code is not 0.
	 */
	private UpdateEntity updateEntity;

	/**
	 * True when the user asked for the check: only then are error and up-to-date messages shown,
	 * and the ignored-version skip is bypassed.
	 */
	private final boolean manual;

	public UpdateCheckTask() {
		// 自动检测更新
		this(false);
	}

	public UpdateCheckTask(boolean manual) {
		super(false);
		this.manual = manual;

		// 使用应用程序自己的ApplicationContext
		Application application = Application
				.getInstance(Csyclient.class);
		ApplicationContext context = application.getContext();
		ResourceMap resourceMap = context.getResourceMap(HtyclientView.class);
		String text = resourceMap.getString("Application.versionCode");
		appKey = resourceMap.getString("Application.applicationId");
		// A non-integer versionCode resource throws NumberFormatException here, so the task cannot
		// be built.
		currentVersionCode = Integer.parseInt(text);
	}

	private UpdateEntity checkUpdate() {
		log.debug("正在检查更新");
		updateEntity = null;

		try {
			// The base address can be overridden with the csy.update.url system property; app key
			// and current version are sent as query parameters.
			String url = String.format(
					System.getProperty("csy.update.url", "https://pms.update-service.example:10010") + "/api/public/application/check?appKey=%s&versionCode=%d",
					appKey, currentVersionCode);
			byte[] bs = HttpClientUtil.download(url);
			String responseText = new String(bs, StandardCharsets.UTF_8);
			JSONObject jsonObject = new JSONObject(responseText);
			// Any code other than 0 leaves updateEntity null, which succeeded treats like a
			// network error.
			if (jsonObject.getInt("code") == 0) {
				int updateStatus = jsonObject.getInt("updateStatus");
				int versionCode = jsonObject.getInt("versionCode");
				// 升级状态为无需升级，或者服务器的版本号小于、等于当前软件，则不需要更新
				if (updateStatus == 0
						|| versionCode <= currentVersionCode) {
					// A stale server version is treated as no update: server 41, current 42,
					// status 2 becomes 0 and hasUpdate is false.
					updateStatus = 0;
				}
				UpdateEntity entity = new UpdateEntity();
				if (updateStatus == 0) {
					entity.setHasUpdate(false);
				} else {
					if (updateStatus == forceUpdateStatus) {
						entity.setForce(true);
					}
					String modifyContent = jsonObject
							.getString("modifyContent");
					// 去除首位的 “\n” 字符
					if (modifyContent.startsWith("\n")) {
						// The regex "\\n" matches a newline, and only the first one is removed, so
						// "\n\nFix" becomes "\nFix".
						modifyContent = modifyContent.replaceFirst("\\n", "");
					}
					// A missing key throws JSONException, which is caught below and leaves the
					// result null.
					entity.setHasUpdate(true).setUpdateContent(modifyContent)
							.setVersionCode(versionCode)
							.setVersionName(jsonObject.getString("versionName"))
							.setDownloadUrl(jsonObject.getString("downloadUrl"))
							.setSize(jsonObject.getLong("apkSize"))
							.setMd5(jsonObject.getString("apkMd5"));
				}
				updateEntity = entity;
			}
			log.debug("服务器版本：" + responseText);
		} catch (Exception e) {
			// Network, parsing or missing-key errors all end here; the method then returns null.
			log.error("检查更新出错", e);
		}
		return updateEntity;
	}

	@Override
	protected Object doInBackground() {
		return checkUpdate();
	}

	@Override
	protected void succeeded(Object result) {
		UpdateEntity entity = (UpdateEntity) result;
		
		if (entity == null) {
			// Automatic checks fail silently.
			if (manual) {
				String msg = "检查新版本出错，请检查您的电脑网络环境是否正常！";
				this.setMessage(msg);
				BaogaoRegistry.showError(msg);
			}
		} else if (!entity.isHasUpdate()) {
			if (manual) {
				String msg = "已经是最新版本，无须升级";
				this.setMessage(msg);
				BaogaoRegistry.showInfo(msg);
			}
		} else {
			// An automatic check skips only when never-update is set and the ignored version
			// equals the offered one, so any other offered version still proceeds.
			SystemConfigObject config = SystemConfigManager.getInstance().getConfig();
			//非手动更新、选择了禁止更新、忽略当前版本时，跳过更新
			if(!manual && config.getNeverUpdateSoft() 
					&& config.getAppUpdateIgnoreVersionCode() == entity.getVersionCode()){
				log.debug("忽略该版本");
				return;
			}
			//检查是否已经下载了该版本的安装文件
			File apkFileDir = new File(System.getProperty("java.io.tmpdir") + File.separator + entity.getVersionName());
			File apkFile = new File(apkFileDir,"setup.exe");
			boolean isDeleteApk = true;
			if(apkFile.exists()){
				// With a cached installer, the update flow continues only if this call returns
				// true; without one it always continues.
				isDeleteApk = ComponentCopyController.handleDownloadedUpdate(apkFile,entity);
			}
			if(isDeleteApk){
				// Built only for its side effects; the instance is not kept.
				new UpdateSoftController(manual,entity);
			}
		}
	}

}
