/*
 * An empty mouse adapter that the busy indicator registers for both mouse and motion events.
 */
package com.jalvonor;

import javax.swing.event.MouseInputAdapter;

/**
 * 鼠标事件监听器
 */
final class BusyIndicatorMouseHandler extends MouseInputAdapter {

	BusyIndicatorMouseHandler(BusyIndicator indicator) {

	}

}
