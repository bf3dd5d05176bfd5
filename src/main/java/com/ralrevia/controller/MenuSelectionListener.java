package com.ralrevia.controller;

import com.ralrevia.object.GoujianObject;
import com.jalvonor.util.BaogaoRegistry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.JMenuItem;

import unnamed.GoujianManager;

final class MenuSelectionListener implements ActionListener {
    private JMenuItem menuItem;
    private BaogaoController panel;

    MenuSelectionListener(BaogaoController controller, JMenuItem menuItem) {
        this.panel = controller;
        this.menuItem = menuItem;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        Iterator<GoujianObject> it;
        GoujianObject object;
        Integer id;
        if (e.getSource() == this.menuItem) {
            it = GoujianManager.getInstance().activeItems();
            while (it.hasNext()) {
                object = it.next();
                if (!this.panel.canCheckGoujian(object)) {
                    break;
                }
                if (BaogaoRegistry.getInstance().findByGoujianId(object.getId()) == null) {
                    this.panel.panel.getJianceishijian().setText(object.getCsrq());
                    this.panel.baogaoObject.setJianceishijian(object.getCsrq());
                    this.panel.baogaoObject.addGoujian(object.getId());
                }
            }
        } else {
            it = GoujianManager.getInstance().activeItems();
            while (it.hasNext()) {
                id = it.next().getId();
                if (this.panel.baogaoObject.containsGoujian(id)) {
                    this.panel.baogaoObject.removeGoujian(id);
                } else if (BaogaoRegistry.getInstance().findByGoujianId(id) == null) {
                    object = GoujianManager.getInstance().find(id);
                    if (!this.panel.canCheckGoujian(object)) {
                        break;
                    }
                    this.panel.baogaoObject.setJianceishijian(object.getCsrq());
                    this.panel.baogaoObject.addGoujian(id);
                    this.panel.panel.getJianceishijian().setText(object.getCsrq());
                }
            }
        }
        this.panel.refreshTable();
    }
}
