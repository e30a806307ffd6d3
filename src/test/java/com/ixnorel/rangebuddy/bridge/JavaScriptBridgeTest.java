/*
 * Calls the JavaScript bridge's methods directly, as the web pages would, and checks their JSON
 * answers. It also checks unit conversions between metric input and the imperial values kept in
 * memory, and what is written to disk. setUp starts from a fresh app with account files written,
 * opens View Saved Results and takes that page's bridge, which every test then uses.
 */
package com.ixnorel.rangebuddy.bridge;

import static com.ixnorel.rangebuddy.TestSupport.choose;
import static com.ixnorel.rangebuddy.TestSupport.freshApp;
import static com.ixnorel.rangebuddy.TestSupport.launch;
import static com.ixnorel.rangebuddy.TestSupport.openPage;
import static com.ixnorel.rangebuddy.TestSupport.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.ixnorel.rangebuddy.TestSupport;
import com.ixnorel.rangebuddy.activity.WebViewActivity;
import com.ixnorel.rangebuddy.util.AppConstants;
import com.ixnorel.rangebuddy.util.MeasureBucket;
import com.ixnorel.rangebuddy.util.Preference;
import com.ixnorel.rangebuddy.util.ShootingGroup;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The bridge as the pages reach it: the app started, View Saved Results chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class JavaScriptBridgeTest {

	private WebViewActivity page;
	private NavigationBridge bridge;

	@Before
	public void setUp() throws Exception {
		freshApp();
		TestSupport.writeAccountFiles();
		com.ixnorel.rangebuddy.activity.BuddyMainActivity main = launch();
		choose(main, 1);
		page = openPage(main);
		bridge = TestSupport.bridge(page);
	}

	/**
	 * Builds a settings JSON in which only the distance varies, so a test can send a valid number
	 * and then one that cannot be parsed.
	 */
	private static String settings(String distance) {
		return "{\"firearm\":\"Tikka T3\",\"ammo\":\"Match #2\",\"scope\":\"Vortex\",\"click\":\"0.1\","
				+ "\"clickUnit\":\"MIL\",\"distance\":\"" + distance + "\",\"bulletDiameter\":\"7.62\","
				+ "\"temperature\":\"20\",\"wind\":\"calm\",\"range\":\"North\",\"shooter\":\"Ann\","
				+ "\"loadKey\":\"load-new\",\"rangeDate\":\"2025-06-01\",\"rangeTime\":\"09:30\"}";
	}

	@Test
	public void sessionSettingsRoundTripInMetricAndComeBackOnTheNextStart() throws Exception {
		// In metric, entered values are converted before they are stored: 100 m / 0.9144 = 109.361
		// yd, 7.62 mm / 25.4 = 0.3 in, and 20 °C gives 68 °F. getSettings converts them back to
		// the entered units.
		Preference.getPreference().setSysUnit("METR");
		bridge.updateSettings(settings("100"));
		MeasureBucket bucket = MeasureBucket.getBucket();
		assertEquals(109.361, bucket.getShootingDistance(), 1e-6);
		assertEquals(0.3, bucket.getBulletDiameter(), 1e-6);
		assertEquals(68, bucket.getTemperature(), 1e-6);
		JSONObject back = new JSONObject(bridge.getSettings());
		assertEquals(100, back.getInt("distance"));
		assertEquals(7.62, back.getDouble("bulletDiameter"), 1e-9);
		assertEquals(20, back.getInt("temperature"));
		assertEquals("MIL", back.getString("clickUnit"));
		assertEquals("2025-06-01", back.getString("rangeDate"));
		assertEquals("Tikka T3", back.getJSONArray("firearms").getJSONObject(0).getString("model"));

		// An unparsable distance throws NumberFormatException and leaves the stored distance as it
		// was.
		assertThrows(NumberFormatException.class, () -> bridge.updateSettings(settings("far")));
		assertEquals(109.361, bucket.getShootingDistance(), 1e-6);

		// Clearing the bucket singleton and launching again reads the values back from the saved
		// session, which shows updateSettings wrote them to disk.
		TestSupport.clear(MeasureBucket.class, "bucket");
		launch();
		assertEquals(109.361, MeasureBucket.getBucket().getShootingDistance(), 1e-6);
		assertEquals("load-new", MeasureBucket.getBucket().getLoadKey());
		assertEquals("09:30", MeasureBucket.getBucket().getRangeTime());
	}

	@Test
	public void preferencesRoundTripAndTheLabelsFollowThem() throws Exception {
		JSONObject pref = new JSONObject(bridge.getPreference());
		assertEquals("IMP", pref.getString("sysUnit"));
		// Saving updates the in-memory Preference and writes the preference file as JSON.
		pref.put("sysUnit", "METR").put("accUnit", "MIL").put("printScope", "No");
		bridge.savePreference(pref.toString());
		assertEquals("METR", new JSONObject(bridge.getPreference()).getString("sysUnit"));
		assertTrue(read(AppConstants.getPreferenceFile()).contains("\"accUnit\":\"MIL\""));

		ShootingGroup group = new ShootingGroup();
		// In metric with MIL units, 1.047 in × 25.4 = 26.59 mm is shown as 26mm with the fraction
		// dropped. 91m and 0.29mil both fit a 100-yard distance: 91.44 m, and 1.047 / 3.6 in per
		// mil.
		group.setGroupSize(1.047);
		assertEquals("26mm (0.29mil)", group.getGroupLabel());
		assertEquals("91m", group.getDistanceLabel());

		// A key missing: the values before it change in memory, the file stays as it was.
		String saved = read(AppConstants.getPreferenceFile());
		pref.put("sysUnit", "IMP").remove("printWind");
		bridge.savePreference(pref.toString());
		assertEquals("IMP", Preference.getPreference().getSysUnit());
		assertEquals(saved, read(AppConstants.getPreferenceFile()));
	}

	@Test
	public void helpersAnswerThePagesCalls() throws Exception {
		// The caliber filter ignores case, so 308 win matches two ammos, while the caliber list
		// keeps 308 WIN and 308 Win as separate entries.
		JSONArray ammos = new JSONObject(bridge.getAmmoList("308 win")).getJSONArray("ammos");
		assertEquals(2, ammos.length());
		assertEquals("load-new", ammos.getJSONObject(0).getString("key"));
		assertEquals("Match #2", ammos.getJSONObject(0).getString("loadLabel"));
		assertEquals("Varget (45.0gr)", ammos.getJSONObject(0).getString("powderLabel"));
		assertEquals("2.81\"", ammos.getJSONObject(0).getString("ovl"));
		assertEquals(3, new JSONObject(bridge.getAmmoList("All")).getJSONArray("ammos").length());
		assertEquals("[{\"caliber\":\"308 WIN\"},{\"caliber\":\"308 Win\"},{\"caliber\":\"9mm\"}]",
				new JSONObject(bridge.getAmmoCaliberList()).getJSONArray("calibers").toString());

		JSONObject firearm = new JSONObject(bridge.getFirearmList()).getJSONArray("firearms").getJSONObject(0);
		assertEquals("24.0\",  0.308\"", firearm.getString("barrelLabel"));
		assertEquals("0.25 MOA", firearm.getString("adjustLabel"));

		// Inputs are trimmed and empty ones stay empty. 100 m gives 109 yd, 0.308 in × 25.4 =
		// 7.8232 is shown as 7.82, and 0 °F gives -17 °C where rounding -17.78 would give -18.
		JSONObject imperial = new JSONObject(bridge.metricToImperial("100", " 7.62 ", ""));
		assertEquals("109", imperial.getString("distance"));
		assertEquals("0.3", imperial.getString("dia"));
		assertEquals("", imperial.getString("temp"));
		JSONObject metric = new JSONObject(bridge.imperialToMetric("", "0.308", "0"));
		assertEquals("", metric.getString("distance"));
		assertEquals("7.82", metric.getString("dia"));
		assertEquals("-17", metric.getString("temp"));
		assertEquals("7.82", bridge.getBoreSizeMM("0.308"));
		assertEquals("", bridge.getBoreSizeMM(""));

		AppConstants.RESULTS_CHANGED = true;
		// isResultChanged reports YES once and clears the flag, so a second call answers NO.
		assertEquals("YES", bridge.isResultChanged());
		assertEquals("NO", bridge.isResultChanged());
		assertEquals("listResults.html", bridge.getUrl());
		// doIt prefixes each argument with Hello and returns them as a JSON array string.
		assertEquals("[\"Hello a\",\"Hello b\"]", bridge.doIt("a", "b"));
		// backToHome finishes the page.
		bridge.backToHome();
		assertTrue(page.isFinishing());
	}
}
