/*
 * Paints a rounded, etched-looking border as stacked filled rounded rectangles that go from
 * lighter gray to near black. Because isBorderOpaque returns true, it also fills the inner area
 * with the component's background color and marks the component non-opaque.
 */
package com.fensaro.ctfclient.tools.devices.generic;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.border.AbstractBorder;

/**
 * Borda arredondada com efeito de relevo.
 */

public class EtchedRoundBorder extends AbstractBorder {
	private int angleX;
	private int angleY;
	private static final long serialVersionUID = 1L;

	public EtchedRoundBorder() {
		this(true, 20, 20);
	}

	public EtchedRoundBorder(boolean borderOpaque, int angleX, int angleY) {
		this.angleX = angleX;
		this.angleY = angleY;
	}

	@Override
	public void paintBorder(Component component, Graphics g, int x, int y, int width, int height) {

		// Shifts the origin so the rectangles below are drawn relative to the border's corner; the
		// translate at the end undoes it for later painting on the same Graphics.
		g.translate(x, y);

		g.setColor(new Color(130, 130, 130));
		g.fillRoundRect(1, 1, width - 2, height - 2, angleX, angleY);

		g.setColor(new Color(97, 97, 97));
		g.fillRoundRect(2, 2, width - 6, height - 6, angleX - 1, angleY - 1);

		g.setColor(new Color(52, 52, 52));
		g.fillRoundRect(3, 3, width - 6, height - 6, angleX - 2, angleY - 2);

		g.setColor(new Color(38, 38, 38));
		// Arc sizes shrink by one per layer, so with the default 20 this layer uses 17 and the
		// background fill uses 16.
		g.fillRoundRect(5, 5, width - 10, height - 10, angleX - 3, angleY - 3);

		// Always true here, so the cast runs on every paint and needs a JComponent.
		if (isBorderOpaque()) {
			((JComponent) component).setOpaque(false);

			g.setColor(component.getBackground());
			g.fillRoundRect(6, 6, width - 12, height - 12, angleX - 4, angleY - 4);
		}

		g.translate(-x, -y);
	}

	@Override
	public Insets getBorderInsets(Component component) {
		return new Insets(10, 10, 10, 10);
	}

	@Override
	public Insets getBorderInsets(Component component, Insets insets) {
		insets.bottom = insets.right = insets.top = insets.left = 2;
		return insets;
	}

	@Override
	public boolean isBorderOpaque() {
		return true;
	}
}
