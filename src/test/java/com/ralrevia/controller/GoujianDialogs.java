package com.ralrevia.controller;

import com.jalvonor.UiDriver;

import java.awt.Window;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Drives the modal dialogs of the component jobs from a test thread.
 */
public final class GoujianDialogs {

	/** runs r on the event thread and waits for it */
	public static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** runs r on the event thread without waiting (r may open a modal dialog) */
	public static void later(Runnable r) {
		SwingUtilities.invokeLater(r);
	}

	/** waits for a showing window of the given type */
	public static <T extends Window> T window(Class<T> type) throws Exception {
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing())
					return type.cast(w);
			Thread.sleep(50);
		}
		throw new AssertionError("no " + type.getSimpleName() + " shown");
	}

	/** waits for an option pane, chooses the option and returns the pane's message */
	public static Object answer(final int option) throws Exception {
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows()) {
				final JOptionPane pane = w.isShowing() ? UiDriver.find(w, JOptionPane.class) : null;
				if (pane != null) {
					Object message = pane.getMessage();
					edt(() -> pane.setValue(option));
					while (w.isShowing())
						Thread.sleep(20);
					edt(() -> {
					}); // lets the code after the dialog finish
					return message;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no message shown");
	}
}
