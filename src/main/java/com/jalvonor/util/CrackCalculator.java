/*
 * Computes a crack depth (lfsd) for each measuring point of each crack on a GoujianObject, then
 * each crack's maximum and average (zdsd, pjsd) and the component totals. USB-port data uses
 * computeLfsd, which takes one depth from the first sound-time value and the crack's distances.
 * Its points are then filtered either by a distance-range rule or through isSpreadAcceptable,
 * which recomputes the depths. Other data uses computeFourPointLfsd, which combines four
 * sound-time values per point and stores a message on the point. The helpers leave their results
 * in each point's depth and ignore flags, which the averaging loops in calculate read afterwards.
 */
package com.jalvonor.util;

import com.ralrevia.object.CedianObject;
import com.ralrevia.object.CrackObject;
import com.ralrevia.object.GoujianObject;
import com.jalvonor.HtyclientView;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * 裂缝深度计算
 */
public class CrackCalculator {

	private static Logger logger = Logger.getLogger(CrackCalculator.class);
	// 各测点测距阈值
	private static final int[] thresholds = { 50, 100, 150, 200 };

	public static void calculate(GoujianObject goujian) {

		goujian.setAlgorithmVersion(3);
		if (goujian.isUsbPort()) {// USB口数据按单个声时值计算
			List<CrackObject> cracks = goujian.getCracks();
			if (cracks == null)
				return;
			int gjZdsd = 0;

			double gjPjsdSum = 0D;
			double gjPjsdCount = 0D;

			// Each crack's pjsd and zdsd are cleared first. A crack without ssz or points then
			// keeps null values and adds nothing to the totals.
			for (CrackObject crack : cracks) {
				// 最大深度、平均深度
				crack.setPjsd(null);
				crack.setZdsd(null);

				if (crack.getSsz() == null || crack.getCedianList() == null)
					continue;

				// 重置过滤标记和深度
				for (int i = 0; i < crack.getCedianList().size(); i++) {
					CedianObject cedian = crack.getCedianList().get(i);
					// On this path only ignore flag 0 is used.
					cedian.setIgnore(0, false);
					cedian.setLfsd(null);
				}

				// 先计算深度
				int maxDepth = Integer.MIN_VALUE;
				int minDepth = Integer.MAX_VALUE;
				double lastPjsd = 0D;
				double pjsd = 0D;
				double pjsdCount = 0D;
				for (int i = 0; i < crack.getCedianList().size(); i++) {
					CedianObject cedian = crack.getCedianList().get(i);
					computeLfsd(crack, i, cedian);
					if (cedian.getLfsd() != null) {
						pjsdCount++;
						pjsd = pjsd + cedian.getLfsd();
						// lastPjsd is the running rounded mean of the non-null depths, so after
						// the loop it is the crack's mean. Example: depths 40, 50 and 61 give
						// 151/3 = 50.33, which rounds to 50.
						lastPjsd = pjsdCount > 0
								? Math.round(DoubleUtil.div(Double.valueOf(pjsd), Double.valueOf(pjsdCount)).doubleValue())
								: 0;
						maxDepth = Math.max(maxDepth, cedian.getLfsd());
						minDepth = Math.min(minDepth, cedian.getLfsd());
					}
				}

				// Example of the distance rule: qscj 50, cjzl 50 and a mean of 60 give distances
				// 50, 100, 150 and 200. Points 0 and 3 fall outside 60 to 180 and are ignored.
				if ("CECS 21".equals(goujian.getGcqx())) {
					for (int i = 0; i < crack.getCedianList().size(); i++) {
						CedianObject cedian = crack.getCedianList().get(i);
						if (cedian.getLfsd() == null)
							continue;
						int cd = crack.getQscj() + i * crack.getCjzl();
						if (cd < lastPjsd || cd > lastPjsd * 3)
							cedian.setIgnore(0, true);
					}
				} else {
					// The spread test runs first. If it fails, the distance rule is applied to
					// every point and the test runs again. If it still fails, every point is
					// ignored.
					boolean ok = isSpreadAcceptable(crack);
					if (!ok) {// 过滤异常数据,仍不可信则全部忽略
						for (int i = 0; i < crack.getCedianList().size(); i++) {
							CedianObject cedian = crack.getCedianList().get(i);
							// 测距小于平均深度或大于3倍平均深度的测点忽略
							int cd = crack.getQscj() + i * crack.getCjzl();
							cedian.setIgnore(0, cd < lastPjsd || cd > lastPjsd * 3);
						}
						ok = isSpreadAcceptable(crack);
						if (!ok) {
							for (int i = 0; i < crack.getCedianList().size(); i++) {
								CedianObject cedian = crack.getCedianList().get(i);
								cedian.setIgnore(0, true);
							}
						}
					}
				}

				// max starts at 0, so a crack whose points are all ignored gets zdsd 0 and pjsd 0
				// rather than null.
				int max = 0;
				double sum = 0D;
				double count = 0D;
				for (int i = 0; i < crack.getCedianList().size(); i++) {
					CedianObject cedian = crack.getCedianList().get(i);
					if (cedian.getLfsd() != null && !cedian.isIgnore(0)) {
						count++;
						sum = sum + cedian.getLfsd();
						max = max < cedian.getLfsd().intValue() ? cedian.getLfsd().intValue() : max;
					}
				}

				crack.setZdsd(max);

				// 平均深度
				if (count > 0D)
					crack.setPjsd((int) Math.round(DoubleUtil.div(Double.valueOf(sum), Double.valueOf(count)).doubleValue()));
				else
					crack.setPjsd(0);

				// On this path the component's zdsd is the largest crack average, not the largest
				// point depth.
				gjZdsd = Math.max(gjZdsd, crack.getPjsd());

				// pjsd was set just above, so every crack that reached this point is counted,
				// including those with pjsd 0.
				if (crack.getPjsd() != null) {
					gjPjsdSum = gjPjsdSum + crack.getPjsd();
					gjPjsdCount = gjPjsdCount + 1;
				}

			}

			// The component's pjsd stays null when no crack had ssz and points.
			goujian.setZdsd(gjZdsd);
			if (gjPjsdCount > 0)
				goujian.setPjsd((int) Math.round(DoubleUtil.div(Double.valueOf(gjPjsdSum), Double.valueOf(gjPjsdCount)).doubleValue()));
			else
				goujian.setPjsd(null);

			return;
		}

		int gjZdsd = 0;

		double gjPjsdSum = 0D;
		double gjPjsdCount = 0D;

		// On this path, cracks and point lists are used without null checks.
		for (CrackObject crack : goujian.getCracks()) {

			int max = 0;

			double sum = 0D;
			double count = 0D;

			for (CedianObject cedian : crack.getCedianList()) {

				Integer ssz = crack.getSsz();
				// The depth is cleared first, so a failed calculation leaves the point without a
				// depth. On success the stored message is an empty string.
				cedian.setLfsd(null); // 默认为null
				String msg;
				if (ssz != null)
					msg = computeFourPointLfsd(cedian, ssz);
				else
					msg = HtyclientView.getView().getResource("gj.calc.error.wssz");
				cedian.setCalcMsg(msg);

				if (cedian.getLfsd() != null) {
					count = count + 1;
					sum = sum + cedian.getLfsd();
					max = max < cedian.getLfsd() ? cedian.getLfsd() : max;
					// Here the component's zdsd is the largest single point depth across all
					// cracks.
					gjZdsd = gjZdsd < cedian.getLfsd() ? cedian.getLfsd() : gjZdsd;
				}
			}

			crack.setZdsd(max);

			if (count > 0)
				crack.setPjsd((int) Math.round(DoubleUtil.div(Double.valueOf(sum), Double.valueOf(count)).doubleValue()));
			else
				crack.setPjsd(0);

			// 平均深度取裂缝最大值
			if (max > 0) {
				// The component average takes each crack's maximum depth and counts it only when
				// positive.
				gjPjsdSum = gjPjsdSum + max;
				gjPjsdCount = gjPjsdCount + 1;
			}

		}

		goujian.setZdsd(gjZdsd);

		if (gjPjsdCount > 0)
			goujian.setPjsd((int) Math.round(DoubleUtil.div(Double.valueOf(gjPjsdSum), Double.valueOf(gjPjsdCount)).doubleValue()));
		else
			goujian.setPjsd(0);

	}

	/**
	 * 按测点的各声时值计算裂缝深度
	 *
	 * @return 计算提示信息,成功时为空串
	 */
	private static String computeFourPointLfsd(CedianObject cedian, Integer ssz) {
		Double[] sshiz = cedian.getSshiz();
		// Expects four sound-time values, since thresholds and the cases below index points 0 to
		// 3.
		double[] depths = new double[cedian.getSshiz().length];
		for (int i = 0; i < cedian.getSshiz().length; i++) {
			cedian.setIgnore(i, false);
			// Example: a sound time of 62.5 with ssz 4000 gives time 50 and distance 200. Against
			// threshold 50 this gives sqrt(40000 − 2500) / 2 ≈ 96.8.
			double time = DoubleUtil.sub(sshiz[i], 12.5);
			double threshold = thresholds[i];
			double distance = DoubleUtil.div(
					Double.valueOf(DoubleUtil.mul(Double.valueOf(time), Double.valueOf(ssz.intValue())).doubleValue()),
					Double.valueOf(1000.0));
			// A distance shorter than the point's threshold ends the calculation with a message,
			// and no depth is set.
			if (distance < threshold)
				return HtyclientView.getView().getResource("gj.calc.error.wfjs");
			depths[i] = Math.sqrt(DoubleUtil.mul(distance, distance) - DoubleUtil.mul(threshold, threshold));
			depths[i] = DoubleUtil.div(Double.valueOf(depths[i]), Double.valueOf(2.0));
			// Example: a depth of 120 becomes 120 + 20 × 1.025 = 140.5.
			if (depths[i] > 100.0)
				depths[i] += (depths[i] - 100.0) * 1.025;
		}

		double avg;
		double deviation;
		// The mean of the first two depths picks the case. Below 40 it keeps points 0 and 1. Below
		// 80 it keeps the closest pair among points 0 to 2. Otherwise it drops the highest and
		// lowest of the four.
		if ((avg = DoubleUtil.div(DoubleUtil.add(Double.valueOf(depths[0]), Double.valueOf(depths[1])),
				Double.valueOf(2.0))) < 40.0) {
			// 浅裂缝:取前两点
			deviation = Math.sqrt(DoubleUtil.add(Math.pow(DoubleUtil.sub(depths[0], avg), 2.0),
					Math.pow(DoubleUtil.sub(depths[1], avg), 2.0)) / 2.0);
			cedian.setIgnore(2, true);
			cedian.setIgnore(3, true);
		} else if (avg < 80.0) {
			// 中等深度:前三点中取最接近的两点
			double sum = 0.0;
			double squares = 0.0;
			double[] diffs = new double[3];
			int excluded = 0;
			diffs[0] = Math.abs(depths[0] - depths[1]);
			diffs[1] = Math.abs(depths[0] - depths[2]);
			diffs[2] = Math.abs(depths[1] - depths[2]);
			// excluded is the point left out of the closest pair; for example, the pair 0 and 1
			// excludes point 2. Ties favour the earlier comparison.
			if (diffs[0] <= diffs[1] && diffs[0] <= diffs[2]) {
				excluded = 2;
			} else if (diffs[1] <= diffs[0] && diffs[1] <= diffs[2]) {
				excluded = 1;
			} else if (diffs[2] <= diffs[0] && diffs[2] < diffs[1]) {
				excluded = 0;
			}
			for (int i = 0; i < 3; i++) {
				if (i != excluded)
					sum = DoubleUtil.add(sum, depths[i]);
			}
			avg = DoubleUtil.div(Double.valueOf(sum), Double.valueOf(2.0));
			for (int i = 0; i < 3; i++) {
				if (i != excluded)
					squares += (depths[i] - avg) * (depths[i] - avg);
			}
			deviation = Math.sqrt(squares / 2.0);
			cedian.setIgnore(3, true);
			cedian.setIgnore(excluded, true);
		} else {
			// 深裂缝:四点中去掉最大值和最小值
			double sum = 0.0;
			double squares = 0.0;
			int maxIndex = 0;
			double maxValue = depths[0];
			for (int i = 1; i < 4; i++) {
				if (depths[i] > maxValue) {
					maxIndex = i;
					maxValue = depths[maxIndex];
				}
			}
			// 四个相等时最小值取另一个测点
			int minIndex = maxIndex == 0 ? 1 : 0;
			double minValue = depths[minIndex];
			for (int i = 1; i < 4; i++) {
				if (depths[i] < minValue) {
					minIndex = i;
					minValue = depths[minIndex];
				}
			}
			for (int i = 0; i < 4; i++) {
				if (i != maxIndex && i != minIndex)
					sum = DoubleUtil.add(sum, depths[i]);
			}
			avg = DoubleUtil.div(Double.valueOf(sum), Double.valueOf(2.0));
			for (int i = 0; i < 4; i++) {
				if (i != maxIndex && i != minIndex)
					squares = DoubleUtil.add(squares, Math.pow(depths[i] - avg, 2.0));
			}
			deviation = Math.sqrt(DoubleUtil.div(Double.valueOf(squares), Double.valueOf(2.0)));
			cedian.setIgnore(maxIndex, true);
			cedian.setIgnore(minIndex, true);
		}

		// A depth is accepted only for a mean from 1 to 800. level reaches 3 only when the
		// deviation exceeds 13; for example, a deviation of 10 gives level 2 and is accepted.
		if (!(avg < 1.0) && !(avg > 800.0)) {
			int level = 0;
			if (deviation > 13.0)
				level++;
			if (deviation > 7.5)
				level++;
			if (deviation > 3.0)
				level++;
			if (level >= 3)
				return HtyclientView.getView().getResource("gj.calc.error.pcjd");
			cedian.setLfsd((int) Math.round(avg));
			return "";
		}
		return HtyclientView.getView().getResource("gj.calc.error.wfjs");
	}

	/**
	 * 判断裂缝深度数据是否可信
	 */
	private static boolean isSpreadAcceptable(CrackObject crack) {
		int maxDepth = Integer.MIN_VALUE;
		int minDepth = Integer.MAX_VALUE;
		double lastPjsd = 0;
		double pjsd = 0D;
		double pjsdCount = 0D;
		for (int i = 0; i < crack.getCedianList().size(); i++) {
			CedianObject cedian = crack.getCedianList().get(i);
			computeLfsd(crack, i, cedian);
			if (!cedian.isIgnore(0)) {
				pjsdCount++;
				// getLfsd is never null here, because computeLfsd just set it to 0 or a depth.
				pjsd = pjsd + cedian.getLfsd();
				lastPjsd = pjsdCount > 0
						? Math.round(DoubleUtil.div(Double.valueOf(pjsd), Double.valueOf(pjsdCount)).doubleValue())
						: 0;
				maxDepth = Math.max(maxDepth, cedian.getLfsd());
				minDepth = Math.min(minDepth, cedian.getLfsd());
			}
		}
		int spread = maxDepth - minDepth;
		double spreadPerc = spread / lastPjsd;
		boolean ok = false;
		// Example: with a mean of 100, depths from 85 to 115 give a spread of 30, which is 0.3 of
		// the mean and passes. At a mean of 30 or less the spread must be at most 10. At 300 or
		// more it must be at most 90.
		if (lastPjsd <= 30) {
			ok = (spread <= 10);
		} else if (lastPjsd < 300) {
			ok = (spreadPerc <= 0.3);
		} else {
			ok = (spread <= 90);
		}
		return ok;
	}

	private static void computeLfsd(CrackObject crack, int index, CedianObject cedian) {

		// Example: qscj 50, index 0 and csx 50 give csl 100 and l 50. With ssz 4000 and a sound
		// time of 30, r = 4 × 30 / 2 = 60, so the depth is sqrt(3600 − 2500) ≈ 33.
		double x = crack.getQscj() + index * crack.getCjzl();// 由起始测距和测点序号距离组成.
		double csl = x + crack.getCsx();// 测试距离
		double l = csl / 2d;// 测试距离长度的一半

		double ssmm = crack.getSsz() / 1000D;

		// r是声程的一半
		double r = ssmm * cedian.getSshiz()[0] / 2d;

		// 取第一个声时值计算
		double rr = r * r;
		double ll = l * l;
		double ra = rr - ll;
		// When the half sound path is no longer than half the distance, the depth is 0 rather than
		// NaN.
		if (ra <= 0) {
			cedian.setLfsd(0);
		} else {
			int lfsd = (int) Math.round(Math.sqrt(ra));
			cedian.setLfsd(lfsd);
		}
	}
}
