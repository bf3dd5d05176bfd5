/*
 * Tests report jobs through the main window. Preview opens a viewer for a report with a component
 * and shows two messages for an empty one. Printing fails with an error when the machine has no
 * print service. The report setting dialog keeps the chosen template folder, and company info is
 * saved and then shown from the project tree. Reports and components are created through
 * ReportTestSupport, which starts the application before the tests and restores its state after
 * them. Tests that change configuration put back the old values in finally blocks.
 */
package com.jalvonor;

import static com.jalvonor.report.ReportTestSupport.baogao;
import static com.jalvonor.report.ReportTestSupport.goujian;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.WebStubSupport.shown;

import com.jalvonor.object.DanweixinxiObject;
import com.jalvonor.object.SystemConfigObject;
import com.jalvonor.report.ReportTestSupport;
import com.jalvonor.util.ProjectTreePanel;
import com.jalvonor.view.ReportViewFrame;
import com.ralrevia.controller.ComponentCopyController;
import com.ralrevia.controller.ReportSettingController;
import com.ralrevia.object.BaogaoObject;
import com.ralrevia.view.DanweixinxiPanel;
import com.ralrevia.view.ReportSettingDialog;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import javax.print.PrintServiceLookup;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import net.sf.jasperreports.swing.JRViewer;
import unnamed.CompanyInfoTab;
import unnamed.CustomDialogController;
import unnamed.ParamDao;
import unnamed.SystemConfigManager;

/** 预览、打印、报告设置、单位信息 */
public class ReportJobsTest {
	private final HtyclientView view = HtyclientView.getView();

	@BeforeClass
	public static void start() throws Exception {
		ReportTestSupport.start();
	}

	@AfterClass
	public static void restore() throws Exception {
		ReportTestSupport.restore();
	}

	private static void select(BaogaoObject b) throws Exception {
		// Selects the report's tree node on the event thread, then waits for the loading that
		// selection triggers.
		SwingUtilities.invokeAndWait(() -> ProjectTreePanel.getInstance().selectBaogao(b.getId()));
		UiDriver.idle();
	}

	@Test
	public void previewShowsPagesOrTheMessage() throws Exception {
		select(baogao(goujian("L1", 30)));
		// "printVeiw" is the action's name as it is registered.
		UiDriver.action("printVeiw");
		ReportViewFrame frame = shown(ReportViewFrame.class);
		assertTrue(UiDriver.find(frame, JRViewer.class) != null);
		SwingUtilities.invokeAndWait(() -> frame.dispose());

		select(baogao());
		// A report without components gives two messages, each answered with 0; they are compared
		// as sets so their order does not matter.
		List<Object> messages = UiDriver.action("printVeiw", 0, 0);
		assertEquals(new HashSet<Object>(Arrays.asList(view.getResource("bg.print.no.gj"), view.getResource("bg.create.empty"))),
				new HashSet<Object>(messages));
	}

	@Test
	public void printShowsFailure() throws Exception {
		// Runs only when no print service is installed, so printing must fail and report the
		// error.
		Assume.assumeTrue(PrintServiceLookup.lookupPrintServices(null, null).length == 0);
		select(baogao(goujian("L2", 40)));
		String msg = (String) UiDriver.action("print", 0).get(0);
		assertTrue(msg, msg.startsWith(view.getResource("bg.print.error")));
	}

	@Test
	public void reportSettingKeepsTemplateFolder() throws Exception {
		SystemConfigObject config = SystemConfigManager.getInstance().getConfig();
		String old = config.getReportPath();
		try {
			// The configuration is given the path "none" before the dialog opens.
			config.setReportPath("none");
			SwingUtilities.invokeLater(() -> new ReportSettingController());
			ReportSettingDialog dialog = shown(ReportSettingDialog.class);
			JComboBox box = dialog.getReportPath();
			for (int i = 0; i < box.getItemCount(); i++) {
				// Every entry offered must be an existing folder under "report".
				assertTrue(new File("report", (String) box.getItemAt(i)).isDirectory());
			}
			// Selecting and clicking in one invokeAndWait makes OK act on the new selection.
			SwingUtilities.invokeAndWait(() -> {
				box.setSelectedItem("通用");
				dialog.getOkButton().doClick();
			});
			UiDriver.idle();
			assertTrue(!dialog.isShowing());
			// Reads the persisted parameter rather than the cached configuration, to prove the
			// choice was saved.
			SystemConfigObject kept = (SystemConfigObject) ComponentCopyController.deserialize(ParamDao.getParam("systemconfig"));
			assertEquals("通用", kept.getReportPath());
		} finally {
			config.setReportPath(old);
			SystemConfigManager.getInstance().setConfig(config);
		}
	}

	@Test
	public void companyInfoIsSavedAndShown() throws Exception {
		// The controller opens an option pane holding the company info panel; setting OK_OPTION
		// closes it as if OK were pressed, which triggers the save.
		SwingUtilities.invokeLater(() -> new CustomDialogController());
		JOptionPane pane = shown(JOptionPane.class);
		DanweixinxiPanel panel = UiDriver.find(pane, DanweixinxiPanel.class);
		SwingUtilities.invokeAndWait(() -> {
			panel.getJianceidanwei().setText("江南检测中心");
			panel.getRenkehao().setText("CNAS-1");
			pane.setValue(JOptionPane.OK_OPTION);
		});
		UiDriver.idle();
		DanweixinxiObject saved = (DanweixinxiObject) ComponentCopyController.deserialize(ParamDao.getParam(CompanyInfoTab.storageKey));
		assertEquals("江南检测中心", saved.getJianceidanwei());
		assertEquals("CNAS-1", saved.getRenkehao());

		// 项目树的"数据文件设定"节点显示它
		JTree tree = UiDriver.find(view.getFrame(), JTree.class);
		SwingUtilities.invokeAndWait(() -> {
			TreeModel m = tree.getModel();
			// The root's first child is the node that shows the saved company info.
			tree.setSelectionPath(new TreePath(new Object[] { m.getRoot(), m.getChild(m.getRoot(), 0) }));
		});
		UiDriver.idle();
		DanweixinxiPanel shown = UiDriver.find(view.getFrame(), DanweixinxiPanel.class);
		assertEquals("江南检测中心", shown.getJianceidanwei().getText());
		assertEquals("CNAS-1", shown.getRenkehao().getText());
	}
}
