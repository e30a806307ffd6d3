package com.ixnorel.rangebuddy.util;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 
 * Manages the meta data of shooting result and loading data
 *
 */
public class MetaDataManager {

	/**
	 * Replaced wholesale by loadGroups and sorted by ShootingGroup's natural order. It stays null
	 * until a load runs.
	 */
	public static List<ShootingGroup> ALL_GROUPS;

	/**
	 * Set by getLoadLogs. getLoadingLogBykey loads it on first use if it is still null.
	 */
	public static List<LoadingLog> ALL_LOADS;

	/**
	 * List of all Firearms 
	 */
	public static List<String> FIREARM_LIST;
	
	/**
	 * Distinct calibers exactly as written in the loading data, with case kept, sorted. Rebuilt by
	 * getLoadLogs.
	 */
	public static List<String> CALIBER_LIST;

	/**
	 * Keyed by the upper-cased firearm name so lookups ignore case. Rebuilt by loadGroups.
	 */
	public static HashMap<String, List<ShootingGroup>> GROUP_LOOKUP;

	/**
	 * Keyed by the upper-cased caliber. Rebuilt by getLoadLogs.
	 */
	public static HashMap<String, List<LoadingLog>> LOAD_LOOKUP;
	/**
	 * the list of all firearm available in account
	 */
	public static List<Firearm>ALL_FIREARMS;
	/**
	 * the list of all firearm model
	 */
	public static List<String>FIREARM_MODELS;
	

	/**
	 * Gets the list of shooting groups
	 * 
	 * @param rifle
	 * @return
	 */
	public static List<ShootingGroup> getGroupList(String rifle) {
		// "All" in any case returns the shared list itself, so a caller that changes it changes
		// ALL_GROUPS.
		if ("All".equalsIgnoreCase(rifle)) {
			return ALL_GROUPS;
		}
		// The name is upper-cased to match the keys built in loadGroups. An unknown firearm gets a
		// new empty list, and a null name throws.
		if (GROUP_LOOKUP.get(rifle.toUpperCase()) != null) {
			return GROUP_LOOKUP.get(rifle.toUpperCase());
		} else {
			return new ArrayList<ShootingGroup>();
		}
	}

	/**
	 * Gets the list of loading log
	 * @param caliber
	 * @return
	 */
	public static List<LoadingLog> getLoadLog(String caliber) {
		if ("All".equalsIgnoreCase(caliber)) {
			return ALL_LOADS;
		}
		// Unlike getGroupList, an unknown caliber returns null here, so callers must check for it.
		return LOAD_LOOKUP.get(caliber.toUpperCase());
	}

	/**
	 * Gets the load log by load key
	 * @param key
	 * @return
	 */
	public static LoadingLog getLoadingLogBykey(String key) {
		// Loads the loading data file on the first lookup.
		if(ALL_LOADS==null){
			getLoadLogs();
		}
		Iterator<LoadingLog> iterator = ALL_LOADS.iterator();
		while (iterator.hasNext()) {
			LoadingLog loadingLog = iterator.next();
			// The key must match exactly, with case. The first match wins, and null is returned
			// when nothing matches.
			if (loadingLog.getKey().equals(key)) {
				return loadingLog;
			}
		}
		return null;
	}

	/**
	 * Saves the groups to disk by the entire group
	 * 
	 * @param groups
	 */
	public static void saveGroups(List<ShootingGroup> groups) {
		// dom4j document
		org.dom4j.Document document = org.dom4j.DocumentHelper.createDocument();
		// add the root element
		document.addElement("shootingresult");
		// Rebuilds the whole file from the given list, so any group not in the list is dropped
		// from disk. Order on disk follows the list.
		for (ShootingGroup group : groups) {
			addNewGroup(document, group);
		}
		// Overwrites the metadata file but does not refresh ALL_GROUPS or GROUP_LOOKUP.
		saveMetaDataFile(document.asXML());
	}

	/**
	 * Gets the XML String of the saved meta data by the entire group
	 * @param groups
	 * @return
	 */
	public static String getGroupsXML(List<ShootingGroup> groups) {
		// dom4j document
		org.dom4j.Document document = org.dom4j.DocumentHelper.createDocument();
		// add the root element
		document.addElement("shootingresult");
		// Builds the same XML that saveGroups writes, but only returns it.
		for (ShootingGroup group : groups) {
			addNewGroup(document, group);
		}
		return document.asXML();
	}

	/**
	 * Add the new group to the document
	 * 
	 * @param group
	 */
	public static void addGroup(ShootingGroup group) {
		// Appends to the existing file, so the file must already exist and parse. On any failure
		// the group is not saved and the error is only printed. In-memory lists are not updated.
		try {
			File inputXml = new File(AppConstants.getMetaDataFileName());
			SAXReader saxReader = new SAXReader();
			org.dom4j.Document document = saxReader.read(inputXml);
			addNewGroup(document, group);
			saveMetaDataFile(document.asXML());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Adds a new shooting group to the document
	 * @param document
	 * @param group
	 */
	private static void addNewGroup(org.dom4j.Document document, ShootingGroup group) {
		// These tag names are the stored format and must match the names read back in loadGroups.
		org.dom4j.Element groupElement = document.getRootElement().addElement("group");
		groupElement.addElement("imagefile").addText(group.getImageFileName());
		// Numbers are written in Java's default form, e.g. a distance of 100 is stored as "100.0".
		groupElement.addElement("distance").addText("" + group.getShootingDistance());
		groupElement.addElement("bulletdia").addText("" + group.getBulletDiameter());
		groupElement.addElement("firearm").addText(group.getFirearm());
		groupElement.addElement("ammo").addText(group.getAmmo());
		groupElement.addElement("scope").addText(group.getScope());
		groupElement.addElement("click").addText("" + group.getClick());
		groupElement.addElement("clickunit").addText(group.getClickUnit());
		groupElement.addElement("groupsize").addText("" + group.getGroupSize());
		groupElement.addElement("groupwidth").addText("" + group.getGroupWidth());
		groupElement.addElement("groupheight").addText("" + group.getGroupHeight());
		groupElement.addElement("secdiameter").addText("" + group.getSecDiameter());
		groupElement.addElement("poix").addText("" + group.getPoiX());
		groupElement.addElement("poiy").addText("" + group.getPoiY());
		// Written with FM2, while loadGroups tries FM first and then FM2.
		groupElement.addElement("date").addText(AppConstants.FM2.format(group.getDateTime()));
		groupElement.addElement("latitude").addText("" + group.getLatitude());
		groupElement.addElement("longitude").addText("" + group.getLongitude());
		groupElement.addElement("numodshot").addText("" + group.getNumOfShot());
		groupElement.addElement("temperature").addText("" + group.getTemperature());
		groupElement.addElement("rangeName").addText(group.getRangeName());
		groupElement.addElement("wind").addText(group.getWind());
		groupElement.addElement("loadkey").addText(group.getAmmoKey());
		groupElement.addElement("notes").addText(group.getNotes());
		groupElement.addElement("shooter").addText(group.getShooter());
		groupElement.addElement("meanRadius").addText("" + group.getMeanRadius());
		groupElement.addElement("groupId").addText(group.getGroupId());
	}

	/**
	 * Removes a group from memory
	 * @param groups
	 * @param selectedGroup
	 */
	public static void removeGroup(List<ShootingGroup> groups, ShootingGroup selectedGroup) {
		for (int i = 0; i < groups.size(); i++) {
			// Matches on groupId and removes only the first match. The image delete and the
			// rewrite still run when nothing matched.
			if (groups.get(i).getGroupId().equals(selectedGroup.getGroupId())) {
				groups.remove(i);
				break;
			}
		}
		File imageFile = new File(AppConstants.getImageFolder() + selectedGroup.getImageFileName());
		try {
			// A missing image does not throw here, so the removal goes on.
			imageFile.delete();
		} catch (Exception e) {
			// Do nothing
		}
		// Writes first and then reloads, so ALL_GROUPS, GROUP_LOOKUP and FIREARM_LIST match the
		// file.
		saveGroups(groups);
		ALL_GROUPS=loadGroups(new File(AppConstants.getMetaDataFileName()));
	}

	/**
	 * Load all groups from meta data file
	 * @param xmlFile
	 * @return
	 */
	public static List<ShootingGroup> loadGroups(File xmlFile) {
		// The lookups are replaced before reading, so a read failure leaves them empty or partial,
		// never holding their previous contents.
		List<ShootingGroup> allGroups = new ArrayList<>();
		FIREARM_LIST=new ArrayList<>();
		GROUP_LOOKUP=new HashMap<>();
		// Used as a set of firearm names as written. Case variants of one name show up separately
		// in FIREARM_LIST but share one GROUP_LOOKUP entry.
		HashMap<String, String>rifles=new HashMap<String, String>();
		try {
			SAXReader reader = new SAXReader();
			org.dom4j.Document document = reader.read(xmlFile);
			org.dom4j.Element rootElement = document.getRootElement();
			// Each child element is a shooting group
			List<Element> groupElement = rootElement.elements();
			Iterator<Element> iterator = groupElement.iterator();
			// Groups without a groupId get sequential ids in file order, e.g. the first two become
			// "1000" and "1001". These ids shift if the file order changes, and removeGroup
			// matches on them.
			long tempId=1000;
			while (iterator.hasNext()) {
				org.dom4j.Element next = iterator.next();
				ShootingGroup shootingGroup = new ShootingGroup();
				shootingGroup.setImageFileName(next.elementText("imagefile"));
				shootingGroup.setShootingDistance(getDouble(next.elementText("distance")));
				shootingGroup.setBulletDiameter(getDouble(next.elementText("bulletdia")));
				shootingGroup.setFirearm(getString(next.elementText("firearm")));
				shootingGroup.setAmmo(getString(next.elementText("ammo")));
				shootingGroup.setAmmoKey(getString(next.elementText("loadkey")));
				shootingGroup.setScope(getString(next.elementText("scope")));
				shootingGroup.setClick(getDouble(next.elementText("click")));
				// Not trimmed, unlike the fields read through getString. A missing tag leaves the
				// click unit at ShootingGroup's default.
				Element clickUnit = next.element("clickunit");
				if (clickUnit != null) {
					shootingGroup.setClickUnit(clickUnit.getText());
				}
				shootingGroup.setGroupSize(getDouble(next.elementText("groupsize")));
				shootingGroup.setGroupWidth(getDouble(next.elementText("groupwidth")));
				shootingGroup.setGroupHeight(getDouble(next.elementText("groupheight")));
				shootingGroup.setSecDiameter(getDouble(next.elementText("secdiameter")));
				shootingGroup.setMeanRadius(getDouble(next.elementText("meanRadius")));
				shootingGroup.setPoiX(getDouble(next.elementText("poix")));
				shootingGroup.setPoiY(getDouble(next.elementText("poiy")));
				// try the first date format, then fall back to the second
				try {
					// If both formats fail, the date keeps ShootingGroup's default.
					shootingGroup.setDateTime(AppConstants.FM.parse(next.elementText("date")));
				} catch (Exception e) {
					try {
						shootingGroup.setDateTime(AppConstants.FM2.parse(next.elementText("date")));
					} catch (Exception e2) {
						// do nothing
					}
				}
				shootingGroup.setLatitude(getDouble(next.elementText("latitude")));
				shootingGroup.setLongitude(getDouble(next.elementText("longitude")));
				shootingGroup.setNumOfShot(getInt(next.elementText("numodshot")));
				shootingGroup.setTemperature(getDouble(next.elementText("temperature")));
				shootingGroup.setWind(getString(next.elementText("wind")));
				shootingGroup.setRangeName(getString(next.elementText("rangeName")));
				shootingGroup.setNotes(getString(next.elementText("notes")));

				// A missing shooter tag leaves the shooter at ShootingGroup's default.
				Element shooter = next.element("shooter");
				if (shooter != null) {
					shootingGroup.setShooter(getString(shooter.getText()));
				}
				Element groupIdElement = next.element("groupId");
				if(groupIdElement!=null){
					shootingGroup.setGroupId(getString(groupIdElement.getText()));					
				}
				else{
					//for legacy data
					shootingGroup.setGroupId(""+tempId);	
					tempId++;
				}
		
				allGroups.add(shootingGroup);
				rifles.put(shootingGroup.getFirearm(), "");
				// getString turns a missing firearm into "", so such groups are filed under the
				// empty key.
				String firearm = shootingGroup.getFirearm().toUpperCase();
				List<ShootingGroup> groups=GROUP_LOOKUP.get(firearm);
				if(groups==null){
					groups=new ArrayList<>();
					GROUP_LOOKUP.put(firearm, groups);
				}
				groups.add(shootingGroup);
			}
			FIREARM_LIST.addAll(rifles.keySet());
			// Sorting happens after the lookup lists are filled, so GROUP_LOOKUP lists keep file
			// order while ALL_GROUPS is sorted.
			Collections.sort(allGroups);
			Collections.sort(FIREARM_LIST);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Assigned even after an exception, so it can hold a partial, unsorted list.
		ALL_GROUPS=allGroups;
		return allGroups;
	}

	/**
	 * Load saved accouont setting from file
	 */
	public static void loadAccountSetting() {
		try {
			File file = new File(AppConstants.getAccountSettingsFile());
			SAXReader saxReader = new SAXReader();
			org.dom4j.Document document = saxReader.read(file);
			org.dom4j.Element rootElement = document.getRootElement();
			// A missing file or a parse failure leaves both values unchanged. A missing tag sets
			// the value to null.
			AppConstants.USER_EMAIL = rootElement.elementText("email");
			AppConstants.SERVICE_CODE = rootElement.elementText("serviceCode");
		} catch (Exception e) {
			// do nothing
		}
	}

	/**
	 * Saves the account setting to file
	 */
	public static void saveAccountSetting() {
		// dom4j document
		org.dom4j.Document document = org.dom4j.DocumentHelper.createDocument();
		// add the root element
		org.dom4j.Element root = document.addElement("account");
		root.addElement("email").setText(AppConstants.USER_EMAIL);
		root.addElement("serviceCode").setText(AppConstants.SERVICE_CODE);
		try {
			// Overwrites the whole file. Failures are ignored without a trace.
			FileWriter writer = new FileWriter(AppConstants.getAccountSettingsFile());
			writer.write(document.asXML());
			writer.flush();
			writer.close();
		} catch (Exception e) {
			// do nothing
		}
	}

	/**
	 * Loads all loading logs from the loading data file
	 * 
	 * @return
	 */
	public static List<LoadingLog> getLoadLogs() {
		// Same pattern as loadGroups: the lookups are replaced first, so a failure leaves them
		// empty or partial.
		List<LoadingLog> allGroups = new ArrayList<>();
		CALIBER_LIST=new ArrayList<>();
		LOAD_LOOKUP=new HashMap<>();
		HashMap<String, String>list=new HashMap<String, String>();
		try {
			File inputXml = new File(AppConstants.getLoadingDataFileName());
			SAXReader saxReader = new SAXReader();
			org.dom4j.Document document = saxReader.read(inputXml);
			org.dom4j.Element rootElement = document.getRootElement();
			List<Element> groupElement = rootElement.elements();
			Iterator<Element> iterator = groupElement.iterator();
			while (iterator.hasNext()) {
				org.dom4j.Element next = iterator.next();
				LoadingLog logItem = new LoadingLog();
				logItem.setLoadingName(next.elementText("loadId"));
				logItem.setLotNumber(next.elementText("lotNumber"));
				logItem.setBullet(next.elementText("bullet"));
				logItem.setCaliber(next.elementText("caliber"));
				logItem.setKey(next.elementText("key"));
				logItem.setBrass(getString(next.elementText("brass")));
				logItem.setPrimer(next.elementText("primer"));
				logItem.setPowder(next.elementText("powder"));
				logItem.setPowderWeight(getDouble(next.elementText("powderWeight")));
				logItem.setOvl(getDouble(next.elementText("ovl")));
				logItem.setQuantity(getInt(next.elementText("quatity")));
				// Only FM2 is tried here. A failure leaves the load date unset.
				try {
					logItem.setLoadDate(AppConstants.FM2.parse(next.elementText("date")));
				} catch (Exception e) {
					// DO nothing
				}
				list.put(logItem.getCaliber(), "");
				allGroups.add(logItem);
				String caliber = logItem.getCaliber().toUpperCase();
				List<LoadingLog> groups=LOAD_LOOKUP.get(caliber);
				if(groups==null){
					groups=new ArrayList<>();
					LOAD_LOOKUP.put(caliber, groups);
				}
				groups.add(logItem);
			}
			CALIBER_LIST.addAll(list.keySet());
			// Sorted after the lookup lists are filled, so LOAD_LOOKUP lists keep file order.
			Collections.sort(allGroups);
			Collections.sort(CALIBER_LIST);
		} catch (Exception e) {
			// do nothing
		}
		// Any read error is swallowed without a trace, and ALL_LOADS gets whatever was read.
		ALL_LOADS=allGroups;
		return allGroups;
	}

	/**
	 * Saves the XML to meta data file
	 * 
	 * @param xmlContent
	 */
	public static void saveMetaDataFile(String xmlContent) {
		try {
			// Truncates and rewrites the whole file. Errors are printed, not thrown.
			FileWriter writer = new FileWriter(AppConstants.getMetaDataFileName());
			writer.write(xmlContent);
			writer.flush();
			writer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Gets the double value of the XML element
	 * @param value
	 * @return
	 */
	public static double getDouble(String value) {
		// Null, blank or non-numeric text gives 0, e.g. " 12.5 " gives 12.5 and "abc" gives 0, so
		// 0 cannot be told apart from a missing value.
		try {
			if (value != null) {
				return Double.parseDouble(value.trim());
			}
		} catch (Exception e) {
			// do nothing
		}
		return 0;
	}

	/**
	 * Gets the int value of the XML element
	 * @param value
	 * @return
	 */
	public static int getInt(String value) {
		// Same rules as getDouble. Decimal text such as "3.0" also gives 0.
		try {
			if (value != null) {
				return Integer.parseInt(value.trim());
			}
		} catch (Exception e) {
			// do nothing
		}
		return 0;
	}

	/**
	 * Gets the trim string value of the XML element
	 * @param value
	 * @return
	 */
	public static String getString(String value) {
		// Null becomes "" and anything else is trimmed, so callers never get null.
		if (value != null) {
			return value.trim();
		} else {
			return "";
		}
	}
	
	
	/**
	 * Gets the list of firearm configured in the account
	 * @return List<Firearm>
	 */
	public static List<Firearm> getFirearmList(){
		// Replaced before reading. A missing or unreadable file gives empty lists, and a failure
		// partway keeps the entries read so far.
		ALL_FIREARMS=new ArrayList<>();
		FIREARM_MODELS=new ArrayList<>();
		try {
			File firearmFile = new File(AppConstants.getFirearmDataFileName());
			SAXReader saxReader = new SAXReader();
			org.dom4j.Document document = saxReader.read(firearmFile);
			org.dom4j.Element rootElement = document.getRootElement();
			List<Element> groupElement = rootElement.elements();
			Iterator<Element> iterator = groupElement.iterator();
			while (iterator.hasNext()) {
				org.dom4j.Element next = iterator.next();
				Firearm firearm=new Firearm();
				firearm.setModel(next.elementText("model"));
				firearm.setType(next.elementText("type"));
				firearm.setCaliber(next.elementText("caliber"));
				firearm.setBarrelLength(getDouble(next.elementText("barrel")));
				firearm.setBoreSize(getDouble(next.elementText("bore")));
				firearm.setScope(next.elementText("scope"));
				firearm.setUnit(next.elementText("unit"));
				firearm.setAdjustment(getDouble(next.elementText("adjustment")));
				firearm.setDescription(next.elementText("description"));
				ALL_FIREARMS.add(firearm);
				// Kept parallel to ALL_FIREARMS in the same order, with duplicates kept.
				FIREARM_MODELS.add(firearm.getModel());
			}
		}catch(Exception ex){
			//Do nothing
		}
		return ALL_FIREARMS;
	}

	
	/**
	 * Returns true if both the firearm and the loading data files exist
	 * @return
	 */
	public static boolean cloudSetupCompleted() {
		File firearm = new File(AppConstants.getFirearmDataFileName());
		File loading = new File(AppConstants.getLoadingDataFileName());
		// Checks only that both files exist, not their content.
		return firearm.exists() && loading.exists();
		
	}
	
	

}
