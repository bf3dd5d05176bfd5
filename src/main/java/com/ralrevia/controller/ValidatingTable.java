/*
 * Table that asks a CellEditValidator before finishing an edit, keeping the editor open and
 * focused when the value is rejected, and puts the caret at the start of text field editors.
 */
package com.ralrevia.controller;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

public final class ValidatingTable extends JTable {
	
	private CellEditValidator validator;
	
	@Override
	public final void editingStopped(ChangeEvent e) {
		TableCellEditor editor = getCellEditor();
		Object value = editor.getCellEditorValue();
		// setValidator must be called before any edit ends, since the validator is called without
		// a null check.
		if (validator.validate(this, value, editingRow, editingColumn))
			super.editingStopped(e);
		else
			getEditorComponent().requestFocus();
	}
	
	@Override
	public final Component prepareEditor(TableCellEditor editor, int row,
            int column) {
        Component comp = super.prepareEditor(editor, row, column);
      //若编辑框为文本编辑框时，则获取其对象与起始位置
        if (comp instanceof JTextField) {
        	final JTextField textField = (JTextField) comp;
        	//将光标置于编辑框的最前端
        	textField.setSelectionStart(0);
        	
        }
        return comp;
    }
	
	public final void setValidator(CellEditValidator validator) {
		this.validator = validator;
	}
}
