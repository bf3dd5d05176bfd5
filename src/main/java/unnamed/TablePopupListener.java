/*
 * Shows a popup menu with one item at the pointer when the table is right-clicked. The item sends
 * the Copy action command to the handler, matching the Ctrl+C binding, and takes its label from
 * the view's common.copy resource.
 */
package unnamed;

import com.jalvonor.HtyclientView;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

final class TablePopupListener extends MouseAdapter {

    private TableClipboardHandler handler;

    TablePopupListener(TableClipboardHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void mouseClicked(MouseEvent e) {
        if (SwingUtilities.isRightMouseButton(e)) {
            JPopupMenu pop = new JPopupMenu();

            JMenuItem copy = new JMenuItem();
            copy.setText(HtyclientView.getView().getResource("common.copy"));
            copy.setActionCommand("Copy");
            copy.addActionListener(this.handler);
            pop.add(copy);

            pop.show(this.handler.table, e.getX(), e.getY());
        }
    }
}
