/*
 * Gives report tests a project they fully control inside the running application. start records
 * the user's components and reports and empties the project; emptyProject clears the tree before
 * each test; restore empties it again and adds the kept items back. goujian builds a component
 * with two cracks of three four-point readings each, from a chosen depth, and runs CrackCalculator
 * on it. baogao registers a report with given components ticked, and text flattens a Jasper page
 * into '|'-separated text for asserts. Every change to the tree runs on the Swing event thread and
 * is followed by UiDriver.idle().
 */
package com.jalvonor.report;

import com.jalvonor.UiDriver;
import com.jalvonor.util.BaogaoNumbering;
import com.jalvonor.util.BaogaoRegistry;
import com.jalvonor.util.CrackCalculator;
import com.jalvonor.util.ProjectTreePanel;
import com.ralrevia.object.BaogaoObject;
import com.ralrevia.object.CedianObject;
import com.ralrevia.object.CrackObject;
import com.ralrevia.object.GongChengObject;
import com.ralrevia.object.GoujianObject;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintFrame;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;

import unnamed.GoujianManager;

/**
 * 报告测试用：程序启动后把当前项目放在一边，在空项目里造带读数的构件和报告，最后放回原来的项目。
 */
public final class ReportTestSupport {
	/**
	 * Copies taken in start; restore puts them back, so start must run before restore.
	 */
	private static List<GoujianObject> keptGoujians;
	private static List<BaogaoObject> keptBaogaos;

	public static void start() throws Exception {
		UiDriver.start();
		// Copied into new lists, so clearing the managers does not empty these copies.
		keptGoujians = new ArrayList<GoujianObject>(GoujianManager.getInstance().getItems());
		keptBaogaos = new ArrayList<BaogaoObject>(BaogaoRegistry.getInstance().getList());
		emptyProject();
	}

	public static void emptyProject() throws Exception {
		// invokeAndWait is used because the tree is a Swing component; idle then lets queued UI
		// work finish before the test goes on.
		SwingUtilities.invokeAndWait(() -> {
			ProjectTreePanel.getInstance().clearSelection();
			ProjectTreePanel.getInstance().reset();
		});
		UiDriver.idle();
	}

	public static void restore() throws Exception {
		// Removes the test's components and reports first, so the kept ones are not added beside
		// them.
		emptyProject();
		SwingUtilities.invokeAndWait(() -> {
			for (GoujianObject g : keptGoujians) {
				GoujianManager.getInstance().add(g);
				ProjectTreePanel.getInstance().addGoujian(g);
			}
			for (BaogaoObject b : keptBaogaos) {
				BaogaoRegistry.getInstance().add(b);
				ProjectTreePanel.getInstance().addBaogao(b);
			}
			ProjectTreePanel.getInstance().refreshResources();
		});
		UiDriver.idle();
	}

	/** 两条裂缝、每条三个四点测点的构件（读数按给定的深度算出），深度由程序计算 */
	public static GoujianObject goujian(String name, int depth) throws Exception {
		GoujianObject g = new GoujianObject();
		// Ids follow the current list size, so on an empty project the components get 1, 2, 3 in
		// call order.
		g.setId(GoujianManager.getInstance().getItems().size() + 1);
		g.setBianhao(BaogaoNumbering.format(g.getId()));
		g.setGjmc(name);
		g.setGjbw("F" + depth);
		g.setCsrq("2024-05-0" + g.getId());
		GongChengObject gc = new GongChengObject();
		gc.setGcmc("工程" + name);
		gc.setWtdw("委托" + name);
		g.setGcxx(gc);
		g.setCracks(new ArrayList<CrackObject>());
		// The four transmitter-receiver spacings in mm, one per reading of a point.
		int[] distances = { 50, 100, 150, 200 };
		for (int j = 0; j < 2; j++) {
			CrackObject c = new CrackObject();
			c.setBh(String.valueOf(j + 1));
			c.setSsz(4000);
			c.setCedianList(new ArrayList<CedianObject>());
			for (int k = 0; k < 3; k++) {
				CedianObject cd = new CedianObject();
				cd.setBh(String.valueOf(k + 1));
				// The second crack is 10 mm deeper, so depth 30 gives cracks of 30 and 40 mm.
				double d = depth + 10 * j;
				for (int m = 0; m < 4; m++) {
					// Travel time in us around a crack tip at speed 4000 m/s (4 mm/us) plus 12.5
					// us; for d=30 at 50 mm, sqrt(2500+3600)/4 + 12.5 ≈ 32.0.
					cd.getSshiz()[m] = Math.sqrt(distances[m] * distances[m] + 4 * d * d) * 1000 / 4000 + 12.5;
				}
				c.getCedianList().add(cd);
			}
			g.getCracks().add(c);
		}
		// Fills in the point, crack and component depths that report tests compare against.
		CrackCalculator.calculate(g);
		SwingUtilities.invokeAndWait(() -> {
			GoujianManager.getInstance().add(g);
			ProjectTreePanel.getInstance().addGoujian(g);
			ProjectTreePanel.getInstance().refreshResources();
		});
		return g;
	}

	/** 勾选了给定构件的新报告 */
	public static BaogaoObject baogao(GoujianObject... ticked) throws Exception {
		BaogaoObject b = new BaogaoObject();
		for (GoujianObject g : ticked) {
			// Ticks by id, so the component must be registered with GoujianManager already, as
			// goujian does.
			b.addGoujian(g.getId());
		}
		SwingUtilities.invokeAndWait(() -> {
			BaogaoRegistry.getInstance().add(b);
			ProjectTreePanel.getInstance().addBaogao(b);
			ProjectTreePanel.getInstance().refreshResources();
		});
		return b;
	}

	/** 一页上的全部文字（含列表中的） */
	public static String text(JasperPrint print, int page) {
		StringBuilder sb = new StringBuilder();
		collect(((JRPrintPage) print.getPages().get(page)).getElements(), sb);
		return sb.toString();
	}

	/**
	 * Text elements are appended with a '|' after each, and frames are walked recursively so text
	 * inside lists is included.
	 */
	private static void collect(List<JRPrintElement> elements, StringBuilder sb) {
		for (JRPrintElement e : elements) {
			if (e instanceof JRPrintText) {
				sb.append(((JRPrintText) e).getFullText()).append('|');
			} else if (e instanceof JRPrintFrame) {
				collect(((JRPrintFrame) e).getElements(), sb);
			}
		}
	}
}
