package com.ixnorel.rangebuddy.util;

import android.graphics.Paint;
import android.graphics.Rect;

import java.util.List;

/**
 * 
 * Configuration of varies aspects of the Screen
 */
public class ScreenConfig {

	/**
	 * The length of the line in the measure in pixel
	 */
	public static int RULER_INITIAL_STEP = 100;

	/**
	 * The screen density
	 */
	public static float SCREEN_DENSITY = 1.0f;

	/**
	 * Height of the screen in pixel
	 */
	public static int SCREEN_HEIGHT_PIXEL = 1000;

	/**
	 * Width of the screen in pixel
	 */
	public static int SCREEN_WIDTH_PIXEL = 1000;

	/**
	 * The shorted dimension of the screen
	 */
	public static int SCREEN_SIZE = 300;

	/**
	 * The font size of the result text on the CanvasView
	 */
	public static int RESULT_FONT_SIZE = 30;

	/**
	 * The line height on the CanvasView used for printing the result text
	 */
	public static int RESULT_LINE_HEIGHT = 40;

	/**
	 * Sets up the configuration of the screen
	 * 
	 * @param height
	 * @param width
	 * @param density
	 */
	public static void setup(int height, int width, float density) {
		SCREEN_WIDTH_PIXEL = width;
		SCREEN_HEIGHT_PIXEL = height;
		SCREEN_DENSITY = density;
		// The shorter side, e.g. 1920 by 1080 gives 1080.
		SCREEN_SIZE = height > width ? width : height;
		// E.g. a density of 2.0 gives 200. A density below 0.01 truncates to 0 and is replaced by
		// 200.
		RULER_INITIAL_STEP = (int) (density * 100);
		if(RULER_INITIAL_STEP==0){
			RULER_INITIAL_STEP=200;
		}
	}


	/**
	 * search a maximum text size to fit the target width
	 * @param paint
	 * @param desiredWidth
	 * @param texts
	 */
	public static void setTextSizeForStrings(Paint paint, float desiredWidth, List<String> texts) {

		// Each text is measured at 48 and scaled linearly. The result never exceeds 48, and an
		// empty list leaves it at 48.
		final float testTextSize = 48f;
		float desiredTextSize=testTextSize;
		      
		for(String text: texts){
			paint.setTextSize(testTextSize);
			Rect bounds = new Rect();
			paint.getTextBounds(text, 0, text.length(), bounds);
			// E.g. a text 240 px wide at size 48 with a desired width of 120 gives 24. A
			// zero-width text yields Infinity and never lowers the size.
			float size= desiredWidth *testTextSize/bounds.width();
			if(size<desiredTextSize){
				desiredTextSize=size;
			}
		}
		paint.setTextSize(desiredTextSize);
	}

	/**
	 * Search a maximum text size to fit the desired width
	 * @param paint
	 * @param desiredWidth
	 * @param text
	 */
	public static void setTextSizeForWidth(Paint paint, float desiredWidth, String text) {

		// Measure the text at a fixed test size
		final float testTextSize = 48f;
		paint.setTextSize(testTextSize);

		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);

		// Calculate the desired size as a proportion of our testTextSize.
		float desiredTextSize = testTextSize *desiredWidth/bounds.width();

		paint.setTextSize(desiredTextSize);

	}

	
}
