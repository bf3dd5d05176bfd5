/*
 * Hands each action event straight to the controller's moveTreeSelection, so a component can
 * register it as its own listener.
 */
package com.ralrevia.controller;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SecondaryActionListener implements ActionListener {
    private BaogaoController controller;

    SecondaryActionListener(BaogaoController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        this.controller.moveTreeSelection(e);
    }
}
