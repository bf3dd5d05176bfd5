/*
 * Accepts directories, so a file chooser can still navigate, and files whose name ends with a dot
 * plus the extension, ignoring case: extension "xcsy" accepts "A.XCSY" but not "axcsy".
 * getExtension returns the extension as given.
 */
package com.jalvonor.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * 按扩展名过滤文件
 */
public class ExtensionFileFilter extends FileFilter {
	private final String extension;
	private final String description;

	public ExtensionFileFilter(String extension, String description) {
		this.extension = extension;
		this.description = description;
	}

	@Override
	public boolean accept(File f) {
		return f.isDirectory() || f.getName().toLowerCase().endsWith("." + extension.toLowerCase());
	}

	@Override
	public String getDescription() {
		return description;
	}

	public String getExtension() {
		return extension;
	}
}
