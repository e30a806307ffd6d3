package com.ixnorel.rangebuddy.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * 
 * Manages the sync log
 */
public class SyncDataManager {



	/**
	 * Gets the sync log
	 * 
	 * @return
	 */
	public static String getSyncLog() {

		// A missing or unreadable file returns "".
		String syncStr = "";
		try {
			File file = new File(AppConstants.getSyncLogFileName());
			BufferedReader br = new BufferedReader(new FileReader(file));
			try {
				StringBuilder sb = new StringBuilder();
				String line = br.readLine();

				while (line != null) {
					sb.append(line);
					// Every line, including the last, ends with '\n'.
					sb.append('\n');
					line = br.readLine();
				}
				syncStr = sb.toString();
			} finally {
				br.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return syncStr;
	}

	/**
	 * Saves the sync log; currently does nothing
	 */
	public static void saveSynLog() {
	}

}
