package com.jalvonor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Starts the program once per JVM and answers its modal dialogs the way a user would.
 */
public final class UiDriver {
	/** true when this driver started the program (with the sample project as argument) */
	public static boolean launchedHere;
	/** the sample project the program was started with */
	public static File startupFile;

	public static synchronized void start() throws Exception {
		if (HtyclientView.getView() == null) {
			File home = Files.createTempDirectory("Csyclient-Home").toFile();
			System.setProperty("user.home", home.getPath());
			startupFile = copySample(new File(home, "sample.xcsy"));
			launchedHere = true;
			Csyclient.main(new String[] { startupFile.getPath() });
		}
		// the frame is asked for on the event thread only: the view creates it there, on first use
		final boolean[] up = new boolean[1];
		for (int i = 0; i < 300 && !up[0]; i++) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					up[0] = HtyclientView.getView() != null && HtyclientView.getView().getFrame().isShowing();
				}
			});
		}
		idle();
	}

	/** a copy of the sample project (4 components with 2 cracks of 1 point each, 1 report) */
	public static File copySample(File to) throws Exception {
		InputStream in = UiDriver.class.getResourceAsStream("util/sample.xcsy");
		try {
			Files.copy(in, to.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} finally {
			in.close();
		}
		return to;
	}

	/** waits until the event queue and the program's tasks are done */
	public static void idle() throws Exception {
		for (int i = 0; i < 3; i++) {
			Thread.sleep(200);
			while (!Csyclient.getApp().getContext().getTaskService().getTasks().isEmpty()) {
				Thread.sleep(50);
			}
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
				}
			});
		}
	}

	/** runs an action of the main window */
	public static List<Object> action(String name, Object... answers) throws Exception {
		final javax.swing.Action a = HtyclientView.getView().getActionMap().get(name);
		return run(new Runnable() {
			public void run() {
				a.actionPerformed(new java.awt.event.ActionEvent(HtyclientView.getView().getFrame(), 0, null));
			}
		}, answers);
	}

	/**
	 * Runs r on the event thread and answers each dialog it opens, in order: an Integer is the option chosen in an
	 * option pane, a File is chosen in a file chooser, null closes the dialog. Returns the option panes' messages
	 * (the dialog itself for other dialogs).
	 */
	public static List<Object> run(Runnable r, Object... answers) throws Exception {
		final List<Object> seen = new ArrayList<Object>();
		SwingUtilities.invokeLater(r);
		for (final Object answer : answers) {
			final Window w = waitForDialog();
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					JOptionPane pane = find(w, JOptionPane.class);
					JFileChooser chooser = find(w, JFileChooser.class);
					if (pane != null) {
						seen.add(pane.getMessage());
						pane.setValue(answer);
					} else if (chooser != null) {
						chooser.setSelectedFile((File) answer);
						chooser.approveSelection();
					} else {
						seen.add(w);
						w.setVisible(false);
					}
				}
			});
			for (int i = 0; i < 100 && w.isShowing(); i++) {
				Thread.sleep(50);
			}
		}
		idle();
		return seen;
	}

	private static Window waitForDialog() throws Exception {
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows()) {
				if (w instanceof Dialog && w.isShowing()) {
					return w;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog opened");
	}

	/** the first component of the given type inside c */
	public static <T> T find(Component c, Class<T> type) {
		if (type.isInstance(c)) {
			return type.cast(c);
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				T found = find(child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
