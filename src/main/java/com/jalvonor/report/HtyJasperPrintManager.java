/*
 * Sends several JasperPrint reports to a print service as a single JRPrintServiceExporter export,
 * using the JasperReportsContext passed to getInstance. Every getInstance call builds a fresh
 * manager. print reports success only when every per-report print status is TRUE.
 */
package com.jalvonor.report;

import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReportsContext;
import net.sf.jasperreports.engine.export.JRPrintServiceExporter;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimplePrintServiceExporterConfiguration;

/**
 * 把多个JasperPrint作为一个打印任务送到打印服务
 */
public final class HtyJasperPrintManager {
	private final JasperReportsContext context;

	private HtyJasperPrintManager(JasperReportsContext context) {
		this.context = context;
	}

	public static HtyJasperPrintManager getInstance(JasperReportsContext context) {
		return new HtyJasperPrintManager(context);
	}

	/**
	 * 打印
	 * @param jasperPrintList 要打印的报告
	 * @param withPrintDialog 是否显示打印对话框
	 * @return 全部打印时为true，取消打印为false
	 * @throws JRException 没有打印服务或打印出错
	 */
	public boolean print(List<JasperPrint> jasperPrintList, boolean withPrintDialog) throws JRException {
		JRPrintServiceExporter exporter = new JRPrintServiceExporter(context);
		// All reports go in one exporter input, so with the dialog option the user chooses the
		// printer for the whole list rather than per report.
		exporter.setExporterInput(SimpleExporterInput.getInstance(jasperPrintList));
		SimplePrintServiceExporterConfiguration configuration = new SimplePrintServiceExporterConfiguration();
		configuration.setDisplayPrintDialog(withPrintDialog);
		configuration.isDisplayPrintDialogOnlyOnce(true);
		exporter.setConfiguration(configuration);
		exporter.exportReport();
		// A status that is FALSE or null makes the method return false at once; if the status
		// array is empty, the loop never runs and the result is true.
		for (Boolean status : exporter.getPrintStatus()) {
			if (!Boolean.TRUE.equals(status)) {
				return false;
			}
		}
		return true;
	}
}
