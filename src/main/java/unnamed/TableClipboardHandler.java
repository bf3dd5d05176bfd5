/*
 * Base class for JTable copy and paste. The constructor binds Ctrl+C and Ctrl+V, while the table
 * has focus, to this listener with action commands Copy and Paste. It also fetches the system
 * clipboard and adds a right-click menu whose Copy item sends the same command. Subclasses
 * implement actionPerformed and branch on the command string.
 */
package unnamed;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;

/**
 *
 * J表格复制功能
 */
public abstract class TableClipboardHandler implements ActionListener {
    protected Clipboard clipboard;
    protected StringSelection selection;
    protected JTable table;

    public TableClipboardHandler(JTable table) {
        this.table = table;
        KeyStroke copy = KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK, false);
        KeyStroke paste = KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK, false);

        this.table.registerKeyboardAction(this, "Copy", copy, JComponent.WHEN_FOCUSED);
        this.table.registerKeyboardAction(this, "Paste", paste, JComponent.WHEN_FOCUSED);

        clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();

        this.table.addMouseListener(new TablePopupListener(this));
    }
}
