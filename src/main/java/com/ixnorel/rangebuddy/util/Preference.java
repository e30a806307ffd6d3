/*
 * Keeps the app's display and print options as "Yes"/"No" strings plus unit codes, in one shared
 * instance made on first use. getPreference creates that instance and fills it from a JSON file
 * through loadPreference, and savePreference writes getPreferenceJson's text back to the same
 * file. loadPreference and getPreferenceJson read and write the static instance, not this, so they
 * only work once getPreference has set it.
 */
package com.ixnorel.rangebuddy.util;

import java.io.File;
import java.io.FileWriter;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * 
 * Manages the preference
 *
 */
public class Preference {
	
	/**
	 * The single shared instance; it stays null until the first getPreference call.
	 */
	private static Preference preference;
	
	/**
	 * These defaults stay in effect when the preference file is missing, or for any field the load
	 * did not reach.
	 */
	private String accUnit = "MOA";
	private String sysUnit = "IMP";
	private String simpleLabel = "No";
	private String printScope="Yes";
	private String printGroupArea="Yes";
	private String groupAreaMOA="No";
	private String printMeanRadius="Yes";
	private String printPoi="Yes";
	private String printTemperature="Yes";
	private String printWind="Yes";
	private String printRange="Yes";
	private String printShooter="Yes";
	private String printDate="Yes";
	private String printVaries="No";
	private String printLoadingData="Yes";
	private String firstTime="Yes";
	
	
	/**
	 * Gets preference
	 * @return
	 */
	public static Preference getPreference(){
		// The file is read only on the first call; later calls return the same object without
		// reading the file again.
		if(preference==null){
			preference=new Preference();
			// loadPreference writes through the static field, so the assignment above must come
			// first or the first setter call would throw.
			preference.loadPreference();
		}
		return preference;
	}
	
	/**
	 * Loads preference from file
	 */
	public void loadPreference(){
		File file = new File(AppConstants.getPreferenceFile());
		// With no file, every field keeps its default.
		if(file.exists()){
			try {
				String jsonStr;
				try (Scanner scanner = new Scanner(file)) {
					// The "\\Z" delimiter makes next() return the whole file as one token. An
					// empty file makes next() throw, which the outer catch swallows, so the
					// defaults remain.
					jsonStr = scanner.useDelimiter("\\Z").next();
				}
				JSONObject json = new JSONObject(jsonStr);
				// getString throws when a key is absent, so a file lacking any of these eleven
				// keys stops the load there. Setters already run keep their new values and the
				// rest keep their defaults.
				preference.setSysUnit(json.getString("sysUnit"));			
				preference.setAccUnit(json.getString("accUnit"));			
				preference.setPrintScope(json.getString("printScope"));			
				preference.setPrintGroupArea(json.getString("printGroupArea"));			
				preference.setPrintMeanRadius(json.getString("printMeanRadius"));			
				preference.setPrintPoi(json.getString("printPOI"));			
				preference.setPrintTemperature(json.getString("printTemperature"));			
				preference.setPrintWind(json.getString("printWind"));			
				preference.setPrintRange(json.getString("printRange"));			
				preference.setPrintShooter(json.getString("printShooter"));			
				preference.setPrintDate(json.getString("printDate"));		
				// The keys from here on are optional and get a fixed value when absent. For
				// printLoadingData that value is "No", while the field's default is "Yes".
				if(!json.has("simpleLabel")){
					preference.setSimpleLabel("No");			
				}else{
					preference.setSimpleLabel(json.getString("simpleLabel"));		
				}
				if(!json.has("printLoadingData")){
					preference.setPrintLoadingData("No");			
				}else{
					preference.setPrintLoadingData(json.getString("printLoadingData"));		
				}
				if(!json.has("groupAreaMOA")){
					preference.setGroupAreaMOA("No");			
				}else{
					preference.setGroupAreaMOA(json.getString("groupAreaMOA"));		
				}
				if(!json.has("firstTime")){
					preference.setFirstTime("Yes");			
				}else{
					preference.setFirstTime(json.getString("firstTime"));		
				}
				if(!json.has("printVaries")){
					preference.setPrintVaries("No");			
				}else{
					preference.setPrintVaries(json.getString("printVaries"));		
				}
			}catch (Exception e) {
				//Do nothing
			}
		}
	}
	
	
	/**
	 * Gets preference in JSON string
	 * @return
	 */
	public String getPreferenceJson(){
		// The keys match the ones loadPreference reads, including "printPOI" for the printPoi
		// field, so a saved file loads back into the same fields.
		JSONObject json=new JSONObject();
		try {
			json.put("sysUnit", preference.getSysUnit());
			json.put("accUnit", preference.getAccUnit());
			json.put("printScope", preference.getPrintScope());
			json.put("printGroupArea", preference.getPrintGroupArea());
			json.put("printMeanRadius", preference.getPrintMeanRadius());
			json.put("printPOI", preference.getPrintPoi());
			json.put("printTemperature", preference.getPrintTemperature());
			json.put("printWind", preference.getPrintWind());
			json.put("printRange", preference.getPrintRange());
			json.put("printShooter", preference.getPrintShooter());
			json.put("printDate", preference.getPrintDate());	
			json.put("simpleLabel", preference.getSimpleLabel());	
			json.put("printLoadingData", preference.getPrintLoadingData());	
			json.put("groupAreaMOA", preference.getGroupAreaMOA());	
			json.put("firstTime", preference.getFirstTime());	
			json.put("printVaries", preference.getPrintVaries());	
		}catch (Exception e) {
				e.printStackTrace();
		}
		return json.toString();
	}
	
	
	/**
	 * Saves the preference to file
	 */
	public void savePreference() {

		try {
			String json=getPreferenceJson();
			// FileWriter replaces the whole file. If the write fails, the stack trace is printed
			// and the values in memory stay as they were.
			FileWriter writer = new FileWriter(AppConstants.getPreferenceFile());
			writer.write(json);
			writer.flush();
			writer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Constuctor
	 */
	private Preference(){
		//Do nothing;
	}

	public String getAccUnit() {
		return accUnit;
	}
	public String getFirstTime() {
		return firstTime;
	}

	public String getGroupAreaMOA() {
		return groupAreaMOA;
	}

	public String getPrintDate() {
		return printDate;
	}

	public String getPrintGroupArea() {
		return printGroupArea;
	}

	public String getPrintLoadingData() {
		return printLoadingData;
	}

	public String getPrintMeanRadius() {
		return printMeanRadius;
	}

	public String getPrintPoi() {
		return printPoi;
	}

	public String getPrintRange() {
		return printRange;
	}

	public String getPrintScope() {
		return printScope;
	}

	public String getPrintShooter() {
		return printShooter;
	}

	public String getPrintTemperature() {
		return printTemperature;
	}

	public String getPrintVaries() {
		return printVaries;
	}

	public String getPrintWind() {
		return printWind;
	}

	public String getSimpleLabel() {
		return simpleLabel;
	}

	public String getSysUnit() {
		return sysUnit;
	}

	/**
	 * Setters change only the in-memory instance; the file changes only when savePreference runs.
	 */
	public void setAccUnit(String accUnit) {
		this.accUnit = accUnit;
	}

	public void setFirstTime(String firstTime) {
		this.firstTime = firstTime;
	}

	public void setGroupAreaMOA(String groupAreaMOA) {
		this.groupAreaMOA = groupAreaMOA;
	}

	public void setPrintDate(String printDate) {
		this.printDate = printDate;
	}

	public void setPrintGroupArea(String printGroupArea) {
		this.printGroupArea = printGroupArea;
	}

	public void setPrintLoadingData(String printLoadingData) {
		this.printLoadingData = printLoadingData;
	}
	
	public void setPrintMeanRadius(String printMeanRadius) {
		this.printMeanRadius = printMeanRadius;
	}

	public void setPrintPoi(String printPoi) {
		this.printPoi = printPoi;
	}

	public void setPrintRange(String printRange) {
		this.printRange = printRange;
	}

	public void setPrintScope(String printScope) {
		this.printScope = printScope;
	}

	public void setPrintShooter(String printShooter) {
		this.printShooter = printShooter;
	}

	public void setPrintTemperature(String printTemperature) {
		this.printTemperature = printTemperature;
	}

	public void setPrintVaries(String printVaries) {
		this.printVaries = printVaries;
	}

	public void setPrintWind(String printWind) {
		this.printWind = printWind;
	}

	public void setSimpleLabel(String simpleLabel) {
		this.simpleLabel = simpleLabel;
	}
	public void setSysUnit(String sysUnit) {
		this.sysUnit = sysUnit;
	}
	
	

}
