/*
 * Accepts names ending in csy_dat, case-sensitively, and ignores both the directory and the
 * constructor's task argument.
 */
package com.jalvonor;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 匹配csy_dat数据文件的过滤器
 */
final class CsyDatFileFilter implements FilenameFilter {
	CsyDatFileFilter(ImportGoujianTask task) {

	}

	@Override
	public final boolean accept(File dir, String name) {
		return name.endsWith("csy_dat");
	}

}
