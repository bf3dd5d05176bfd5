/*
 * Background task that builds a report and opens it in a preview window. buildReport runs on the
 * worker thread with the same two-pass generation used for printing; on failure it prints the
 * trace and posts an ErrorMessageRunner to the event thread. succeeded opens a ReportViewFrame on
 * the list, or warns when the list is null or empty.
 */
package com.jalvonor;

import com.ralrevia.controller.ComponentCopyController;
import com.jalvonor.report.GenerateReportService;
import com.jalvonor.util.BaogaoRegistry;
import com.jalvonor.view.ReportViewFrame;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 *  打印预览的后台任务
 * 
 */
final class PrintViewTask extends ProgressTask {

	/**
	 * 构造方法
	 * 
	 * @param mainForm
	 */
	PrintViewTask(HtyclientView mainForm) {
	
	}

	/**
	 * 创建报告
	 * 
	 * @return 报告列表
	 */
	private List buildReport() {
		setMessage(HtyclientView.getView().getResource("bg.create.ing"));
		List jasperPrintList = null;
		try {
			// The list is created before any generation step, so a failure in loadReportService
			// leaves it empty and succeeded shows the empty-report warning.
			jasperPrintList = new ArrayList();

			GenerateReportService generator = ComponentCopyController.loadReportService();
			// 生成报告
			int totalPages = generator
					.generateReport(jasperPrintList, 0);
			if (totalPages > 0) {
				// 第一次没有生成完毕，继续生成
				// 清除原单子
				jasperPrintList.clear();
				totalPages = generator
						.generateReport(jasperPrintList, totalPages);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Posting to the event thread keeps the error display off the worker thread that is
			// running this method.
			SwingUtilities.invokeLater(new ErrorMessageRunner(this, e));
		}
		// This message is set even after a failure, and any pages a pass added before throwing are
		// still returned for preview.
		setMessage(HtyclientView.getView().getResource("bg.create.finished"));
		return jasperPrintList;

	}

	@Override
	protected final Object doInBackground() {
		return buildReport();
	}

	@Override
	protected final void succeeded(Object result) {
		List jasperPrintList = (List) result;
		if (jasperPrintList == null || jasperPrintList.size() == 0) {
			BaogaoRegistry.showWarning(HtyclientView.getView().getResource("bg.create.empty"));
		} else {
			ReportViewFrame viewFrame = new ReportViewFrame(jasperPrintList);
			viewFrame.setVisible(true);
		}
	}

}
