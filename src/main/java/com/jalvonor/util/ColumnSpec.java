/*
 * Pairs a property name with a default value; create sets only the property, and defaultValue has
 * no setter here so it starts null.
 */
package com.jalvonor.util;

/**
 * 表格的一列：取值的属性名（空白时取对象本身）和空值时的默认值
 */
public class ColumnSpec {
	private String property;
	private Object defaultValue;

	public static ColumnSpec create(String property) {
		ColumnSpec spec = new ColumnSpec();
		spec.property = property;
		return spec;
	}

	public String getProperty() {
		return property;
	}

	public Object getDefaultValue() {
		return defaultValue;
	}
}
