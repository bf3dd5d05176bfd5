/*
 * Shows several reports in one viewer window by appending the pages of every later report to the
 * first and handing that report to JRViewer. The frame takes its title from the main window,
 * centres on it and disposes on close.
 */
package com.jalvonor.view;

import com.jalvonor.HtyclientView;

import java.util.List;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.JRViewer;

/**
 * 报告预览窗口，各部分的页依次显示
 */
public class ReportViewFrame extends JFrame {

	public ReportViewFrame(List<JasperPrint> jasperPrintList) {
		super(HtyclientView.getView().getFrame().getTitle());
		// The first report is changed in place, so after construction it also holds every later
		// report's pages; an empty list throws IndexOutOfBoundsException here.
		JasperPrint print = jasperPrintList.get(0);
		for (int i = 1; i < jasperPrintList.size(); i++) {
			for (JRPrintPage page : jasperPrintList.get(i).getPages()) {
				print.addPage(page);
			}
		}
		setContentPane(new JRViewer(print));
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setSize(900, 700);
		setLocationRelativeTo(HtyclientView.getView().getFrame());
	}
}
