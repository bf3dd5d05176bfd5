/*
 * Background task that builds a report and sends it to the printer. doInBackground generates pages
 * into a list, runs a second pass when the first reports a page count, then prints through
 * HtyJasperPrintManager and reports the outcome. succeeded does nothing, so all feedback comes
 * from inside the background work.
 */
package com.jalvonor;

import com.ralrevia.controller.ComponentCopyController;
import com.jalvonor.report.GenerateReportService;
import com.jalvonor.report.HtyJasperPrintManager;
import com.jalvonor.util.BaogaoRegistry;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.DefaultJasperReportsContext;
import net.sf.jasperreports.engine.JasperPrint;

/**
 * 打印的后台任务
 *
 */
final class PrintTask extends ProgressTask {
    PrintTask(HtyclientView mainForm) {
        
    }

    @Override
    protected final Object doInBackground() {
       	setMessage(HtyclientView.getView().getResource("bg.create.ing"));
    	List<JasperPrint> jasperPrintList = new ArrayList<JasperPrint>();
    	
    	GenerateReportService generator = ComponentCopyController.loadReportService();
    	// 生成报告
        int totalPages = generator.generateReport(jasperPrintList, 0);
        // A positive count starts exactly one more pass from that count. The list is cleared
        // first, so it holds only the second pass's output, and a further positive result is not
        // acted on.
        if (totalPages > 0) {
        	// 第一次没有生成完毕，继续生成
        	// 清除原单子
        	jasperPrintList.clear();
        	totalPages = generator.generateReport(jasperPrintList, totalPages);
        }
        
    	setMessage(HtyclientView.getView().getResource("bg.print.ing"));
        try {
        	HtyJasperPrintManager printManager = HtyJasperPrintManager.getInstance(DefaultJasperReportsContext.getInstance());
        	// When print returns false, no success message is shown, but the finished message is
        	// still set.
        	if (printManager.print(jasperPrintList, true)) {
        		BaogaoRegistry.showInfo(HtyclientView.getView().getResource("bg.print.success"));
        	} 
        	setMessage(HtyclientView.getView().getResource("bg.print.finished"));
        } catch (Exception e) {
        	// A print failure is reported here and not rethrown, so the task still returns the
        	// list and completes normally.
        	BaogaoRegistry.showError(HtyclientView.getView().getResource("bg.print.error") + e.getMessage());
        }
        return jasperPrintList;
    }
    
	@Override
	protected final void succeeded(Object result) {
    }
}
