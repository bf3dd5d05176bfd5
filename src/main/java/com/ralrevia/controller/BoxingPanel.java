/*
 * Draws a measuring point's waveform as a blue polyline scaled to fill the panel, redrawing
 * whenever a new point is set.
 */
package com.ralrevia.controller;

import com.ralrevia.object.CedianObject;

import java.awt.Color;
import java.awt.Graphics;
import java.util.List;

import javax.swing.JPanel;

/**
 * 测点波形
 */
public final class BoxingPanel extends JPanel {

	private CedianObject cedian;
	private int size;

	public BoxingPanel() {
		setBackground(Color.WHITE);
	}

	/**
	 * 显示测点的波形
	 * 
	 * @param cedian 测点
	 * @param size 波形点数
	 * @param index 测点序号
	 */
	public final void setCedian(CedianObject cedian, int size, int index) {
		this.cedian = cedian;
		this.size = size;
		repaint();
	}

	@Override
	protected final void paintComponent(Graphics g) {
		super.paintComponent(g);
		// With fewer than two samples there is no segment to draw, and size - 1 would be zero in
		// the x scaling below.
		if (cedian == null || size < 2)
			return;
		List<Integer> bx = cedian.getBx();
		// The range is kept at least 1 so a flat waveform, where max equals min, does not divide
		// by zero and is drawn along the bottom edge.
		int min = cedian.getBxMin(), range = Math.max(1, cedian.getBxMax() - min);
		int w = getWidth() - 1, h = getHeight() - 1;
		g.setColor(Color.BLUE);
		// The list must hold at least size samples. With integer math and size 3 on a panel 100
		// wide, the x values are 0, 50 and 100; y is flipped so the minimum sample sits at the
		// bottom.
		for (int i = 1; i < size; i++) {
			g.drawLine((i - 1) * w / (size - 1), h - (bx.get(i - 1) - min) * h / range,
					i * w / (size - 1), h - (bx.get(i) - min) * h / range);
		}
	}
}
