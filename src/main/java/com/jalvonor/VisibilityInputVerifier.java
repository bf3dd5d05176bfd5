/*
 * Refuses to let focus leave a component while it is visible, and allows it once the component is
 * hidden. The constructor argument is ignored.
 */
package com.jalvonor;

import javax.swing.InputVerifier;
import javax.swing.JComponent;

/**
 * 组件可见时不允许焦点离开
 *
 */
final class VisibilityInputVerifier extends InputVerifier {

	VisibilityInputVerifier(BusyIndicator indicator) {
	
	}

	@Override
	public final boolean verify(JComponent input) {
		if (!input.isVisible()){
			return true;
		} else {
			return false;
		}
	}

}
