/*
 * Turns background task events into status-bar updates: the panel registers with the given
 * TaskMonitor and maps "started", "done", "message" and "progress" property changes onto a message
 * label, a busy-icon label and a progress bar. The constructor reads the timer delays and icons
 * from the resource map before any event can arrive, and it registers the listener only after
 * every component is built. The icon array and its index are package-visible, so other code in
 * this package can read or step them.
 */
package com.jalvonor;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;

import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;
import org.jdesktop.application.TaskMonitor;

/**
 * 状态栏：任务消息、进度条和忙图标
 */
public class StatusBar extends JPanel implements PropertyChangeListener {
	JLabel messageLabel = new JLabel();
	JLabel statusAnimationLabel = new JLabel();
	/**
	 * Filled from resource keys StatusBar.busyIcons[0] to StatusBar.busyIcons[3]; a "started"
	 * event always shows entry 0 first.
	 */
	Icon[] busyIcons = new Icon[4];
	int busyIconIndex = 0;
	private final Icon idleIcon;
	private final Timer messageTimer;
	private final Timer busyIconTimer;
	private final JProgressBar progressBar = new JProgressBar();

	public StatusBar(Application app, TaskMonitor taskMonitor) {
		super(new BorderLayout());
		ResourceMap resourceMap = app.getContext().getResourceMap(HtyclientView.class);
		// Fires once (setRepeats false) after StatusBar.messageTimeout milliseconds; each
		// "message" event restarts it, so the delay counts from the latest message rather than the
		// first.
		messageTimer = new Timer(resourceMap.getInteger("StatusBar.messageTimeout"), new MessageLabelClearListener(this, (byte) 0));
		messageTimer.setRepeats(false);
		for (int i = 0; i < busyIcons.length; i++) {
			busyIcons[i] = resourceMap.getIcon("StatusBar.busyIcons[" + i + "]");
		}
		// Unlike messageTimer this one keeps its default repeating behaviour, ticking every
		// StatusBar.busyAnimationRate milliseconds until a "done" event stops it.
		busyIconTimer = new Timer(resourceMap.getInteger("StatusBar.busyAnimationRate"), new BusyIconAnimationListener(this, (byte) 0));
		idleIcon = resourceMap.getIcon("StatusBar.idleIcon");
		statusAnimationLabel.setIcon(idleIcon);
		progressBar.setVisible(false);

		setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
		JPanel right = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
		right.add(progressBar);
		right.add(statusAnimationLabel);
		add(messageLabel, BorderLayout.CENTER);
		add(right, BorderLayout.EAST);
		taskMonitor.addPropertyChangeListener(this);
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		String name = evt.getPropertyName();
		if ("started".equals(name)) {
			// A second "started" while the animation runs leaves the current frame alone instead
			// of jumping back to the first icon.
			if (!busyIconTimer.isRunning()) {
				busyIconIndex = 0;
				statusAnimationLabel.setIcon(busyIcons[0]);
				busyIconTimer.start();
			}
			// Indeterminate until a "progress" event supplies a real value.
			progressBar.setVisible(true);
			progressBar.setIndeterminate(true);
		} else if ("done".equals(name)) {
			// Any "done" event stops the animation and hides the bar, even if another task started
			// earlier.
			busyIconTimer.stop();
			statusAnimationLabel.setIcon(idleIcon);
			progressBar.setVisible(false);
			// Resetting to 0 means the next determinate run starts from an empty bar, not from the
			// last value.
			progressBar.setValue(0);
		} else if ("message".equals(name)) {
			String text = (String) evt.getNewValue();
			// A null message clears the label instead of showing "null".
			messageLabel.setText(text == null ? "" : text);
			messageTimer.restart();
		} else if ("progress".equals(name)) {
			progressBar.setVisible(true);
			progressBar.setIndeterminate(false);
			// The new value must be an Integer; it is unboxed directly, so a null value would
			// throw here.
			progressBar.setValue((Integer) evt.getNewValue());
		}
	}
}
