/*
 * Records a field's current value into RecentValueCache whenever the field loses focus or a combo
 * box's item state changes. Only components carrying a SAVE_KEY client property are recorded, and
 * that property supplies the cache key.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

import org.apache.log4j.Logger;

/**
 *
 * 输入框改变的时候保存历史数据
 */
public class SaveOnChangeListener implements FocusListener, ItemListener {
	static Logger logger = Logger.getLogger(SaveOnChangeListener.class);

	@Override
	public void focusGained(final FocusEvent e) {
	}

	private static void saveComponentValue(Object component) {
		if (!(component instanceof JComponent)) {
			return;
		}
		JComponent jc = (JComponent) component;
		Object keyobj = jc.getClientProperty("SAVE_KEY");
		if (keyobj == null) {
			return;
		}
		// The cast throws ClassCastException if SAVE_KEY holds anything other than a String.
		String key = (String) keyobj;
		String value = null;
		if (jc instanceof JTextComponent) {
			JTextComponent text = (JTextComponent) jc;
			value = text.getText();
		} else if (jc instanceof JComboBox) {
			JComboBox combobox = (JComboBox) jc;
			Object selected = combobox.getSelectedItem();
			// A combo box with no selection records nothing.
			if (null == selected) {
				return;
			}
			// The item's toString result is stored, so item types need a meaningful toString for
			// the cached value to be useful.
			value = selected.toString();
		}
		RecentValueCache.getInstance().addValue(key, value);
	}

	@Override
	public void focusLost(final FocusEvent e) {
		saveComponentValue(e.getSource());
	}

	@Override
	public void itemStateChanged(final ItemEvent e) {
		saveComponentValue(e.getSource());
	}
}
