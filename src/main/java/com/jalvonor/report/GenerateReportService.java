package com.jalvonor.report;

import java.util.List;

/**
 * 生成报告
 */
public interface GenerateReportService {

	/**
	 * 生成当前报告的各部分，加入printList
	 * @param printList 生成的JasperPrint列表
	 * @param totalPages 总页数，第一次生成时不知道，为0
	 * @return 生成的总页数
	 */
	int generateReport(List printList, int totalPages);
}
