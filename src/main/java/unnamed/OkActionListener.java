/*
 * Performs the copy when OK is pressed. The selected mode fixes lastIndex, the final combo-box
 * position to update, and each component from position 0 to lastIndex receives the source's
 * GongChengObject properties, with an empty one created where missing. Success sets copied and
 * hides the dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;

import com.ralrevia.object.GoujianObject;
import com.jalvonor.util.BaogaoRegistry;

import org.apache.commons.beanutils.BeanUtils;

final class OkActionListener implements ActionListener {
	private GoujianCopyController controller;

	OkActionListener(GoujianCopyController gcController) {
		controller = gcController;
	}

	@Override
	public final void actionPerformed(ActionEvent evt) {
		try {
			copy : {
				DefaultComboBoxModel cbModel = (DefaultComboBoxModel) controller.dialog.jComboBox1.getModel();
				// An empty model means no non-deleted component follows the source, so the dialog
				// closes without copying.
				if (cbModel.getSize() == 0) {
					BaogaoRegistry.showWarning("该构件是最后一个构件，无法进行复制操作！");
					controller.closeDialog();
					return;
				}
				int lastIndex = 0;
				if (controller.dialog.jRadioButton3.isSelected()) {
					//最大可以复制到前面第几个（1开始）
					try {
						lastIndex = Integer.parseInt(controller.dialog.jTextField1.getText());
						// The entry counts from 1, so typing 3 gives lastIndex 2 and updates
						// positions 0 to 2. With maxIndex 4, only entries 1 to 5 pass the check
						// below.
						lastIndex -= 1;//0开始,注意这里需要减一
					} catch (NumberFormatException e) {
						BaogaoRegistry.showError("请输入1到" + (controller.maxIndex + 1) + "之间的整数");
						// break copy leaves the labeled block, so nothing is copied and the dialog
						// stays open for a corrected entry.
						break copy;
					}
					if (lastIndex < 0 || (lastIndex >= controller.maxIndex + 1)) {
						BaogaoRegistry.showError("请输入1到" + (controller.maxIndex + 1) + "之间的整数");
						break copy;
					}
				} else if (controller.dialog.jRadioButton2.isSelected()) {
					//可以复制到前面第几个
					lastIndex = controller.dialog.jComboBox1.getSelectedIndex();
				} else if (controller.dialog.jRadioButton1.isSelected()) {
					//全部
					lastIndex = cbModel.getSize() - 1;
				}
				for (int i = 0; i <= lastIndex; i++) {
					GoujianObject go = (GoujianObject) cbModel.getElementAt(i);
					if (go.getGcxx() == null) {
						go.setGcxx(new com.ralrevia.object.GongChengObject());
					}
					BeanUtils.copyProperties(go.getGcxx(), controller.source.getGcxx());
				}
				controller.copied = true;
				controller.dialog.setVisible(false);
			}
		} catch (Exception ex) {
			BaogaoRegistry.showError(ex.getMessage());
		}
	}
}
