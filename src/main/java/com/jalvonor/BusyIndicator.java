/*
 * A full-size overlay that darkens what lies beneath it and draws a spinning wait wheel with an
 * optional caption. showIndicator makes it visible, requests focus and starts a 65 ms timer; each
 * tick advances highlightIndex and repaints, and paintComponent turns that index into a trail of
 * shaded bars among 18 spokes. hideIndicator hides it and stops the timer, leaving the index where
 * it was, so the wheel resumes from there next time. While it is visible it shows the wait cursor,
 * and its verifier keeps focus from leaving it.
 */
package com.jalvonor;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JComponent;
import javax.swing.Timer;

import org.apache.commons.lang.StringUtils;

/**
 * 等待状态指示器
 *
 */
public final class BusyIndicator extends JComponent implements ActionListener {

    @Override
    public final void actionPerformed(ActionEvent e) {
        // The index only grows, because paintComponent reduces it modulo 18. The starting value of
        // -1 means nothing is highlighted until the first tick.
        highlightIndex ++;
        repaint();
    }
    /** 背景透明度 */
    private final int overlayAlpha;

    /** 文字内容 */
    private final String text;
    /**
     * 默认构造方法
     */
    public BusyIndicator(){
        this(50, null);
    }
    /** 文字字体 */
    private Font textFont = null;
    /**
     * 构造方法
     * @param opacity 背景透明度
     * @param text 显示文字
     */
    public BusyIndicator(int opacity, String text) {
        overlayAlpha = opacity;
        this.text = text;
        // The font is created only for non-blank text, and paintComponent checks the same
        // condition before it sets the font, so the null default is never used.
        if (StringUtils.isNotBlank(text) ) {
            textFont = new Font("宋体", Font.PLAIN, 20);
        }
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        BusyIndicatorMouseHandler mouseHandler = new BusyIndicatorMouseHandler(this);
        addMouseMotionListener(mouseHandler);
        addMouseListener(mouseHandler);
        // The verifier returns false while this component is visible, so focus cannot move away
        // from it during a busy period.
        setInputVerifier(new VisibilityInputVerifier(this));
    }
    /** 高亮的位置*/
    private int highlightIndex = -1;
    /** 动画定时器 */
    private final Timer animationTimer = new Timer(65, this);
    /**
     * 显示组件
     */
    public final void showIndicator() {
        setVisible(true);
        requestFocusInWindow();
        animationTimer.start();
    }
    /**
     * 隐藏组件
     */
    public final void hideIndicator() {
        setVisible(false);
        animationTimer.stop();
    }
    
    /**
     * 重绘组建
     * @param g 绘图设备
     */
    @Override
    protected final void paintComponent( Graphics g) {
        // The alpha is out of 255, so the default of 50 lays a light translucent black over
        // everything under the component.
        g.setColor(new java.awt.Color(0, 0, 0, overlayAlpha));
        g.fillRect(0, 0, getWidth(), getHeight());
        Shape bar = new RoundRectangle2D.Float(5.0f, -1.0f, 15.0f,
                2.0f, 2.0f, 2.0f);
        Graphics2D g2d = ((Graphics2D) g);
        // Moving the origin to the centre makes each bar rotate about the middle of the component,
        // and places the caption 50 px below centre.
        g2d.translate(getWidth() / 2, getHeight() / 2);
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        if (StringUtils.isNotBlank(text)) {
        	Color oldColor = g2d.getColor();
        	g2d.setColor(Color.BLACK);
        	g2d.setFont(textFont);
        	g2d.drawString(text, -g2d.getFontMetrics().stringWidth(text) / 2, 50);
        	g2d.setColor(oldColor);
        }
        for (int x = 0; x < 18; x++) {
            java.awt.Color color = new java.awt.Color(200, 200, 200);
            if (highlightIndex != -1) {
                for (int y = 0; y < 4; y++) {
                    // Bar x is lit when it is one of the four positions ending at highlightIndex
                    // mod 18. For example, highlightIndex 20 lights bars 2, 1, 0 and 17 for y =
                    // 0..3.
                    if (x == (highlightIndex - y + 18) % 18) {
                        // The formula reduces to 200 − 50·y, giving shades 200, 150, 100 and 50.
                        // The y = 0 bar therefore matches the unlit grey, and the trail darkens
                        // toward its oldest bar.
                        float shade = 200 - (1 - ((4 - y) / 4f)) * 200;
                        color = new java.awt.Color((int) (shade + 0.5f),
                                (int) (shade + 0.5f), (int) (shade + 0.5f));
                    }
                }
            }
            g2d.setColor(color);
            g2d.fill(bar);
            // π/9 is 20°, so 18 steps make a full turn and return the transform to its starting
            // angle.
            g2d.rotate(Math.PI / 9);
        }
    }
}
