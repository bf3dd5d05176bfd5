/*
 * Compiles a Groovy source file and returns a new instance of its class. GroovyClassLoader is
 * looked up by name, so Groovy is needed only at run time; when it is missing, the
 * ClassNotFoundException is logged and null returned.
 */
package com.jalvonor.util;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * 报告工具
 */
public final class ReportUtil {
	private static Logger log = Logger.getLogger(ReportUtil.class);

	private ReportUtil() {
	}

	/**
	 * 编译groovy文件中的类并创建实例。文件不存在或没有groovy时返回null。
	 */
	public static Object loadGroovyClass(String fileName) {
		File file = new File(fileName);
		if (!file.isFile()) {
			return null;
		}
		try {
			Class loaderClass = Class.forName("groovy.lang.GroovyClassLoader");
			Object loader = loaderClass.getConstructor(ClassLoader.class).newInstance(ReportUtil.class.getClassLoader());
			Class cls = (Class) loaderClass.getMethod("parseClass", File.class).invoke(loader, file);
			// Needs a public no-argument constructor on the parsed class.
			return cls.newInstance();
		} catch (Exception e) {
			log.error("", e);
			return null;
		}
	}
}
