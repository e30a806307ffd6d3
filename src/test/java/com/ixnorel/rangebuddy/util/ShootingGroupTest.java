/*
 * Robolectric tests for the group measurements, labels and corrections that MeasureBucket and
 * ShootingGroup produce from bullet-hole pixel positions. setUp turns off auto calibration and
 * sets a ruler radius of 100 with reference size 1. The expected figures show this gives 100
 * pixels per inch, so each 100-pixel step between holes is one inch.
 */
package com.ixnorel.rangebuddy.util;

import static com.ixnorel.rangebuddy.TestSupport.freshApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The measuring rules that the marking screen's figures rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ShootingGroupTest {

	private MeasureBucket bucket;

	@Before
	public void setUp() throws Exception {
		freshApp();
		bucket = MeasureBucket.getBucket();
		bucket.reset();
		bucket.setUseAutoCal(false);
		bucket.setRulerRadius(100);
		bucket.setReferenceSize(1);
	}

	/**
	 * Turns pairs into name=value strings so a whole display row can be matched at once.
	 */
	private static List<String> names(List<NameValuePair> pairs) {
		List<String> names = new ArrayList<String>();
		for (NameValuePair pair : pairs) {
			names.add(pair.getName() + "=" + pair.getValue());
		}
		return names;
	}

	@Test
	public void squareGroupGivesSpreadAreaMeanRadiusAndEnclosingCircle() {
		ShootingGroup group = bucket.getGroup();
		group.addBulletHole(new BulletHole(100, 100, 0));
		group.addBulletHole(new BulletHole(200, 100, 0));
		group.addBulletHole(new BulletHole(100, 200, 0));
		group.addBulletHole(new BulletHole(200, 200, 0));
		// The holes form a 100 px square. The 141.4 px diagonal gives 1.41 inches, and each corner
		// lies 70.7 px from the centre, which is expected as 0.70 rather than 0.71.
		assertEquals(1.41, group.getGroupSize(), 1e-9);
		assertEquals(1.0, group.getGroupWidth(), 1e-9);
		assertEquals(1.0, group.getGroupHeight(), 1e-9);
		assertEquals(0.70, group.getMeanRadius(), 1e-9);
		assertEquals(1.41, group.getSecDiameter(), 1e-9);
		assertEquals(4, group.getNumOfShot());
		assertEquals("1.41\" (1.35MOA)", group.getGroupLabel());
		Preference.getPreference().setAccUnit("MIL");
		assertEquals("1.41\" (0.391mil)", group.getGroupLabel());

		// A bullseye at the group centre (150,150) produces no Point of Impact row.
		group.setBullsEye(new BulletHole(150, 150, 0));
		group.calculateGroup();
		assertFalse(names(group.getDisplayItemPairs()).toString().contains("Point of Impact"));
		// With the bullseye at (250,50), the centre lies 100 px left of it and 100 px below it,
		// since y grows downward. That gives 1.0 inch Left and Low and a Right and Up correction.
		// One inch is about 3.8 default quarter-MOA clicks, shown as 4, or about 2.8 clicks of 0.1
		// mil, shown as 3.
		group.setBullsEye(new BulletHole(250, 50, 0));
		group.calculateGroup();
		List<String> rows = names(group.getDisplayItemPairs());
		assertTrue(rows.toString(), rows.contains("Point of Impact=1.0\" Left,  1.0\" Low"));
		assertTrue(rows.toString(), rows.contains("Scope Adjustment=4 Right,  4 Up"));
		group.setClickUnit("MIL");
		group.setClick(0.1);
		assertEquals("3 Right,  3 Up", group.getScopeAdjustment());
	}

	@Test
	public void averageGroupCountsOnlyCalculatedGroups() {
		ShootingGroup first = bucket.getGroup();
		first.addBulletHole(new BulletHole(0, 0, 0));
		first.addBulletHole(new BulletHole(100, 0, 0));
		first.addBulletHole(new BulletHole(50, 0, 0));
		// Added straight to the list as a bare group. Its 3-inch spread would lift the average
		// above 1.0 if it counted, and the shot count of 1 shows that only the first group is
		// averaged.
		ShootingGroup second = new ShootingGroup();
		second.addBulletHole(new BulletHole(0, 0, 0));
		second.addBulletHole(new BulletHole(300, 0, 0));
		bucket.getGroups().add(second);
		ShootingGroup average = bucket.getAverageGroup();
		assertEquals(1.0, average.getGroupSize(), 1e-9);
		assertEquals(1, average.getNumOfShot());
		assertEquals(bucket.getFirearm(), average.getFirearm());
	}

	@Test
	public void autoCalibrationScalesTheScreenRulerToThePicture() {
		// With auto calibration on, the expected 315.79 pixels per inch times the 0.95-inch
		// reference comes to about 300 pixels.
		ScreenConfig.setup(1600, 1000, 2f);
		bucket.setUseAutoCal(true);
		bucket.setCameraPictureWidth(3000);
		bucket.setReferenceSize(0.95);
		assertEquals(315.79, bucket.getPixelsPerInch(), 0.01);
		assertEquals(48, bucket.getBulletHoleRadius());
	}
}
