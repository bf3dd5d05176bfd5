/*
 * Reads a properties-format ini file, takes the class name stored under "service" or "scriptlet",
 * and instantiates it with a new URLClassLoader whose classpath root is the ini file's folder and
 * whose parent is this class's loader. Reading, loading or construction failures are logged and
 * return null, as does a missing file or blank key.
 */
package com.jalvonor.report;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Properties;

import net.sf.jasperreports.engine.JRDefaultScriptlet;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * 从报告目录加载报告类：report.ini中service为生成报告的类，scriptlet为模板脚本的类，
 * 类文件放在报告目录下。没有report.ini时返回null。
 */
public final class ReportClassLoader {
	private static Logger log = Logger.getLogger(ReportClassLoader.class);

	private ReportClassLoader() {
	}

	public static GenerateReportService getReportService(String iniPath) {
		// The cast sits outside newInstance's try block, so a loaded class of the wrong type
		// throws ClassCastException to the caller instead of returning null.
		return (GenerateReportService) newInstance(iniPath, "service");
	}

	public static JRDefaultScriptlet getReportScript(String iniPath) {
		return (JRDefaultScriptlet) newInstance(iniPath, "scriptlet");
	}

	private static Object newInstance(String iniPath, String key) {
		File ini = new File(iniPath);
		if (!ini.isFile()) {
			return null;
		}
		try (InputStream in = new FileInputStream(ini)) {
			Properties p = new Properties();
			p.load(in);
			String className = p.getProperty(key);
			if (StringUtils.isBlank(className)) {
				return null;
			}
			// The folder is a classpath root: class a.b.C must be at a/b/C.class under it, and
			// with parent-first delegation a same-named class already on the application classpath
			// is used instead.
			URLClassLoader loader = new URLClassLoader(new URL[] { ini.getAbsoluteFile().getParentFile().toURI().toURL() },
					ReportClassLoader.class.getClassLoader());
			// Trimmed so stray spaces in the ini value don't break the lookup; the class needs an
			// accessible no-argument constructor.
			return loader.loadClass(className.trim()).newInstance();
		} catch (Exception e) {
			log.error("", e);
			return null;
		}
	}
}
