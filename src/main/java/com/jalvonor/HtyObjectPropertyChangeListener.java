package com.jalvonor;

/**
 * 对象属性变化的监听标记
 */
public final class HtyObjectPropertyChangeListener {
	/**
	 * 批量导入构件时忽略属性变化
	 */
	public static boolean ignoreChange = false;
}
