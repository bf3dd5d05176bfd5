/*
 * Static formatting helpers for three-digit numbers, patterned numbers and yyyy-MM-dd dates. Each
 * call builds its own DecimalFormat or SimpleDateFormat, so no formatter instance is shared
 * between threads.
 */
package com.jalvonor.util;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 编号、数字和日期的格式化
 */
public final class BaogaoNumbering {

	private static final String DATE_PATTERN = "yyyy-MM-dd";

	private BaogaoNumbering() {
	}

	/**
	 * 构件和报告的编号
	 */
	public static String format(int number) {
		// Pads to at least three digits: 7 gives "007", 1234 gives "1234".
		return new DecimalFormat("000").format(number);
	}

	/**
	 * 按格式输出数字，null时为空串
	 */
	public static String format(Number number, String pattern) {
		if (number == null)
			return "";
		return new DecimalFormat(pattern).format(number);
	}

	public static String formatDate(Date date) {
		return new SimpleDateFormat(DATE_PATTERN).format(date);
	}

	/**
	 * 解析日期，格式不对时返回null
	 */
	public static Date parseDate(String text) {
		if (text == null)
			return null;
		try {
			// SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
			// failing, and text after a matching date is ignored.
			return new SimpleDateFormat(DATE_PATTERN).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	public static String valueOrDefault(Object value, String defaultValue) {
		// A value of 12 gives "12"; null gives defaultValue unchanged.
		return value == null ? defaultValue : value.toString();
	}
}
