package com.ixnorel.rangebuddy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.core.content.FileProvider;

import com.ixnorel.rangebuddy.activity.BuddyMainActivity;
import com.ixnorel.rangebuddy.activity.WebViewActivity;
import com.ixnorel.rangebuddy.bridge.NavigationBridge;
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
import com.ixnorel.rangebuddy.util.MetaDataManager;
import com.ixnorel.rangebuddy.util.Preference;
import com.ixnorel.rangebuddy.util.ShootingGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Date;
import java.util.Map;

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
		// The provider keeps the first test's cache folder; each test has a folder of its own.
		Field paths = FileProvider.class.getDeclaredField("sCache");
		paths.setAccessible(true);
		((Map<?, ?>) paths.get(null)).clear();
		AppConstants.URL = "";
		AppConstants.RESULTS_CHANGED = false;
		AppConstants.initialPreference(RuntimeEnvironment.getApplication());
	}

	/** Empties a static field, as a new start of the app finds it. */
	public static void clear(Class<?> type, String name) throws Exception {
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

	public static final String FIREARMS = "<firearms>"
			+ "<firearm><model>Tikka T3</model><type>Rifle</type><caliber>308 Win</caliber><barrel>24</barrel>"
			+ "<bore>0.308</bore><scope>Vortex</scope><unit>MOA</unit><adjustment>0.25</adjustment>"
			+ "<description>Bolt</description></firearm>"
			+ "<firearm><model>Glock 17</model><type>Pistol</type><caliber>9mm</caliber><barrel>4.5</barrel>"
			+ "<bore>0.355</bore><unit>MIL</unit><adjustment>0.1</adjustment></firearm>"
			+ "</firearms>";

	public static final String LOADS = "<loads>"
			+ "<load><key>load-old</key><loadId>Match</loadId><lotNumber>1</lotNumber><bullet>SMK 168</bullet>"
			+ "<caliber>308 Win</caliber><brass>Lapua</brass><primer>CCI BR2</primer><powder>Varget</powder>"
			+ "<powderWeight>44.5</powderWeight><ovl>2.8</ovl><quatity>50</quatity><date>01/05/2024 10:00:00</date></load>"
			+ "<load><key>load-none</key><loadId>Plinker</loadId><lotNumber>3</lotNumber><caliber>9mm</caliber>"
			+ "<brass>Mixed</brass><primer>CCI 500</primer><powder>Titegroup</powder><powderWeight>4.2</powderWeight>"
			+ "<ovl>1.1</ovl><quatity>100</quatity></load>"
			+ "<load><key>load-new</key><loadId>Match</loadId><lotNumber>2</lotNumber><bullet>ELD 178</bullet>"
			+ "<caliber>308 WIN</caliber><brass>Lapua</brass><primer>CCI BR2</primer><powder>Varget</powder>"
			+ "<powderWeight>45</powderWeight><ovl>2.81</ovl><quatity>20</quatity><date>03/01/2025 09:30:00</date></load>"
			+ "</loads>";

	/** The account's firearm and loading data files, as the account's sync leaves them. */
	public static void writeAccountFiles() throws Exception {
		write(AppConstants.getFirearmDataFileName(), FIREARMS);
		write(AppConstants.getLoadingDataFileName(), LOADS);
	}

	/** A group saved the way the marking screen saves one, with its picture in the image folder. */
	public static ShootingGroup saveGroup(String id, String firearm, Date date) throws Exception {
		ShootingGroup group = new ShootingGroup();
		group.setGroupId(id);
		group.setFirearm(firearm);
		group.setAmmo("Federal GMM");
		group.setScope("Vortex");
		group.setClickUnit("MOA");
		group.setRangeName("North Range");
		group.setShooter("Ann");
		group.setShootingDistance(200);
		group.setGroupSize(1.047);
		group.setGroupWidth(0.9);
		group.setGroupHeight(0.4);
		group.setDateTime(date);
		group.setImageFileName("shot_" + id + ".jpg");
		try (FileOutputStream out = new FileOutputStream(AppConstants.getImageFolder() + group.getImageFileName())) {
			target(400, 300).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		MetaDataManager.addGroup(group);
		return group;
	}

	/** Starts the app from the manifest's launcher intent. */
	public static BuddyMainActivity launch() {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.ixnorel.rangebuddy");
		BuddyMainActivity main = Robolectric.buildActivity(BuddyMainActivity.class, intent).setup().get();
		idle();
		return main;
	}

	/** Chooses an entry of the main screen's menu. */
	public static void choose(BuddyMainActivity main, int position) {
		ListView menu = (ListView) main.findViewById(R.id.mainMenuList);
		menu.performItemClick(menu.getChildAt(position), position, position);
		idle();
	}

	/** Opens the web screen that an activity started, and returns it. */
	public static WebViewActivity openPage(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
	}

	public static WebView webView(WebViewActivity page) {
		return (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** The object that the page's scripts call as "Android". */
	public static NavigationBridge bridge(WebViewActivity page) {
		return (NavigationBridge) shadowOf(webView(page)).getJavascriptInterface("Android");
	}
}
