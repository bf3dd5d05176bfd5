package com.jalvonor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
	private static final int[] SPACING = { 50, 100, 150, 200 };

	@BeforeClass
	public static void start() throws Exception {
		UiDriver.start(); // the calculator's messages come from the program's bundle
	}

	/** a four-point reading whose four single depths are h (sound speed 4000 m/s, 12.5 us zero time) */
	static CedianObject point(double... h) {
		CedianObject c = new CedianObject();
		for (int i = 0; i < 4; i++)
			c.getSshiz()[i] = Math.sqrt(4 * h[i] * h[i] + SPACING[i] * SPACING[i]) / 4 + 12.5;
		return c;
	}

	/** a high-speed reading (start 50 mm, step 50 mm, 4000 m/s) of depth h at point index i */
	static CedianObject usbPoint(int i, double h) {
		CedianObject c = new CedianObject();
		double half = (50 + 50 * i) / 2.0;
		c.getSshiz()[0] = Math.sqrt(h * h + half * half) / 2;
		return c;
	}

	static CrackObject crack(Integer ssz, CedianObject... points) {
		CrackObject c = new CrackObject();
		c.setSsz(ssz);
		c.setQscj(50);
		c.setCjzl(50);
		c.setCsx(0.0);
		c.setCedianList(new ArrayList<CedianObject>(Arrays.asList(points)));
		return c;
	}

	static GoujianObject goujian(boolean usb, String gcqx, CrackObject... cracks) {
		GoujianObject g = new GoujianObject();
		g.setUsbPort(usb);
		g.setGcqx(gcqx);
		g.setCracks(new ArrayList<CrackObject>(Arrays.asList(cracks)));
		CrackCalculator.calculate(g);
		return g;
	}

	static String msg(String key) {
		return HtyclientView.getView().getResource(key);
	}

	@Test
	public void fourPointDepthUsesThePairsChosenByAverageDepth() {
		CedianObject shallow = point(20, 22, 30, 30), medium = point(50, 60, 52, 55), deep = point(90, 100, 95, 97);
		goujian(false, null, crack(4000, shallow, medium, deep));
		// average of the first two below 40: first two points
		assertEquals(Integer.valueOf(21), shallow.getLfsd());
		assertEquals("", shallow.getCalcMsg());
		assertTrue(shallow.isIgnore(2) && shallow.isIgnore(3) && !shallow.isIgnore(0) && !shallow.isIgnore(1));
		// below 80: the closest two of the first three
		assertEquals(Integer.valueOf(51), medium.getLfsd());
		assertTrue(medium.isIgnore(1) && medium.isIgnore(3) && !medium.isIgnore(0) && !medium.isIgnore(2));
		// deeper: four points without the largest and the smallest
		assertEquals(Integer.valueOf(96), deep.getLfsd());
		assertTrue(deep.isIgnore(0) && deep.isIgnore(1) && !deep.isIgnore(2) && !deep.isIgnore(3));
	}

	@Test
	public void fourPointWithoutResultKeepsItsMessage() {
		CedianObject spread = point(5, 35, 30, 30), zero = new CedianObject(), noSpeed = point(20, 22, 30, 30);
		goujian(false, null, crack(4000, spread, zero), crack(null, noSpeed));
		assertNull(spread.getLfsd());
		assertEquals(msg("gj.calc.error.pcjd"), spread.getCalcMsg());
		assertNull(zero.getLfsd());
		assertEquals(msg("gj.calc.error.wfjs"), zero.getCalcMsg());
		assertNull(noSpeed.getLfsd());
		assertEquals(msg("gj.calc.error.wssz"), noSpeed.getCalcMsg());
	}

	@Test
	public void fourPointCrackAndComponentMaxAndMean() {
		CrackObject first = crack(4000, point(20, 22, 30, 30), point(50, 60, 52, 55), point(5, 35, 30, 30));
		CrackObject second = crack(4000, point(90, 100, 95, 97));
		GoujianObject g = goujian(false, null, first, second);
		assertEquals(Integer.valueOf(51), first.getZdsd());
		assertEquals(Integer.valueOf(36), first.getPjsd()); // (21 + 51) / 2, the point without result left out
		assertEquals(Integer.valueOf(96), second.getZdsd());
		assertEquals(Integer.valueOf(96), g.getZdsd()); // deepest point
		assertEquals(Integer.valueOf(74), g.getPjsd()); // mean of the cracks' maxima (51 + 96) / 2
	}

	@Test
	public void highSpeedDepthFromTheFirstTimeAndDistance() {
		CedianObject p = usbPoint(1, 37), tooShort = new CedianObject();
		tooShort.getSshiz()[0] = 1.0;
		goujian(true, "CECS 21", crack(4000, tooShort, p));
		assertEquals(Integer.valueOf(37), p.getLfsd());
		assertEquals(Integer.valueOf(0), tooShort.getLfsd());
	}

	@Test
	public void cecsIgnoresPointsOutsideOneToThreeTimesTheMeanDepth() {
		CrackObject a = crack(4000, usbPoint(0, 20), usbPoint(1, 60), usbPoint(2, 40));
		CrackObject b = crack(4000, usbPoint(0, 30), usbPoint(1, 30), usbPoint(2, 30));
		GoujianObject g = goujian(true, "CECS 21", a, b);
		assertTrue(a.getCedianList().get(2).isIgnore(0)); // 150 mm > 3 x 40
		assertFalse(a.getCedianList().get(0).isIgnore(0));
		assertEquals(Integer.valueOf(60), a.getZdsd());
		assertEquals(Integer.valueOf(40), a.getPjsd());
		assertEquals(Integer.valueOf(30), b.getPjsd());
		assertEquals(Integer.valueOf(40), g.getZdsd()); // largest crack mean
		assertEquals(Integer.valueOf(35), g.getPjsd()); // mean of the crack means
	}

	@Test
	public void gb50784FiltersThenDropsAllWhenTheSpreadStaysTooLarge() {
		CrackObject kept = crack(4000, usbPoint(0, 30), usbPoint(1, 40), usbPoint(2, 50));
		CrackObject dropped = crack(4000, usbPoint(0, 20), usbPoint(1, 60), usbPoint(2, 40));
		GoujianObject g = goujian(true, "GB/T 50784", kept, dropped);
		assertTrue(kept.getCedianList().get(2).isIgnore(0));
		assertEquals(Integer.valueOf(40), kept.getZdsd());
		assertEquals(Integer.valueOf(35), kept.getPjsd());
		for (CedianObject c : dropped.getCedianList())
			assertTrue(c.isIgnore(0));
		assertEquals(Integer.valueOf(0), dropped.getPjsd());
		assertEquals(Integer.valueOf(35), g.getZdsd());
		assertEquals(Integer.valueOf(18), g.getPjsd()); // (35 + 0) / 2
	}
}
