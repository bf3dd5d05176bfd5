/*
 * Drives importing component data from a phone over a serial device. The constructor builds the
 * dialog, registers the controller on the application task monitor, wires the start and cancel
 * listeners, and starts a PhoneImportTask at once. While a task runs, propertyChange turns its
 * monitor events into progress bar and label updates. readMessage supplies the task side with
 * decoded packets: it frames the byte stream on CR LF, undoes the XOR masking with xorWithKey and
 * decodes GBK text. buffer and lastByte are working state of readMessage and are reset at the
 * start of each packet.
 */
package com.ralrevia.controller;

import com.jalvonor.HtyclientView;
import com.jalvonor.util.BaogaoRegistry;
import com.jalvonor.util.GjyFileManager;
import com.jalvonor.view.GoujianImportFromPhone;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

import unnamed.CrackDeviceReader;

public final class PhoneImportController implements PropertyChangeListener {
	/**
	 * Repeating XOR mask used by xorWithKey; the key bytes cycle over the data.
	 */
	private byte[] xorKey = "SDJNLRKJ".getBytes();

	GoujianImportFromPhone dialog = null;

	/**
	 * Set to true by PhoneImportCancelListener when the user cancels.
	 */
	boolean finished = false;

	/**
	 * Holds the previous byte so that a CR can be kept out of the buffer when the following LF
	 * ends the packet; -1 means no byte is held yet.
	 */
	private int lastByte = -1;
	private ByteArrayOutputStream buffer = new ByteArrayOutputStream();

	/**
	 * Setup order matters: the listener is registered before startImportTask so the task's started
	 * event reaches the progress bar. If the user declines the save confirmation, the constructor
	 * returns before any listener is added and before the dialog is shown.
	 */
	public PhoneImportController() {

		dialog = new GoujianImportFromPhone(HtyclientView.getView().getFrame(),
				true);

		BaogaoRegistry.centerOnFrame(dialog);
		if (!GjyFileManager.confirmSaveBeforeClose(dialog))
			return;

		HtyclientView.getView().getTaskMonitor()
				.addPropertyChangeListener(this);

		dialog.progressBar.setVisible(false);

		dialog.okButton.addActionListener(new PhoneImportStartListener(this));
		dialog.cancelButton
				.addActionListener(new PhoneImportCancelListener(this));
		startImportTask();

		dialog.getRootPane().setDefaultButton(dialog.okButton);
		dialog.setVisible(true);
	}

	/**
	 * Disables the OK button so a second task is not started while this one is queued, then hands
	 * a new PhoneImportTask to the application's task service; it always returns true.
	 */
	final boolean startImportTask() {
		dialog.okButton.setEnabled( false );
			PhoneImportTask task = new PhoneImportTask(this);
			dialog.okButton.setEnabled(false);
			HtyclientView.getView().getContext().getTaskService().execute(task);
			return true;
	}

	/**
	 * XORs the array in place against the key, wrapping the key index with a modulo; with an
	 * eight-byte key, index 10 uses key byte 2. A null array is ignored.
	 */
	final void xorWithKey(byte[] bs) {
		if (bs == null)
			return;
		for (int i = 0; i < bs.length; i++) {
			bs[i] ^= xorKey[i % xorKey.length];
		}
	}

	// 读取以 \r\n 结尾的数据包
	final String readMessage() throws UnsupportedEncodingException {
		// The outer loop restarts framing after a packet that is not recognised, so the method
		// returns only a packet starting with "gjsl:" or "{". Packets with any other start are
		// thrown away, and the method keeps reading until a recognised one arrives.
		while (true) {
			buffer.reset();
			lastByte = -1;
			while (true) {
				// -1 means no byte is available yet, so the loop sleeps 500 ms and polls again. An
				// interrupt is printed and ignored, so the wait continues.
				int c = CrackDeviceReader.getInstance().readByte();
				if (c == -1) {
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					continue;
				}
				// The terminator is matched on the raw, still-masked bytes. For input A, B, 13,
				// 10: A is held, B flushes A, 13 flushes B, and 10 ends the packet with the buffer
				// holding AB. The held CR is never written.
				if (lastByte == 13 && c == 10) {
					byte[] b = buffer.toByteArray();
					xorWithKey(b);
					String msg = new String(b, "GBK");
					// Decoding happens only after the whole packet is unmasked, because XOR works
					// on raw bytes and GBK characters can span two bytes.
					if (msg.startsWith("gjsl:") || msg.startsWith("{")) {
						return msg;
					} else {
						break;// 忽略不识别的数据包
					}
				} else {
					// The previously held byte is written one step late. A CR that is not followed
					// by LF is written as ordinary data when the next byte arrives.
					if (lastByte != -1) {
						buffer.write(lastByte);
					}
					lastByte = c;
				}
			}
		}
	}

	@Override
	public final void propertyChange(PropertyChangeEvent evt) {
		String strPropertyName = evt.getPropertyName();
		// started shows an indeterminate bar; done hides it and resets it to 0; message shows the
		// text both on the bar and in the label; progress switches the bar to determinate. Other
		// property names are ignored.
		if ("started".equals(strPropertyName)) {
			dialog.progressBar.setVisible(true);
			dialog.progressBar.setIndeterminate(true);
		} else if ("done".equals(strPropertyName)) {
			dialog.progressBar.setIndeterminate(false);
			dialog.progressBar.setVisible(false);
			dialog.progressBar.setValue(0);
		} else if ("message".equals(strPropertyName)) {
			String text = (String) (evt.getNewValue());
			dialog.progressBar.setStringPainted(true);
			dialog.progressBar.setString(text);
			dialog.messageLabel.setText(text);
		} else if ("progress".equals(strPropertyName)) {
			// The progress value must be an Integer; any other type throws ClassCastException
			// here.
			int value = ((Integer) evt.getNewValue()).intValue();
			dialog.progressBar.setVisible(true);
			dialog.progressBar.setIndeterminate(false);
			dialog.progressBar.setValue(value);
		}
	}
}
