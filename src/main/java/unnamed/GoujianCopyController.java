/*
 * Shows a dialog offering to copy a source component's information to the non-deleted components
 * that follow it in a list. The constructor fills the dialog's texts, wires OkActionListener,
 * CancelActionListener and one shared ModeItemListener, loads the followers into the combo box,
 * and then shows the dialog. Those listeners reach back into the package-visible dialog, source,
 * maxIndex and copied fields, and isCopied reports whether OK completed a copy.
 */
package unnamed;

import com.ralrevia.object.GoujianObject;
import com.jalvonor.HtyclientView;
import com.jalvonor.util.BaogaoRegistry;
import com.jalvonor.view.CopyDialog;

import java.util.List;

/**
 * 构件的复制控制器
 */
public final class GoujianCopyController {
	//对话框
	CopyDialog dialog = null;
	//源构件
	GoujianObject source;
	//可复制的后续构件的最大下标
	int maxIndex = -1;
	private String infoName;
	private String unitName;
	private List goujianList;
	boolean copied;

	/**
	 * 复制管理
	 *
	 * @param goujianList 构件列表
	 * @param source      构件
	 * @param sourceName  构件名称
	 */
	public GoujianCopyController(List goujianList, GoujianObject source, String sourceName, String infoName,
								 String unitName) {
		dialog = new CopyDialog(HtyclientView.getView().getFrame(), true);
		this.goujianList = goujianList;
		this.source = source;
		this.infoName = infoName;
		this.unitName = unitName;
		dialog.jComboBox1.setEnabled(false);
		dialog.jTextField1.setEnabled(false);
		copied = false;
		BaogaoRegistry.centerOnFrame(dialog);
		setupView();
		// setupView runs before setVisible so that the labels, listeners and combo model are in
		// place when the dialog appears.
		dialog.setVisible(true);
	}

	private void setupView() {
		dialog.jRadioButton1.setSelected(true);
		dialog.jLabel1.setText("<html>您是否要把" + infoName + "信息复制到后续" + unitName + "中？</html>");
		dialog.jRadioButton1.setText("复制到全部后续" + unitName);
		dialog.jRadioButton2.setText("依次复制到" + unitName);
		dialog.jLabel2.setText("个" + unitName);
		dialog.okButton.addActionListener(new OkActionListener(this));
		dialog.cancelButton.addActionListener(new CancelActionListener(this));
		ModeItemListener modeListener = new ModeItemListener(this);
		dialog.jRadioButton1.addItemListener(modeListener);
		dialog.jRadioButton2.addItemListener(modeListener);
		dialog.jRadioButton3.addItemListener(modeListener);

		javax.swing.DefaultComboBoxModel model = new javax.swing.DefaultComboBoxModel();
		boolean afterSource = false;
		if (goujianList != null) {
			for (Object object : goujianList) {
				GoujianObject gObject = (GoujianObject) object;
				// Items up to and including the source are skipped, and the non-deleted ones after
				// it are added. For [A, S, B, C, D] with source S and C deleted, the model becomes
				// [B, D] and maxIndex 1. If the source is absent, the model stays empty and
				// maxIndex stays -1.
				if (!afterSource && gObject.getId().equals(source.getId())) {
					afterSource = true;
				} else if (afterSource) {
					if (!gObject.isDeleted()) {
						model.addElement(gObject);
						maxIndex++;
					}
				}
			}
		}
		dialog.jComboBox1.setModel(model);
	}

	public final boolean isCopied() {
		return copied;
	}

	final void closeDialog() {
		dialog.setVisible(false);
	}
}
