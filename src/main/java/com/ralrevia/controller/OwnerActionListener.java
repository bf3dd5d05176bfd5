/*
 * Passes each action event unchanged to the controller's moveSelectedRows, so it can be registered
 * as a separate listener object.
 */
package com.ralrevia.controller;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OwnerActionListener implements ActionListener {
    private BaogaoController controller;

    OwnerActionListener(BaogaoController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        this.controller.moveSelectedRows(e);
    }
}
