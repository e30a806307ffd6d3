/*
 * Starts the launcher activity under Robolectric. It prints every visible text of the resulting
 * window depth-first and saves a PNG of the drawn decor view. It checks nothing; it only reports.
 */
package com.ixnorel.rangebuddy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

/**
 * Starts the app in its host, Robolectric: the manifest's launcher activity, as a launcher would.
 * It prints the texts on the screen and writes a picture of it to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		// Resolves the launcher through the package manager, so the manifest decides which
		// activity starts, not a class named here.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.ixnorel.rangebuddy");
		// setup runs create, start and resume, which lays out the window before it is measured and
		// drawn.
		Activity activity = Robolectric.buildActivity(Activity.class.getClassLoader()
				.loadClass(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		View screen = activity.getWindow().getDecorView();
		System.out.println("Screen: " + activity.getTitle());
		print(screen);
		// Relies on setup's layout giving the decor view a nonzero size, since createBitmap
		// rejects zero width or height.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// Relative path, resolved against the working directory; the target folder must already
		// exist.
		try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: target/start-screen.png");
	}

	private static void print(View view) {
		// isShown skips texts inside hidden parents, so only what is on screen is printed.
		if (view instanceof TextView && view.isShown()) {
			System.out.println("  " + ((TextView) view).getText());
		}
		// Children are printed in index order, so the output follows the view tree depth-first.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
