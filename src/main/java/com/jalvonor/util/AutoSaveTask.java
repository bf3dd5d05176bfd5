/*
 * Writes the current data to a save file named from the current time, on its own thread so the
 * caller does not wait. The time part of the pattern uses hyphens, so the name has no colons.
 */
package com.jalvonor.util;

import com.jalvonor.Csyclient;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * 自动保存数据线程
 */
public class AutoSaveTask implements Runnable{
	/*
	 * 日志
	 */
	private static Logger logger=Logger.getLogger(AutoSaveTask.class);
	/*
	 * 时间格式化类（每个任务一个：保存线程可能同时运行）
	 */
	private SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
	@Override
	public void run() {
		try {
			File saveFile=Csyclient.getAppConfig().buildSaveFile(
					dateFormat.format(new Date()));
			logger.debug(saveFile.getAbsolutePath());
			GjyFileManager.writeFile(saveFile);
			logger.debug("自动保存成功");
		} catch (IOException e) {
			// Only IOException is caught and logged; any other exception ends the save thread.
			logger.error("自动保存失败", e);
		}
	}

	/*
	 * 启动自动保存任务
	 */
	public static void startAutoSave(){
		logger.debug("开始自动保存文件");
		// Each call starts a new thread with a new task, so two calls can save at the same time.
		new Thread(new AutoSaveTask()).start();
	}
}
