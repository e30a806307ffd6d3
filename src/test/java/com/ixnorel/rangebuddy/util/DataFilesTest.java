/*
 * Robolectric tests for the app's on-disk data. They cover saving, loading and removing shooting
 * groups in the metadata XML, reading legacy group entries, the firearm and loading-log files, the
 * JSON preference file, the session XML, zipping and folder merging, the sync log and the account
 * settings. Most tests write fixture files with TestSupport.write and then read them back through
 * static managers such as MetaDataManager, so the results depend on both the files and the static
 * lists those managers fill.
 */
package com.ixnorel.rangebuddy.util;

import static com.ixnorel.rangebuddy.TestSupport.freshApp;
import static com.ixnorel.rangebuddy.TestSupport.read;
import static com.ixnorel.rangebuddy.TestSupport.saveGroup;
import static com.ixnorel.rangebuddy.TestSupport.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.ixnorel.rangebuddy.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipEntry;

@RunWith(RobolectricTestRunner.class)
public class DataFilesTest {

	@Before
	public void setUp() throws Exception {
		// Runs before every test; counts asserted below, such as two loaded groups, assume nothing
		// is left over from an earlier test.
		freshApp();
	}

	@Test
	public void savedGroupComesBackAndRemoveDeletesItAndItsPicture() throws Exception {
		saveGroup("11", "Tikka T3", AppConstants.FM2.parse("07/04/2025 10:15:00"));
		ShootingGroup second = saveGroup("12", "Glock 17", AppConstants.FM2.parse("08/01/2025 08:00:00"));
		// Reads the metadata file back from disk rather than using the in-memory list, so this
		// checks what was actually written.
		List<ShootingGroup> groups = MetaDataManager.loadGroups(new File(AppConstants.getMetaDataFileName()));
		assertEquals(2, groups.size());
		// As in the legacy test, the group saved later is expected at index 0 and the first one
		// saved at index 1.
		ShootingGroup back = groups.get(1);
		assertEquals("11", back.getGroupId());
		assertEquals("07/04/2025 10:15:00", AppConstants.FM2.format(back.getDateTime()));
		// These figures are not passed in the saveGroup call above, so they check that what
		// saveGroup fills in survives the round trip.
		assertEquals(0.9, back.getGroupWidth(), 1e-9);
		assertEquals(0.4, back.getGroupHeight(), 1e-9);
		assertEquals(200, back.getShootingDistance(), 1e-9);
		assertEquals("Federal GMM", back.getAmmo());
		assertEquals("Glock 17", groups.get(0).getFirearm());
		assertEquals(0, back.compareTo(back));

		// Removal is expected to delete the group's picture from the image folder and rewrite the
		// metadata file without the group, besides dropping it from ALL_GROUPS.
		MetaDataManager.removeGroup(MetaDataManager.ALL_GROUPS, second);
		assertFalse(new File(AppConstants.getImageFolder() + second.getImageFileName()).exists());
		assertFalse(read(AppConstants.getMetaDataFileName()).contains("Glock 17"));
		assertEquals(1, MetaDataManager.ALL_GROUPS.size());
		// Lookup by firearm ignores case, so TIKKA t3 finds the mixed-case name. A firearm whose
		// groups were all removed gives an empty list, not null.
		assertEquals("11", MetaDataManager.getGroupList("TIKKA t3").get(0).getGroupId());
		assertTrue(MetaDataManager.getGroupList("Glock 17").isEmpty());
	}

	@Test
	public void legacyGroupsGetSequentialIdsAndTheirOldDates() throws Exception {
		// Legacy entries have no group id and use two date layouts, a dashed one read with FM and
		// a slashed one. The second entry has no image file and a shot count written as 3.0.
		write(AppConstants.getMetaDataFileName(), "<shootingresult>"
				+ "<group><imagefile>a.jpg</imagefile><firearm>A</firearm><date>2020-01-02 03:04:05</date><groupwidth>2</groupwidth></group>"
				+ "<group><firearm>B</firearm><date>02/03/2021 04:05:06</date><numodshot>3.0</numodshot></group>"
				+ "</shootingresult>");
		List<ShootingGroup> groups = MetaDataManager.loadGroups(new File(AppConstants.getMetaDataFileName()));
		assertEquals(2, groups.size());
		ShootingGroup first = MetaDataManager.getGroupList("a").get(0);
		// Ids are handed out from 1000 in file order, so the second entry gets 1001.
		assertEquals("1000", first.getGroupId());
		assertEquals("2020-01-02 03:04:05", AppConstants.FM.format(first.getDateTime()));
		assertEquals(2, first.getGroupWidth(), 1e-9);
		ShootingGroup newer = MetaDataManager.getGroupList("B").get(0);
		assertEquals("1001", newer.getGroupId());
		// The 2021 entry sorts ahead of the 2020 one in the returned list.
		assertEquals(newer, groups.get(0));
		// A count written as 3.0 is expected to read as 0.
		assertEquals(0, newer.getNumOfShot());
		// FIREARM_LIST is filled as a side effect of loading, in file order.
		assertEquals("[A, B]", MetaDataManager.FIREARM_LIST.toString());
		// With no click unit in the file, the group falls back to MOA.
		assertEquals("MOA", first.getClickUnit());
		MetaDataManager.removeGroup(MetaDataManager.ALL_GROUPS, newer);
		assertEquals(1, MetaDataManager.ALL_GROUPS.size());
	}

	@Test
	public void firearmAndLoadingFilesAreReadSortedAndLookedUp() throws Exception {
		// Cloud setup counts as complete only once both the firearm file and the account files
		// exist; the firearm file alone is not enough.
		assertFalse(MetaDataManager.cloudSetupCompleted());
		write(AppConstants.getFirearmDataFileName(), TestSupport.FIREARMS);
		assertFalse(MetaDataManager.cloudSetupCompleted());
		TestSupport.writeAccountFiles();
		assertTrue(MetaDataManager.cloudSetupCompleted());

		List<Firearm> firearms = MetaDataManager.getFirearmList();
		assertEquals(2, firearms.size());
		assertEquals("308 Win", firearms.get(0).getCaliber());
		assertEquals(24, firearms.get(0).getBarrelLength(), 1e-9);
		assertEquals(0.355, firearms.get(1).getBoreSize(), 1e-9);
		assertEquals("[Tikka T3, Glock 17]", MetaDataManager.FIREARM_MODELS.toString());

		// The expected order of new, old, none comes from the TestSupport fixtures, and the
		// caliber lookup below keeps the same relative order.
		List<LoadingLog> loads = MetaDataManager.getLoadLogs();
		assertEquals("load-new", loads.get(0).getKey());
		assertEquals("load-old", loads.get(1).getKey());
		assertEquals("load-none", loads.get(2).getKey());
		// Caliber lookup ignores case. An unknown caliber gives null rather than an empty list.
		List<LoadingLog> win = MetaDataManager.getLoadLog("308 win");
		assertEquals(2, win.size());
		assertEquals("load-old", win.get(0).getKey());
		assertNull(MetaDataManager.getLoadLog("6.5 Creedmoor"));
		LoadingLog old = MetaDataManager.getLoadingLogBykey("load-old");
		assertEquals("SMK 168", old.getBullet());
		assertEquals(50, old.getQuantity());
		assertEquals("Varget 44.5gr, Lapua, CCI BR2, 2.8\"", old.getLoadingData());
		// Key lookup, unlike caliber lookup, is case-sensitive.
		assertNull(MetaDataManager.getLoadingLogBykey("LOAD-OLD"));
	}

	@Test
	public void preferenceIsSavedAndLoadedBackAndAMissingKeyKeepsTheDefaultsFromThere() throws Exception {
		Preference pref = Preference.getPreference();
		pref.setSysUnit("METR");
		pref.setPrintWind("No");
		pref.setFirstTime("No");
		pref.savePreference();
		// Clearing the static preference field makes the asserts below depend on what
		// savePreference wrote, not on the object changed above.
		TestSupport.clear(Preference.class, "preference");
		pref = Preference.getPreference();
		assertEquals("METR", pref.getSysUnit());
		assertEquals("No", pref.getPrintWind());
		assertEquals("No", pref.getFirstTime());

		// printMeanRadius is absent from this JSON, and the expectations show that reading stops
		// at the first missing key. accUnit and printGroupArea are read, but printMeanRadius,
		// printPOI and firstTime all keep the default Yes, even though the last two are in the
		// file.
		write(AppConstants.getPreferenceFile(), "{\"sysUnit\":\"METR\",\"accUnit\":\"MIL\",\"printScope\":\"No\","
				+ "\"printGroupArea\":\"No\",\"printPOI\":\"No\",\"firstTime\":\"No\"}");
		TestSupport.clear(Preference.class, "preference");
		pref = Preference.getPreference();
		assertEquals("MIL", pref.getAccUnit());
		assertEquals("No", pref.getPrintGroupArea());
		assertEquals("Yes", pref.getPrintMeanRadius());
		assertEquals("Yes", pref.getPrintPoi());
		assertEquals("Yes", pref.getFirstTime());
	}

	@Test
	public void sessionSettingsStopLoadingAtTheFirstBadNumber() throws Exception {
		// The click element holds the word fine instead of a number, so loading stops there.
		// Distance and scope before it are read, while click, clickunit and shooter after it keep
		// the defaults 0.25, MOA and empty.
		write(AppConstants.getSessionFileName(), "<preference><distance>300.0</distance><bulletdia>0.264</bulletdia>"
				+ "<firearm>Bergara</firearm><ammo>Hornady</ammo><scope>NF</scope><click>fine</click>"
				+ "<clickunit>MIL</clickunit><shooter>Bo</shooter></preference>");
		MeasureBucket bucket = MeasureBucket.getBucket();
		bucket.loadPreference();
		assertEquals(300, bucket.getShootingDistance(), 1e-9);
		assertEquals("NF", bucket.getScope());
		assertEquals(0.25, bucket.getClick(), 1e-9);
		assertEquals("MOA", bucket.getClickUnit());
		assertEquals("", bucket.getShooter());
	}

	@Test
	public void zipAndUnzipGiveTheSameFiles() throws Exception {
		File root = Files.createTempDirectory("zip").toFile();
		File data = new File(root, "data");
		new File(data, "images").mkdirs();
		write(data + "/metadata.xml", "<shootingresult/>");
		write(data + "/images/shot_1.jpg", "jpeg");
		// A .zip file inside the folder is expected to be left out of the archive, as checked at
		// the end of the test.
		write(data + "/old.zip", "skipped");
		ZipUtil zip = new ZipUtil();
		zip.zipFolder(root + "/backup.zip", data.getPath());
		zip.unzip(root + "/backup.zip", root + "/out");
		assertEquals("<shootingresult/>", read(root + "/out/data/metadata.xml"));
		assertEquals("jpeg", read(root + "/out/data/images/shot_1.jpg"));
		assertFalse(new File(root, "out/data/old.zip").exists());

		// Zipping into a folder that doesn't exist fails with IOException.
		assertThrows(IOException.class, () -> zip.zipFolder(root + "/no/backup.zip", data.getPath()));
		// newFile rejects any entry whose path resolves outside the target folder. The ../out2/x
		// case would pass a bare string-prefix check, because out2 starts with out.
		assertThrows(IOException.class, () -> zip.newFile(new File(root, "out"), new ZipEntry("../evil.txt")));
		assertThrows(IOException.class, () -> zip.newFile(new File(root, "out"), new ZipEntry("../out2/x")));
	}

	@Test
	public void mergeAndCopyLeaveOutExportAndImport() throws Exception {
		File root = Files.createTempDirectory("merge").toFile();
		new File(root, "a/export").mkdirs();
		new File(root, "b/sub/import").mkdirs();
		write(root + "/a/same.txt", "from a");
		write(root + "/a/export/x.txt", "x");
		write(root + "/b/same.txt", "from b");
		write(root + "/b/sub/keep.txt", "kept");
		write(root + "/b/sub/import/y.txt", "y");
		// Sources are merged in order, so b's same.txt overwrites a's. Folders named export or
		// import are skipped at any depth.
		new ZipUtil().merge(root + "/a", root + "/b", root + "/t");
		assertEquals("from b", read(root + "/t/same.txt"));
		assertEquals("kept", read(root + "/t/sub/keep.txt"));
		assertFalse(new File(root, "t/export").exists());
		assertFalse(new File(root, "t/sub/import").exists());
		// With neither source present, no target folder is created.
		new ZipUtil().merge(root + "/x", root + "/y", root + "/z");
		assertFalse(new File(root, "z").exists());
	}

	@Test
	public void syncLogIsReadAndAccountSettingsRoundTrip() throws Exception {
		// A missing sync log reads as an empty string. An existing log comes back line by line
		// with a newline after each line, including the last.
		assertEquals("", SyncDataManager.getSyncLog());
		write(AppConstants.getSyncLogFileName(), "synced 3 groups\nsynced 1 load");
		assertEquals("synced 3 groups\nsynced 1 load\n", SyncDataManager.getSyncLog());

		AppConstants.USER_EMAIL = "ann@example.com";
		AppConstants.SERVICE_CODE = "C-42";
		// Email and service code are static fields; blanking them between save and load shows that
		// the values come back from the saved file.
		MetaDataManager.saveAccountSetting();
		AppConstants.USER_EMAIL = "";
		AppConstants.SERVICE_CODE = "";
		MetaDataManager.loadAccountSetting();
		assertEquals("ann@example.com", AppConstants.USER_EMAIL);
		assertEquals("C-42", AppConstants.SERVICE_CODE);
	}
}
