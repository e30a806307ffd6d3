/*
 * Drives the start screen under Robolectric and checks three things: what launching it sets up,
 * how a picked picture reaches the marking screen, and how the saved-results page reads groups
 * through the navigation bridge. Each test calls freshApp first, then launches the main activity
 * and reaches later screens through its menu. Menu position 0 is the picture pick and 1 is the
 * saved results. Singletons such as MeasureBucket and Preference carry state between screens, so
 * the tests read them after a call instead of reading the activities.
 */
package com.ixnorel.rangebuddy.activity;

import static com.ixnorel.rangebuddy.TestSupport.bridge;
import static com.ixnorel.rangebuddy.TestSupport.choose;
import static com.ixnorel.rangebuddy.TestSupport.freshApp;
import static com.ixnorel.rangebuddy.TestSupport.launch;
import static com.ixnorel.rangebuddy.TestSupport.openPage;
import static com.ixnorel.rangebuddy.TestSupport.read;
import static com.ixnorel.rangebuddy.TestSupport.saveGroup;
import static com.ixnorel.rangebuddy.TestSupport.target;
import static com.ixnorel.rangebuddy.TestSupport.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnorel.rangebuddy.R;
import com.ixnorel.rangebuddy.TestSupport;
import com.ixnorel.rangebuddy.bridge.JavaScriptBridge;
import com.ixnorel.rangebuddy.bridge.NavigationBridge;
import com.ixnorel.rangebuddy.util.AppConstants;
import com.ixnorel.rangebuddy.util.MeasureBucket;
import com.ixnorel.rangebuddy.util.Preference;
import com.ixnorel.rangebuddy.util.ScreenConfig;
import com.ixnorel.rangebuddy.util.ShootingGroup;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class BuddyMainActivityTest {

	@Before
	public void setUp() throws Exception {
		freshApp();
	}

	@Test
	public void launcherOpensTheMenuAndSetsTheAppUp() throws Exception {
		// The metadata file is removed so the launch has to create it again; the check below
		// expects it to hold an empty shootingresult element.
		new File(AppConstants.getMetaDataFileName()).delete();
		// A saved session in the XML form the launch reads back; its distance, firearm and click
		// unit reappear in MeasureBucket after launch.
		TestSupport.write(AppConstants.getSessionFileName(), "<preference><distance>300.0</distance>"
				+ "<bulletdia>0.264</bulletdia><firearm>Bergara</firearm><ammo>Hornady</ammo><scope>Nightforce</scope>"
				+ "<click>0.1</click><clickunit>MIL</clickunit><temperature>50.0</temperature><wind>calm</wind>"
				+ "<rangeName>Club</rangeName><loadkey>k1</loadkey></preference>");
		BuddyMainActivity main = launch();
		ListView menu = (ListView) main.findViewById(R.id.mainMenuList);
		assertEquals(2, menu.getCount());
		assertEquals("Analyze a Target Picture", ((TextView) menu.getChildAt(0)).getText().toString());
		assertEquals("View Saved Results", ((TextView) menu.getChildAt(1)).getText().toString());
		assertTrue(new File(AppConstants.getImageFolder()).isDirectory());
		assertEquals("<shootingresult/>", read(AppConstants.getMetaDataFileName()));
		// The launch records the display width in a static screen setting that other screens
		// share.
		assertEquals(main.getResources().getDisplayMetrics().widthPixels, ScreenConfig.SCREEN_WIDTH_PIXEL);
		MeasureBucket bucket = MeasureBucket.getBucket();
		assertEquals(300.0, bucket.getShootingDistance(), 1e-9);
		assertEquals("Bergara", bucket.getFirearm());
		assertEquals("MIL", bucket.getClickUnit());
	}

	@Test
	public void pickedPictureOpensTheMarkingScreenAndACancelledPickStays() throws Exception {
		BuddyMainActivity main = launch();
		// Both flags are set beforehand so the checks at the end prove that a successful pick
		// clears them.
		MeasureBucket.getBucket().setFromEdit(true);
		MeasureBucket.getBucket().setResultSaved(true);
		choose(main, 0);
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// A cancelled chooser result must start nothing and leave the main screen in place.
		shadowOf(main).receiveResult(chooser, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(main).getNextStartedActivity());

		choose(main, 0);
		chooser = shadowOf(main).getNextStartedActivity();
		// The returned picture is 64 pixels wide, and the bucket's base image has that width, so
		// the pick is decoded and stored before the marking screen starts.
		shadowOf(main).receiveResult(chooser, Activity.RESULT_OK,
				new Intent().setData(TestSupport.pictureFile(target(64, 48))));
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(AnalysisActivity.class.getName(), next.getComponent().getClassName());
		MeasureBucket bucket = MeasureBucket.getBucket();
		assertEquals(64, bucket.getBaseImage().getWidth());
		assertFalse(bucket.isFromEdit());
		assertFalse(bucket.isResultSaved());
	}

	@Test
	public void viewResultsListsTheSavedGroupsAndOpensOne() throws Exception {
		// Two groups on different firearms and dates, which the list calls below are checked
		// against.
		saveGroup("101", "Tikka T3", AppConstants.FM2.parse("07/04/2025 10:15:00"));
		saveGroup("102", "Glock 17", AppConstants.FM2.parse("08/01/2025 08:00:00"));
		BuddyMainActivity main = launch();
		choose(main, 1);
		WebViewActivity page = openPage(main);
		assertEquals("listResults.html", AppConstants.URL);
		assertEquals("file:///android_asset/listResults.html", shadowOf(webView(page)).getLastLoadedUrl());
		assertTrue(webView(page).getSettings().getJavaScriptEnabled());
		NavigationBridge bridge = bridge(page);

		JSONArray firearms = new JSONObject(bridge.getFirearmModelList()).getJSONArray("firearms");
		assertEquals(2, firearms.length());
		// Each saved firearm is listed once, and Glock 17 comes before Tikka T3.
		assertEquals("Glock 17", firearms.getJSONObject(0).getString("firearm"));

		// The filter is given in lower case yet matches the group saved as Tikka T3, so firearm
		// matching ignores case.
		JSONArray groups = new JSONObject(bridge.getShootingResultList("tikka t3")).getJSONArray("groups");
		assertEquals(1, groups.length());
		JSONObject group = groups.getJSONObject(0);
		assertEquals("101", group.getString("id"));
		assertEquals("07/04/2025 10:15:00", group.getString("date"));
		assertEquals("200 yard / 0.5MOA", group.getString("group"));
		assertEquals("North Range", group.getString("rangeName"));
		// In metric, dates come back day first and without seconds: 07/04/2025 10:15:00 becomes
		// 04/07/2025 10:15. The All filter returns both groups, with 102, the later one, first.
		Preference.getPreference().setSysUnit("METR");
		groups = new JSONObject(bridge.getShootingResultList("All")).getJSONArray("groups");
		assertEquals("102", groups.getJSONObject(0).getString("id"));
		assertEquals("04/07/2025 10:15", groups.getJSONObject(1).getString("date"));

		// The whole ShootingGroup goes to the detail screen as a serializable extra; its width of
		// 0.9 matches the saved group.
		bridge.viewGroupDetail("101", "All");
		Intent detail = shadowOf(page).getNextStartedActivity();
		assertEquals(ViewDetailResultActivity.class.getName(), detail.getComponent().getClassName());
		ShootingGroup selected = (ShootingGroup) detail.getSerializableExtra(JavaScriptBridge.GROUP_DATA);
		assertEquals("Tikka T3", selected.getFirearm());
		assertEquals(0.9, selected.getGroupWidth(), 1e-9);
	}
}
