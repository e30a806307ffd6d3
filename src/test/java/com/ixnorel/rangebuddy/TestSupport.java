package com.ixnorel.rangebuddy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ixnorel.rangebuddy.util.AppConstants;
import com.ixnorel.rangebuddy.util.GraphicTools;
import com.ixnorel.rangebuddy.util.MeasureBucket;
import com.ixnorel.rangebuddy.util.Preference;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.nio.file.Files;

/**
 * Shared set-up for the tests: Robolectric keeps static fields from one test to the next, so each
 * test starts from a new bucket, preference and data folder.
 */
public final class TestSupport {

	private TestSupport() {
	}

	public static void freshApp() throws Exception {
		clear(MeasureBucket.class, "bucket");
		clear(Preference.class, "preference");
		clear(GraphicTools.class, "tools");
		AppConstants.URL = "";
		AppConstants.RESULTS_CHANGED = false;
		AppConstants.initalPreference(RuntimeEnvironment.getApplication());
	}

	private static void clear(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, null);
	}

	/** A dark picture with a red pixel at its top-left corner. */
	public static Bitmap target(int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.DKGRAY);
		bitmap.setPixel(0, 0, Color.RED);
		return bitmap;
	}

	/** A picture saved as PNG, as a picker hands it back. */
	public static Uri pictureFile(Bitmap bitmap) throws Exception {
		File file = File.createTempFile("picked", ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return Uri.fromFile(file);
	}

	public static void write(String fileName, String text) throws Exception {
		try (FileWriter writer = new FileWriter(fileName)) {
			writer.write(text);
		}
	}

	public static String read(String fileName) throws Exception {
		return new String(Files.readAllBytes(new File(fileName).toPath()), "UTF-8");
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses a control of the activity's layout, running its android:onClick handler. */
	public static void press(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	/** Answers the latest alert dialog with one of its buttons. */
	public static void answer(int which) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
		idle();
	}

	public static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** A one-finger drag from the centre of the view. */
	public static void drag(View view, float dx, float dy) {
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		long time = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
		idle();
	}
}
