/*
 * Resolves files in a per-user folder, user.home/.vendor/app, creating the folder when a file is
 * requested. buildSaveFile goes one level deeper into an autosave subfolder and names files stamp
 * plus ".xcsy".
 */
package com.jalvonor.util;

import java.io.File;
import java.io.IOException;

/**
 * 用户目录下保存程序文件的文件夹
 */
public class AppConfig {
	private final File folder;

	public AppConfig(String app, String vendor) {
		folder = new File(System.getProperty("user.home"), "." + vendor + File.separator + app);
	}

	/**
	 * 文件夹中的文件，文件夹不存在时创建
	 */
	public File getFile(String name) {
		folder.mkdirs();
		return new File(folder, name);
	}

	/**
	 * 自动保存的文件
	 */
	public File buildSaveFile(String stamp) throws IOException {
		File dir = getFile("autosave");
		// Failure to create the autosave folder raises IOException carrying its path as message.
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new IOException(dir.getPath());
		}
		return new File(dir, stamp + ".xcsy");
	}
}
