package com.ixnorel.rangebuddy.util;

import java.io.Serializable;

/**
 * A marked hole, or a point of aim, in bitmap pixels.
 */
public class BulletHole implements Serializable {
	private static final long serialVersionUID = 1L;
	private float x;
	private float y;
	private int radius;

	public BulletHole(float x, float y, int radius) {
		this.x = x;
		this.y = y;
		this.radius = radius;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public int getRadius() {
		return radius;
	}
}
