/*
 * Closes the copy dialog when the cancel button fires, leaving the controller's copied flag as it
 * was.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelActionListener implements ActionListener {
	private GoujianCopyController controller;

	CancelActionListener(GoujianCopyController gcController) {
		controller = gcController;
	}

	@Override
	public final void actionPerformed(ActionEvent evt) {
		controller.closeDialog();
	}
}
