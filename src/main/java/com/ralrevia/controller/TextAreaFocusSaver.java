/*
 * When a JTextArea loses focus, stores its text in RecentValueCache under the key held in its
 * "SAVE_KEY" client property. The controller argument is accepted but not kept.
 */
package com.ralrevia.controller;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextArea;

import unnamed.RecentValueCache;

final class TextAreaFocusSaver extends FocusAdapter {
    TextAreaFocusSaver(BaogaoController controller) {
    }

    @Override
    public final void focusLost(FocusEvent e) {
        Component comp;
        if ((comp = e.getComponent()) instanceof JTextArea) {
            JTextArea textArea = (JTextArea) comp;
            // Each text area this listener is attached to must carry SAVE_KEY, or calling toString
            // on the missing property throws. Components that are not a JTextArea are ignored.
            RecentValueCache.getInstance()
                    .addValue(textArea.getClientProperty("SAVE_KEY").toString(), textArea.getText());
        }
    }
}
