package com.ixnorel.rangebuddy.util;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Values shared by the screens, the bridge and the data managers, and the names of the files that
 * the app keeps in its data folder.
 */
public class AppConstants {

	/**
	 * The page under the assets folder that WebViewActivity opens.
	 */
	public static String URL = "";

	/**
	 * Raised when a saved group is removed, read once by the results page.
	 */
	public static boolean RESULTS_CHANGED = false;

	/**
	 * The paid edition's switch. It stays off in this edition.
	 */
	public static boolean PRO_MODE = false;

	public static String USER_EMAIL = "";
	public static String SERVICE_CODE = "";

	/**
	 * The legacy stored date, tried first when groups are read back.
	 */
	public static final SimpleDateFormat FM = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

	/**
	 * The stored date of groups and loads, also shown with imperial units.
	 */
	public static final SimpleDateFormat FM2 = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.US);

	/**
	 * The date shown with metric units.
	 */
	public static final SimpleDateFormat FM_EU = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.US);

	private static String dataFolder = "";

	/**
	 * Sets the data folder in the context's own storage and creates the image folder and an empty
	 * metadata file, which MetaDataManager.addGroup appends to.
	 */
	public static void initialPreference(Context context) {
		dataFolder = context.getFilesDir().getAbsolutePath() + File.separator + "rangebuddy" + File.separator;
		new File(getImageFolder()).mkdirs();
		File metaData = new File(getMetaDataFileName());
		if (!metaData.exists()) {
			try {
				FileWriter writer = new FileWriter(metaData);
				writer.write("<shootingresult/>");
				writer.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static String getImageFolder() {
		return dataFolder + "images" + File.separator;
	}

	public static String getMetaDataFileName() {
		return dataFolder + "metadata.xml";
	}

	public static String getSessionFileName() {
		return dataFolder + "session.xml";
	}

	public static String getPreferenceFile() {
		return dataFolder + "preference.json";
	}

	public static String getAccountSettingsFile() {
		return dataFolder + "account.xml";
	}

	public static String getLoadingDataFileName() {
		return dataFolder + "loadingdata.xml";
	}

	public static String getFirearmDataFileName() {
		return dataFolder + "firearms.xml";
	}

	public static String getSyncLogFileName() {
		return dataFolder + "synclog.txt";
	}
}
