/*
 * Checks how BaseGenerateReportService turns a report into Jasper parameters and pages. The class
 * setup stores company details in ParamDao, and each test starts from an empty project with three
 * components whose depths are computed from readings. prepare is checked for the parameter map,
 * including component order and the flattened crack list. generateReport is checked for two-pass
 * paging, where the total page count returned by the first pass feeds the footer of the second.
 * Printing of the title page and of the body is switched through the shared SystemConfigObject and
 * reset in a finally block.
 */
package com.jalvonor.report;

import static com.jalvonor.report.ReportTestSupport.baogao;
import static com.jalvonor.report.ReportTestSupport.goujian;
import static com.jalvonor.report.ReportTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jalvonor.HtyclientView;
import com.jalvonor.object.DanweixinxiObject;
import com.jalvonor.object.SystemConfigObject;
import com.ralrevia.controller.ComponentCopyController;
import com.ralrevia.object.BaogaoObject;
import com.ralrevia.object.CrackObject;
import com.ralrevia.object.GoujianObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JasperPrint;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.CompanyInfoTab;
import unnamed.ParamDao;
import unnamed.SystemConfigManager;

/** 报告的参数、生成的页和页码 */
public class BaseGenerateReportServiceTest {
	/**
	 * A fresh service per test instance; prepare and generateReport read their state from the
	 * project, the context and the config singletons, not from this object.
	 */
	private final BaseGenerateReportService service = new BaseGenerateReportService();
	private GoujianObject g1, g2, g3;

	@BeforeClass
	public static void start() throws Exception {
		// Sets aside the user's project and empties it before any report is built.
		ReportTestSupport.start();
		DanweixinxiObject dw = new DanweixinxiObject();
		dw.setJianceidanwei("江南检测中心");
		dw.setLianxidianhua("0571-1");
		// A null address is stored on purpose, so the map's DANWEIDIZHI entry is expected to come
		// back null.
		dw.setDanweidizhi(null);
		// prepare reads the company name, phone and address back from this serialized object under
		// the same key.
		ParamDao.setParam(CompanyInfoTab.storageKey, ComponentCopyController.serializeToString(dw));
	}

	@AfterClass
	public static void restore() throws Exception {
		ReportTestSupport.restore();
	}

	@Before
	public void project() throws Exception {
		// Each test starts with no components, so the three below get ids 1, 2 and 3 from the list
		// size.
		ReportTestSupport.emptyProject();
		// Depth 30 gives crack depths 30 and 40 mm, because the helper adds 10 mm for the second
		// crack; L2 gets 50 and 60, L3 gets 70 and 80.
		g1 = goujian("L1", 30);
		g2 = goujian("L2", 50);
		g3 = goujian("L3", 70);
	}

	@Test
	public void parametersComeFromReportCompanyAndTickedComponents() throws Exception {
		BaogaoObject b = baogao(g1, g3);
		b.setGongchengmingcheng("滨江花园");
		Map p = service.prepare(b);
		assertEquals("滨江花园", p.get("gongchengmingcheng"));
		assertEquals(b.getBaogaobianhao(), p.get("baogaobianhao"));
		assertEquals("江南检测中心", p.get("DANWEI"));
		assertEquals("0571-1", p.get("LIANXIDIANHUA"));
		assertEquals("", p.get("RENKEHAO"));
		assertNull(p.get("DANWEIDIZHI"));
		assertSame(b, p.get("report"));
		// Page numbering starts at zero when prepare is called on its own.
		assertEquals(0, p.get("PAGE_INDEX"));
		// 无顺序时按构件列表的顺序，只取勾选的
		assertEquals(Arrays.asList(g1, g3), p.get("goujianList"));
		List<CrackObject> cracks = (List<CrackObject>) p.get("cracks");
		// Two cracks for each ticked component, in component order, so index 3 is the second crack
		// of g3 and links back to it.
		assertEquals(4, cracks.size());
		assertSame(g3, cracks.get(3).getGj());

		// 有顺序时按报告中的顺序
		b.setObjectOrder(new ArrayList<Integer>(Arrays.asList(g3.getId(), g2.getId(), g1.getId())));
		assertEquals(Arrays.asList(g3, g1), service.prepare(b).get("goujianList"));
	}

	@Test
	public void twoPassesGiveTitleAndBodyWithTotalPageCount() throws Exception {
		BaogaoObject b = baogao(g2, g1);
		b.setObjectOrder(new ArrayList<Integer>(Arrays.asList(g2.getId(), g1.getId(), g3.getId())));
		// generateReport takes the report to print from the ids in ComponentCopyController's
		// context.
		ComponentCopyController.setContext(new Integer[] { b.getId() });
		List<JasperPrint> prints = new ArrayList<JasperPrint>();
		// The first pass fills prints (title plus body) and returns the page total; with title and
		// body each on one page that is 2.
		int total = service.generateReport(prints, 0);
		assertEquals(2, prints.size());
		assertEquals(2, total);
		prints.clear();
		// The second pass receives that total so footers can print it, and it must come out with
		// the same count.
		assertEquals(total, service.generateReport(prints, total));

		assertTrue(text(prints.get(0), 0).contains("江南检测中心"));
		String body = text(prints.get(1), 0);
		assertTrue(body, body.contains(b.getBaogaobianhao()));
		// The footer wording depends on the view's language setting.
		String footer = HtyclientView.getView().isForeignLanguages() ? "Page 2 of 2" : "第 2 页，共 2 页";
		assertTrue(body, body.contains(footer));
		// 构件按报告中的顺序，带计算出的深度
		int i2 = body.indexOf("|L2|"), i1 = body.indexOf("|L1|");
		// text() ends every cell with '|', so "|L2|" matches only a whole name cell; L3 is in the
		// order but unticked.
		assertTrue(body, i2 > 0 && i1 > i2 && !body.contains("|L3|"));
		assertTrue(body, body.contains("|" + g2.getZdsd() + "|" + g2.getPjsd() + "|"));
		// Crack index 1 of L1 has the 40 mm depth.
		assertTrue(body, body.contains("|" + g1.getCracks().get(1).getZdsd() + "|"));
	}

	@Test
	public void titleOrBodyCanBeSwitchedOff() throws Exception {
		BaogaoObject b = baogao(g1);
		ComponentCopyController.setContext(new Integer[] { b.getId() });
		SystemConfigObject config = SystemConfigManager.getInstance().getConfig();
		List<JasperPrint> prints = new ArrayList<JasperPrint>();
		// The config is a shared singleton, so the finally block puts both flags back for the
		// other tests.
		try {
			config.setPrintBaogaoTitle(false);
			assertEquals(1, service.generateReport(prints, 0));
			assertTrue(text(prints.get(0), 0).contains("|L1|"));

			prints.clear();
			config.setPrintBaogaoTitle(true);
			config.setPrintBaogao(false);
			assertEquals(1, service.generateReport(prints, 0));
			// With the body off, the single page is the title, which has no component rows.
			assertFalse(text(prints.get(0), 0).contains("|L1|"));
		} finally {
			config.setPrintBaogaoTitle(true);
			config.setPrintBaogao(true);
		}
	}
}
