package com.ralrevia.controller;

/**
 * 单元格内容校验接口，用在表格中设置
 *
 */
public interface CellEditValidator {
	/**
	 * 单元格内容校验方法
	 * @param source 表格
	 * @param value 当前输入（未设置）内容
	 * @param editingRow 行号
	 * @param editingColumn 列号
	 * @return 是否接受当前输入并结束编辑
	 */
	public boolean validate(ValidatingTable source, Object value, int editingRow, int editingColumn);
}
