/*
 * Handles two menu items that edit the set of goujian in the controller's current report. The
 * select-all item adds every active goujian that belongs to no registered report. Any other source
 * toggles each active item: ones already in the report are removed, and unassigned ones are added.
 * Each add also copies the item's csrq into the report and the panel field, so the last item added
 * sets the final value. Both paths stop at the first goujian that canCheckGoujian rejects.
 */
package com.ralrevia.controller;

import com.ralrevia.object.GoujianObject;
import com.jalvonor.util.BaogaoRegistry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.JMenuItem;

import unnamed.GoujianManager;

final class MenuSelectionListener implements ActionListener {
    private JMenuItem selectAllItem;
    private BaogaoController controller;

    MenuSelectionListener(BaogaoController controller, JMenuItem selectAllItem) {
        this.controller = controller;
        this.selectAllItem = selectAllItem;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        Iterator<GoujianObject> it;
        GoujianObject object;
        Integer id;
        if (e.getSource() == this.selectAllItem) {
            it = GoujianManager.getInstance().activeItems();
            while (it.hasNext()) {
                object = it.next();
                // canCheckGoujian is checked before the registry lookup, so even a goujian already
                // assigned to a report can end the loop.
                if (!this.controller.canCheckGoujian(object)) {
                    break;
                }
                if (BaogaoRegistry.getInstance().findByGoujianId(object.getId()) == null) {
                    this.controller.panel.getJianceishijian().setText(object.getCsrq());
                    this.controller.baogaoObject.setJianceishijian(object.getCsrq());
                    this.controller.baogaoObject.addGoujian(object.getId());
                }
            }
        } else {
            it = GoujianManager.getInstance().activeItems();
            while (it.hasNext()) {
                id = it.next().getId();
                // Removal is not gated by canCheckGoujian. Only adds are checked.
                if (this.controller.baogaoObject.containsGoujian(id)) {
                    this.controller.baogaoObject.removeGoujian(id);
                } else if (BaogaoRegistry.getInstance().findByGoujianId(id) == null) {
                    // The object is fetched again by id from the manager instead of reusing the
                    // one the iterator returned.
                    object = GoujianManager.getInstance().find(id);
                    if (!this.controller.canCheckGoujian(object)) {
                        break;
                    }
                    this.controller.baogaoObject.setJianceishijian(object.getCsrq());
                    this.controller.baogaoObject.addGoujian(id);
                    this.controller.panel.getJianceishijian().setText(object.getCsrq());
                }
            }
        }
        // Also runs after a break, so any changes made before the stop are shown.
        this.controller.refreshTable();
    }
}
