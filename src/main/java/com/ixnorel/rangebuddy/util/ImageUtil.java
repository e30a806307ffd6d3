package com.ixnorel.rangebuddy.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Turns and scales pictures.
 */
public class ImageUtil {

	/**
	 * Turned 90 degrees clockwise.
	 */
	public static Bitmap getRotatedImage(Bitmap bitmap) {
		return rotate(bitmap, 90);
	}

	/**
	 * Turned 90 degrees counter-clockwise.
	 */
	public static Bitmap getCounterRotatedImage(Bitmap bitmap) {
		return rotate(bitmap, -90);
	}

	/**
	 * Scaled to the given width, keeping the aspect ratio.
	 */
	public static Bitmap resize(Bitmap bitmap, int width) {
		int height = Math.round((float) bitmap.getHeight() * width / bitmap.getWidth());
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	private static Bitmap rotate(Bitmap bitmap, float degrees) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
