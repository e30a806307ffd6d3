/*
 * Lets JavaScript in a WebView read and change the app's firearm, load, group and settings data,
 * with every page-callable method marked @JavascriptInterface and exchanging JSON strings. Read
 * methods fetch data through MetaDataManager and the shared MeasureBucket and Preference
 * singletons, then build a JSONObject holding one array or a set of fields. Write methods parse
 * JSON from the page and push the values back into those singletons before saving. Measurements
 * are stored in yards, inches and Fahrenheit, and are converted to and from metric whenever the
 * bucket reports metric mode.
 */
package com.ixnorel.rangebuddy.bridge;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

import com.ixnorel.rangebuddy.util.AppConstants;
import com.ixnorel.rangebuddy.util.Firearm;
import com.ixnorel.rangebuddy.util.LoadingLog;
import com.ixnorel.rangebuddy.util.MeasureBucket;
import com.ixnorel.rangebuddy.util.MetaDataManager;
import com.ixnorel.rangebuddy.util.Preference;
import com.ixnorel.rangebuddy.util.ShootingGroup;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JavaScriptBridge {

	/**
	 * Intent extra key under which NavigationBridge passes the chosen ShootingGroup to the detail
	 * activity.
	 */
	public static final String GROUP_DATA = "SELECTED_GROUP";

	/**
	 * Host context: backToHome casts it to Activity and NavigationBridge starts activities from
	 * it, so those calls need an Activity here.
	 */
	Context cxt;

	public JavaScriptBridge(Context cxt) {
		this.cxt = cxt;
	}

	@JavascriptInterface
	public String doIt(String a, String b) {
		// Builds a two-element array, e.g. a="A" and b="B" give ["Hello A","Hello B"].
		JSONArray arrObject = new JSONArray();

		arrObject.put("Hello " + a);
		arrObject.put("Hello " + b);

		return arrObject.toString();
	}

	@JavascriptInterface
	public String getUrl() {
		return AppConstants.URL;
	}

	@JavascriptInterface
	public void backToHome() {
		// The cast throws ClassCastException unless the bridge was built with an Activity;
		// finishing it closes the screen that hosts the page.
		Activity activity = (Activity) cxt;
		activity.finish();
	}

	@JavascriptInterface
	public String getFirearmModelList() {
		// The metadata file is reloaded on every call before FIREARM_LIST is read.
		MetaDataManager.loadGroups(new File(AppConstants.getMetaDataFileName()));
		// If filling the result throws, whatever was added so far is returned, so the page can
		// receive {} with no firearms key.
		JSONObject result = new JSONObject();
		try {
			JSONArray arrObject = new JSONArray();
			for(String f : MetaDataManager.FIREARM_LIST) {
				JSONObject o = new JSONObject();
				o.put("firearm", f);
				arrObject.put(o);
			}
			result.put("firearms", arrObject);

		} catch (Exception e) {
		}
		return result.toString();
	}

	@JavascriptInterface
	public String getShootingResultList(String firearm) {
		// Reloading before filtering makes groups written to the metadata file since the last call
		// visible; the page's firearm string selects the list.
		MetaDataManager.loadGroups(new File(AppConstants.getMetaDataFileName()));
		List<ShootingGroup> groupList = MetaDataManager.getGroupList(firearm);
		JSONObject result = new JSONObject();
		try {
			JSONArray arrObject = new JSONArray();
			for(ShootingGroup g : groupList) {
				JSONObject o = new JSONObject();
				o.put("firearm", g.getFirearm());
				// Concatenating with an empty string sends the id to the page as a JSON string,
				// whatever its type.
				o.put("id", g.getGroupId() + "");

				MeasureBucket mb = MeasureBucket.getBucket();

				// Groups without a date get no date key; dated ones use FM_EU in metric mode and
				// FM2 otherwise.
				if (g.getDateTime() != null) {
					if (mb.isMetric()) {
						o.put("date", AppConstants.FM_EU.format(g
								.getDateTime()));
					} else {
						o.put("date", AppConstants.FM2.format(g
								.getDateTime()));
					}
				}
				o.put("ammo", g.getAmmo());
				o.put("rangeName", g.getRangeName());
				o.put("group", g.getLabelInfo());
				o.put("shooter", g.getShooter());

				arrObject.put(o);
			}
			result.put("groups", arrObject);
		} catch (Exception e) {
		}
		return result.toString();
	}

	@JavascriptInterface
	public String getSettings() {
		MeasureBucket mb = MeasureBucket.getBucket();

		JSONObject result = new JSONObject();
		try {
			result.put("firearm", mb.getFirearm());
			result.put("ammo", mb.getAmmo());
			result.put("scope", mb.getScope());

			result.put("click", mb.getClick());
			result.put("range", mb.getRangeName());
			result.put("shooter", mb.getShooter());
			result.put("wind", mb.getWind());
			result.put("clickUnit", mb.getClickUnit());
			result.put("sysUnit", Preference.getPreference().getSysUnit());
			result.put("loadKey", mb.getLoadKey());

			result.put("rangeDate", mb.getRangeDate());
			result.put("rangeTime", mb.getRangeTime());

			// Stored imperial values are converted for metric display, with distance and
			// temperature rounded up by ceil: 100 yards gives ceil(91.44) = 92 m, 0.308 in gives
			// roundTo2(7.8232) = 7.82 mm, and 70 °F gives ceil(21.11) = 22 °C.
			if(mb.isMetric()) {
				result.put("distance", (int)Math.ceil(mb.getShootingDistance()/1.09361));
				result.put("bulletDiameter", roundTo2(mb.getBulletDiameter()/.0393701));
				result.put("temperature", (int)Math.ceil((mb.getTemperature() -32) / 1.8));
			} else {
				result.put("distance", (int)Math.ceil(mb.getShootingDistance()));
				result.put("bulletDiameter", roundTo3(mb.getBulletDiameter()));
				result.put("temperature", (int)Math.ceil(mb.getTemperature()));
			}
			// Its return value is discarded; the loop below reads the static ALL_FIREARMS field
			// instead.
			MetaDataManager.getFirearmList();
			JSONArray arrObject = new JSONArray();

			for(Firearm g : MetaDataManager.ALL_FIREARMS) {
				JSONObject o = new JSONObject();
				o.put("model", g.getModel());
				o.put("caliber", g.getCaliber());
				o.put("boreSize", g.getBoreSize());
				o.put("barrelLength", g.getBarrelLength());
				o.put("scope", g.getScope());
				o.put("unit",  g.getUnit());
				o.put("adjustment", g.getAdjustment());
				o.put("description", g.getDescription());
				o.put("type", g.getType());

				arrObject.put(o);
			}
			result.put("firearms", arrObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result.toString();
	}

	@JavascriptInterface
	public String getAmmoList(String caliber) {
		MeasureBucket mb = MeasureBucket.getBucket();
		// Return value discarded; the loop reads the static ALL_LOADS field.
		MetaDataManager.getLoadLogs();
		JSONObject result = new JSONObject();
		try {
			JSONArray arrObject = new JSONArray();

			for(LoadingLog g : MetaDataManager.ALL_LOADS) {
				// A null caliber or "All" in any letter case keeps every load; otherwise calibers
				// are compared ignoring case, so "308 win" matches "308 Win".
				if (caliber != null && !"All".equalsIgnoreCase(caliber)) {
					if (!g.getCaliber().equalsIgnoreCase(caliber)) {
						continue;
					}
				}
				JSONObject o = new JSONObject();
				o.put("key", g.getKey());
				o.put("DT_RowId", g.getKey());
				o.put("caliber", g.getCaliber());
				o.put("loadName", g.getLoadingName());
				o.put("lotNumber", g.getLotNumber());
				o.put("quantity", g.getQuantity());

				if (g.getLoadDate() != null) {
					if (mb.isMetric()) {
						o.put("loadDate", AppConstants.FM_EU.format(g
								.getLoadDate()));
					} else {
						o.put("loadDate", AppConstants.FM2.format(g
								.getLoadDate()));
					}
				}
				o.put("bullet", g.getBullet());
				o.put("brass", g.getBrass());
				o.put("primer", g.getPrimer());
				o.put("powder", g.getPowder());
				o.put("powderWeight", g.getPowderWeight());

				// Overall length is stored in inches: metric mode shows millimetres to one
				// decimal, e.g. 2.8 gives 71.12 and then "71.1mm", while imperial shows the raw
				// value with an inch mark, "2.8\"".
				if (mb.isMetric()) {
					o.put("ovl", roundTo1(g.getOvl() * 25.4) + "mm");
				} else {
					o.put("ovl", g.getOvl() + "\"");
				}

				o.put("notes", g.getNotes());
				// Display labels for the page, e.g. a load named "Match" with lot 12 gives "Match
				// #12", and 24.5 grains of powder P gives "P (24.5gr)".
				o.put("loadLabel", g.getLoadingName() + " #" + g.getLotNumber());
				o.put("powderLabel", g.getPowder() + " (" + g.getPowderWeight() + "gr)");
				o.put("brassLabel", g.getBrass() +", "+ g.getPrimer());
				arrObject.put(o);
			}

			result.put("ammos", arrObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result.toString();
	}

	@JavascriptInterface
	public String getAmmoCaliberList() {
		// Return value discarded; the loop reads the static CALIBER_LIST field.
		MetaDataManager.getLoadLogs();
		JSONObject result = new JSONObject();
		try {
			JSONArray arrObject = new JSONArray();
			for(String f : MetaDataManager.CALIBER_LIST) {
				JSONObject o = new JSONObject();
				o.put("caliber", f);
				arrObject.put(o);
			}
			result.put("calibers", arrObject);

		} catch (Exception e) {
		}
		return result.toString();
	}

	@JavascriptInterface
	public void updateSettings(String settings) {
		try {
			// The four numeric fields arrive as strings and are parsed before the bucket is
			// touched, so a missing numeric key throws before any change. A later missing key
			// leaves the setters already called applied and skips savePreference.
			JSONObject result = new JSONObject(settings);
			double distance = Double.parseDouble(result.getString("distance"));
			double diameter = Double.parseDouble(result.getString("bulletDiameter"));
			double temperature = Double.parseDouble(result.getString("temperature"));
			double click = Double.parseDouble(result.getString("click"));

			MeasureBucket bucket = MeasureBucket.getBucket();
			bucket.setAmmo(result.getString("ammo"));
			bucket.setFirearm(result.getString("firearm"));
			bucket.setScope(result.getString("scope"));
			bucket.setClick(click);
			bucket.setWind(result.getString("wind"));
			bucket.setRangeName(result.getString("range"));
			bucket.setShooter(result.getString("shooter"));
			bucket.setClickUnit(result.getString("clickUnit"));
			bucket.setLoadKey(result.getString("loadKey"));

			bucket.setRangeDate(result.getString("rangeDate"));
			bucket.setRangeTime(result.getString("rangeTime"));
			// Page values are in the user's units, so metric input is turned back into the stored
			// imperial units, the inverse of getSettings: 100 m becomes 109.361 yards, 7.82 mm
			// becomes 0.3079 in, and 20 °C becomes 68 °F.
			if(bucket.isMetric()) {
				diameter = diameter * .0393701;
				distance = distance * 1.09361;
				temperature = temperature * 1.8 + 32;
			}

			bucket.setShootingDistance(distance);
			bucket.setBulletDiameter(diameter);
			bucket.setTemperature(temperature);
			// Persisting happens only after every field, including the converted numbers, has been
			// set.
			bucket.savePreference();

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@JavascriptInterface
	public String getFirearmList() {

		MeasureBucket mb = MeasureBucket.getBucket();
		MetaDataManager.getFirearmList();
		JSONObject result = new JSONObject();
		try {
			JSONArray arrObject = new JSONArray();
			for(Firearm f : MetaDataManager.ALL_FIREARMS) {
				JSONObject o = new JSONObject();

				o.put("DT_RowId", f.getModel());
				o.put("model", f.getModel());
				o.put("caliber", f.getCaliber());
				o.put("type", f.getType());
				o.put("scope", f.getScope());
				o.put("adjustment", f.getAdjustment());
				o.put("unit", f.getUnit());
				o.put("desc", f.getDescription());

				// Metric mode converts inches to millimetres, truncating barrel length to an int
				// and rounding bore to two decimals: 24 in and 0.308 in give "609mm", "7.82mm" and
				// the label "609mm,  7.82mm".
				if (mb.isMetric()) {
					int barrelLength = (int) (f.getBarrelLength() * 25.4);
					double boreSize = roundTo2(f.getBoreSize() * 25.4);
					o.put("barrelLength", barrelLength  +"mm");
					o.put("boreSize", boreSize + "mm");
					o.put("barrelLabel", barrelLength + "mm,  " + boreSize + "mm");
				} else {
					o.put("barrelLength", f.getBarrelLength() + "\"");
					o.put("boreSize",f.getBoreSize() + "\"");
					// Only the label is rounded, e.g. "24.0\",  0.308\""; barrelLength and
					// boreSize keep the raw stored values.
					o.put("barrelLabel", roundTo2(f.getBarrelLength()) + "\",  " + roundTo3(f.getBoreSize()) +"\"");
				}
				o.put("adjustLabel", f.getAdjustment() + " " + f.getUnit() );
				arrObject.put(o);
			}

			result.put("firearms", arrObject);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result.toString();
	}

	/**
	 * Converts page input to imperial without touching stored settings; each blank argument gives
	 * an empty string under its key. Distance and temperature are truncated to int: "100", "7.82",
	 * "20" give distance "109", dia "0.308", temp "68". If any argument is null or fails to parse,
	 * the puts are skipped and {} is returned.
	 */
	@JavascriptInterface
	public String metricToImperial(String mdistance, String mdiameter, String mtemp) {
		//mb.getShootingDistance() 	yardage/distance
		//mb.getBulletDiameter() 	inch
		//mb.getTemperature() 	imperial

		JSONObject o = new JSONObject();
		double mi;
		String m, d, t;
		m = "";
		d = "";
		t = "";
		try {
			if (mdistance.trim().length() > 0) {
				mi = Double.parseDouble(mdistance.trim());
				m = ((int) (mi * 1.09361)) + "";

			}
			if (mdiameter.trim().length() >0) {
				mi = Double.parseDouble(mdiameter.trim());
				d = roundTo3(mi * .0393701) + "";
			}
			if (mtemp.trim().length() > 0) {
				mi = Double.parseDouble(mtemp.trim());
				t = ((int) (mi * 1.8 + 32)) + "";
			}

			o.put("distance", m);
			o.put("dia", d);
			o.put("temp", t);
		} catch (Exception e) {}
		return o.toString();
	}

	/**
	 * Inverse of metricToImperial, truncating distance and temperature toward zero: "100",
	 * "0.308", "70" give "91", "7.82", "21". Null or unparsable input again yields {}.
	 */
	@JavascriptInterface
	public String imperialToMetric(String mdistance, String mdiameter, String mtemp) {
		//mb.getShootingDistance() 	yardage/distance
		//mb.getBulletDiameter() 	inch
		//mb.getTemperature() 	imperial

		JSONObject o = new JSONObject();
		double mi;
		String m, d, t;
		m = "";
		d = "";
		t = "";
		try {
			if (mdistance.trim().length() > 0) {
				mi = Double.parseDouble(mdistance.trim());
				m = ((int) (mi / 1.09361)) + "";

			}
			if (mdiameter.trim().length() >0) {
				mi = Double.parseDouble(mdiameter.trim());
				d = roundTo2(mi / .0393701) + "";
			}
			if (mtemp.trim().length() > 0) {
				mi = Double.parseDouble(mtemp.trim());
				t = ((int) ((mi - 32)/ 1.8)) + "";
			}

			o.put("distance", m);
			o.put("dia", d);
			o.put("temp", t);
		} catch (Exception e) {}
		return o.toString();
	}

	@JavascriptInterface
	public String getBoreSizeMM(String caliberBore) {
		String s = "";
		// Null or empty input gives an empty string; otherwise inches become millimetres to two
		// decimals, e.g. "0.308" gives "7.82". A non-numeric string throws NumberFormatException
		// back to the caller.
		if (caliberBore != null && caliberBore.length() > 0) {
			s = roundTo2(Double.parseDouble(caliberBore) * 25.4) + "";
		}
		return s;
	}

	@JavascriptInterface
	public String isResultChanged() {
		// Reading the flag clears it, so only the first call after a change returns "YES"; later
		// calls return "NO" until RESULTS_CHANGED is set true again.
		if (AppConstants.RESULTS_CHANGED) {
			AppConstants.RESULTS_CHANGED = false;
			return "YES";
		} else {
			return "NO";
		}
	}

	@JavascriptInterface
	public String getPreference() {
		return Preference.getPreference().getPreferenceJson();
	}

	@JavascriptInterface
	public void savePreference(String pref) {
		JSONObject result = null;
		try {
			result = new JSONObject(pref);
			Preference p = Preference.getPreference();
			// A missing key, other than the two optional ones at the end, throws JSONException.
			// Setters already called stay applied in memory, but savePreference is not reached.
			p.setSysUnit(result.getString("sysUnit"));
			p.setAccUnit(result.getString("accUnit"));
			p.setPrintScope(result.getString("printScope"));
			p.setPrintGroupArea(result.getString("printGroupArea"));
			p.setGroupAreaMOA(result.getString("groupAreaMOA"));
			p.setPrintMeanRadius(result.getString("printMeanRadius"));
			p.setPrintPoi(result.getString("printPOI"));
			p.setPrintTemperature(result.getString("printTemperature"));
			p.setPrintWind(result.getString("printWind"));
			p.setPrintRange(result.getString("printRange"));
			p.setPrintShooter(result.getString("printShooter"));
			p.setPrintDate(result.getString("printDate"));
			p.setSimpleLabel(result.getString("simpleLabel"));
			// These two keys are optional: JSON without them still saves, and the current values
			// are kept.
			if (result.has("printLoadingData"))
				p.setPrintLoadingData(result.getString("printLoadingData"));
			if (result.has("printVaries"))
				p.setPrintVaries(result.getString("printVaries"));
			p.savePreference();
		} catch (JSONException e) {
			e.printStackTrace();
		}


	}
	/**
	 * Rounds to a fixed number of decimals by scaling, applying Math.round (halves go up) and
	 * dividing back, e.g. roundTo2(7.8232) = 782 / 100 = 7.82. The result is a double, so whole
	 * numbers print as 24.0.
	 */
	public double roundTo1(double i) {
		return Math.round(i * 10) /  (double)10;
	}
	public double roundTo2(double i) {
		return Math.round(i * 100) /  (double)100;
	}
	public double roundTo3(double i) {
		return Math.round(i * 1000) /  (double)1000;
	}
	public double roundTo4(double i) {
		return Math.round(i * 10000) /  (double)10000;
	}
}
