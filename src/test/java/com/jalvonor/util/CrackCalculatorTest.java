/*
 * Checks CrackCalculator on readings built backwards from known depths, so each expected result
 * can be worked by hand. point makes a four-point reading at 4000 m/s with a 12.5 us zero time,
 * and usbPoint makes a single high-speed reading at 50, 100 or 150 mm. crack and goujian wrap
 * readings and run the calculation, which writes depths, ignore flags and messages onto the
 * objects. The cases cover how four-point pairs are chosen, points without a result, crack and
 * component maxima and means, and the two high-speed rules. The start method loads the application
 * because error messages come from its resources.
 */
package com.jalvonor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalvonor.HtyclientView;
import com.jalvonor.UiDriver;
import com.ralrevia.object.CedianObject;
import com.ralrevia.object.CrackObject;
import com.ralrevia.object.GoujianObject;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

public class CrackCalculatorTest {
	/**
	 * The four spacings in mm, matching the index of each reading.
	 */
	private static final int[] SPACING = { 50, 100, 150, 200 };

	@BeforeClass
	public static void start() throws Exception {
		UiDriver.start(); // 计算信息来自程序的资源文件
	}

	/** 四点法测点，四个单点缝深为h（声速4000 m/s，零声时12.5 us） */
	public static CedianObject point(double... h) {
		CedianObject c = new CedianObject();
		for (int i = 0; i < 4; i++)
			c.getSshiz()[i] = Math.sqrt(4 * h[i] * h[i] + SPACING[i] * SPACING[i]) / 4 + 12.5;
		return c;
	}

	/** 高速测点（起始测距50 mm，增量50 mm，4000 m/s），第i个测点，缝深h */
	public static CedianObject usbPoint(int i, double h) {
		CedianObject c = new CedianObject();
		// Half the spacing, with spacings 50, 100 and 150 mm for i = 0, 1, 2.
		double half = (50 + 50 * i) / 2.0;
		// The time around the tip is 2·sqrt(h²+half²) mm at 4 mm/us with no zero time; for i=0,
		// h=20 that is sqrt(400+625)/2 ≈ 16.0 us.
		c.getSshiz()[0] = Math.sqrt(h * h + half * half) / 2;
		return c;
	}

	/**
	 * ssz may be null to model a crack with no speed entered; start distance and increment are
	 * fixed at 50 mm.
	 */
	public static CrackObject crack(Integer ssz, CedianObject... points) {
		CrackObject c = new CrackObject();
		c.setSsz(ssz);
		c.setQscj(50);
		c.setCjzl(50);
		c.setCsx(0.0);
		c.setCedianList(new ArrayList<CedianObject>(Arrays.asList(points)));
		return c;
	}

	public static GoujianObject goujian(boolean usb, String gcqx, CrackObject... cracks) {
		GoujianObject g = new GoujianObject();
		g.setUsbPort(usb);
		g.setGcqx(gcqx);
		g.setCracks(new ArrayList<CrackObject>(Arrays.asList(cracks)));
		// Runs the calculation once, so every object passed in holds its results when this
		// returns.
		CrackCalculator.calculate(g);
		return g;
	}

	@Test
	public void fourPointDepthUsesThePairsChosenByAverageDepth() {
		// Medium: the first two average 55, under 80, and among 50, 60, 52 the closest pair is 50
		// and 52, mean 51; deep drops 100 and 90 and keeps 95 and 97, mean 96.
		CedianObject shallow = point(20, 22, 30, 30), medium = point(50, 60, 52, 55), deep = point(90, 100, 95, 97);
		goujian(false, null, crack(4000, shallow, medium, deep));
		// 前两个的平均值小于40：取前两个测点
		assertDepth(21, shallow, false, false, true, true);
		// 小于80：取前三个中最接近的两个
		assertDepth(51, medium, false, true, false, true);
		// 更深：四个中去掉最大和最小
		assertDepth(96, deep, true, true, false, false);
	}

	private static void assertDepth(int depth, CedianObject c, boolean... ignored) {
		assertEquals(Integer.valueOf(depth), c.getLfsd());
		for (int i = 0; i < 4; i++)
			assertEquals(ignored[i], c.isIgnore(i));
	}

	@Test
	public void fourPointWithoutResultKeepsItsMessage() {
		// A fresh CedianObject has no readings at all; noSpeed sits in a crack whose speed is
		// null.
		CedianObject spread = point(5, 35, 30, 30), zero = new CedianObject(), noSpeed = point(20, 22, 30, 30);
		goujian(false, null, crack(4000, spread, zero), crack(null, noSpeed));
		assertNoDepth("gj.calc.error.pcjd", spread); // 两个缝深相差太大
		assertNoDepth("gj.calc.error.wfjs", zero);
		assertNoDepth("gj.calc.error.wssz", noSpeed);
	}

	private static void assertNoDepth(String key, CedianObject c) {
		assertNull(c.getLfsd());
		assertEquals(HtyclientView.getView().getResource(key), c.getCalcMsg());
	}

	@Test
	public void fourPointCrackAndComponentMaxAndMean() {
		CrackObject first = crack(4000, point(20, 22, 30, 30), point(50, 60, 52, 55), point(5, 35, 30, 30));
		CrackObject second = crack(4000, point(90, 100, 95, 97));
		GoujianObject g = goujian(false, null, first, second);
		// 最大/平均：(21 + 51) / 2，无结果的测点不计
		assertEquals("51/36", first.getZdsd() + "/" + first.getPjsd());
		assertEquals("96/96", second.getZdsd() + "/" + second.getPjsd());
		// 最深的测点/各裂缝最大值的平均 (51 + 96) / 2
		assertEquals("96/74", g.getZdsd() + "/" + g.getPjsd());

		// 清除声速后重新计算：没有测点有结果
		first.setSsz(null);
		// Recalculation must clear old results, so the crack's maximum and mean fall back to 0.
		CrackCalculator.calculate(g);
		assertEquals("0/0", first.getZdsd() + "/" + first.getPjsd());
	}

	@Test
	public void highSpeedDepthsWithCecsIgnoringPointsOutsideOneToThreeTimesTheMeanDepth() {
		// Mean of 20, 60 and 40 is 40, so spacings outside 40 to 120 mm are ignored; only the 150
		// mm reading drops, leaving 20 and 60.
		CrackObject a = crack(4000, usbPoint(0, 20), usbPoint(1, 60), usbPoint(2, 40));
		// Mean 30 allows 30 to 90 mm, so only the 50 mm reading is kept and the crack is 30/30.
		CrackObject b = crack(4000, usbPoint(0, 30), usbPoint(1, 30), usbPoint(2, 30));
		GoujianObject g = goujian(true, "CECS 21", a, b);
		assertTrue(a.getCedianList().get(2).isIgnore(0)); // 150 mm > 3 x 40
		assertEquals("60/40", a.getZdsd() + "/" + a.getPjsd());
		assertEquals("30/30", b.getZdsd() + "/" + b.getPjsd());
		// 裂缝平均值的最大值/裂缝平均值的平均
		assertEquals("40/35", g.getZdsd() + "/" + g.getPjsd());
	}

	@Test
	public void gb50784FiltersThenDropsAllWhenTheSpreadStaysTooLarge() {
		// As with CECS, the 150 mm reading falls outside 1 to 3 times the mean of 40, leaving 30
		// and 40, mean 35.
		CrackObject kept = crack(4000, usbPoint(0, 30), usbPoint(1, 40), usbPoint(2, 50));
		// After the same filtering, 20 and 60 remain, and this rule then ignores every point of
		// the crack.
		CrackObject dropped = crack(4000, usbPoint(0, 20), usbPoint(1, 60), usbPoint(2, 40));
		goujian(true, "GB/T 50784", kept, dropped);
		assertTrue(kept.getCedianList().get(2).isIgnore(0));
		assertEquals("40/35", kept.getZdsd() + "/" + kept.getPjsd());
		for (CedianObject c : dropped.getCedianList())
			assertTrue(c.isIgnore(0));
		assertEquals("0/0", dropped.getZdsd() + "/" + dropped.getPjsd());
	}
}
