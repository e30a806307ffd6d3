/*
 * Single lazily created holder of the Paint objects that every drawing path shares. All fields are
 * public and mutable, so a change such as a new noteFont is seen by every later draw. Pens are
 * built while fields initialise and the dash effect is added in the constructor.
 */
package com.ixnorel.rangebuddy.util;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

/**
 * The paints that the marks, the analysis overlay, the ruler and the notes boxes are drawn with.
 */
public class GraphicTools {
	/**
	 * Cleared by reflection to give a new start, after which the next getTools builds fresh paints
	 * at default sizes.
	 */
	private static GraphicTools tools = null;

	public Paint endPen = stroke(Color.RED, 6);
	public Paint rulerPen = stroke(Color.RED, 6);
	public Paint poaPen = stroke(Color.MAGENTA, 6);
	public Paint markerPen = stroke(Color.GREEN, 5);
	public Paint markerPen2 = stroke(Color.YELLOW, 3);
	public Paint anaPen = stroke(Color.CYAN, 4);
	public Paint anaPen2 = stroke(Color.RED, 4);
	public Paint anaPen3 = stroke(Color.BLUE, 4);
	public Paint dashPen = stroke(Color.MAGENTA, 3);
	public Paint boxPen = stroke(Color.WHITE, 2);
	/**
	 * The alpha byte 0xC0 is 192 of 255, so the notes background is about three-quarters opaque
	 * and the picture shows through faintly.
	 */
	public Paint notebg = fill(0xC0FFFFFF);
	public Paint sessionNotebg = fill(0xC0FFFF99);

	/**
	 * Text size of the notes boxes, scaled by the font buttons.
	 */
	public float noteFont = 30f;

	private GraphicTools() {
		// 20 pixels drawn, then 10 skipped, starting at phase 0.
		dashPen.setPathEffect(new DashPathEffect(new float[] { 20, 10 }, 0));
	}

	public static GraphicTools getTools() {
		// The first call creates the instance; later calls return that same one.
		if (tools == null) {
			tools = new GraphicTools();
		}
		return tools;
	}

	private static Paint stroke(int color, float width) {
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(color);
		paint.setStrokeWidth(width);
		return paint;
	}

	private static Paint fill(int color) {
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(color);
		return paint;
	}
}
