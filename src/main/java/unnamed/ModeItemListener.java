/*
 * Enables the dialog input that matches the chosen copy mode. The combo box and text field are
 * both disabled first; then the combo box is re-enabled for jRadioButton2 or the text field for
 * jRadioButton3, and jRadioButton1 leaves both off.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ModeItemListener implements ItemListener {
	private GoujianCopyController controller;

	ModeItemListener(GoujianCopyController gcController) {
		controller = gcController;
	}

	@Override
	public final void itemStateChanged(ItemEvent evt) {
		Object source = evt.getSource();
		controller.dialog.jComboBox1.setEnabled(false);
		controller.dialog.jTextField1.setEnabled(false);
		if (source == controller.dialog.jRadioButton2) {
			controller.dialog.jComboBox1.setEnabled(true);
		} else if (source == controller.dialog.jRadioButton3) {
			controller.dialog.jTextField1.setEnabled(true);
		}
	}
}
