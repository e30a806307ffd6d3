/*
 * Keeps one process-wide measuring session: calibration sizes, shooting details and the list of
 * shot groups, all reached through getBucket. The ruler radius and reference size give
 * getPixelsPerInch, which yields the hole radius on the camera picture, which the analysis view
 * and bitmap sizes then scale into the marker radius shown on screen. Shooting details go to and
 * from an XML session file through dom4j and are copied into new or averaged groups.
 * getSessionDisplayItems turns the averaged group and the preferences into text lines, which
 * drawSessionNotes paints in a box. reset, or setGroup and setGroups, must run before the methods
 * that use group or groups, since both start out null.
 */
package com.ixnorel.rangebuddy.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.File;
import java.io.FileWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class MeasureBucket {
	/**
	 * Single shared instance, created on the first getBucket call and reused after that.
	 */
	private static MeasureBucket bucket = null;

	private Bitmap baseImage = null;
	private byte[] imageData = null;
	private boolean firstVisit = true;
	/**
	 * Divisor in getPixelsPerInch, so it must not be zero; rulerRadius pixels divided by it gives
	 * pixels per inch, which makes it the span in inches that the ruler radius covers.
	 */
	private double referenceSize = 0.95;
	/**
	 * When true, getPixelsPerInch treats rulerRadius as screen pixels and scales it up to camera
	 * picture pixels.
	 */
	private boolean useAutoCal = true;
	private boolean resultSaved = false;
	/**
	 * -1000 marks the notes box as not placed; drawSessionNotes skips drawing while X holds it,
	 * and reset puts it back.
	 */
	private float sessionNotesX = -1000, sessionNotesY = -1000;

	private int rulerRadius = 0, cameraPictureWidth = 0, cameraPictureHeight = 0, anaViewWidth = 0, anaViewHeight = 0,
			anaBitmapWidth = 0, anaBitmapHeight = 0;

	/**
	 * Extra zoom factor applied last in getBulletHoleMarkerRadius.
	 */
	private float anaImageScale = 1;

	float maxX = 0, minX = -100;
	float minY = -100, maxY = 0;
	// shooting data
	private double shootingDistance = 100;
	private double bulletDiameter = 0.308; // in inches
	private String ammo = "Federal GMM";
	private String firearm = "Remington 700";
	private String scope = "Leupold MK4";
	private double click = 0.25;
	private String clickUnit = "MOA";
	private double temperature = 76;
	private String wind = "10mph, NW";
	private String printLocation = "YES";
	private String rangeName = "";
	/**
	 * Kept non-null by setLoadKey; getSessionDisplayItems looks up a loading log only when this is
	 * longer than 10 characters in PRO mode.
	 */
	private String loadKey ="";
	private String rangeDate ="";
	private String rangeTime ="";
	private String notes ="";
	private String shooter ="";
	/**
	 * Overwritten by getSessionDisplayItems each time it builds a date line.
	 */
	private Date dateTime;
	/**
	 * Group that addBulletHole, removeBulletHole and setNotes act on; null until reset or setGroup
	 * runs.
	 */
	private ShootingGroup group = null;

	private Bitmap weaponImage = null;
	private int weaponImageWidth = 600;
	/**
	 * -1000 puts the weapon image well off the top left of the canvas until a real position is
	 * set.
	 */
	private int weaponX = -1000, weaponY = -1000;
	private boolean fromEdit = false;

	private List<ShootingGroup> groups = null;

	private int currentGroupIndex = 0;

	/**
	 * Converts a length in camera picture pixels to inches, e.g. 50 px at 400 pixels per inch
	 * gives 0.125; with rulerRadius 0 the divisor is 0 and the double result is infinite or NaN.
	 */
	public double getSizeByInch(int bulletHoleSize) {
		return (double) bulletHoleSize / getPixelsPerInch();
	}

	public double getPixelsPerInch() {
		double pixel_per_inch = 0;

		if (useAutoCal) {

			// Example: a 4000 px wide picture on a 1000 px screen gives picScale 4.0, so ruler
			// radius 95 gives 95 * 4.0 / 0.95 = 400 pixels per inch.
			double picScale = (double) cameraPictureWidth / ScreenConfig.SCREEN_WIDTH_PIXEL;
			pixel_per_inch = (double) rulerRadius * picScale / referenceSize;

		} else {
			// Here rulerRadius is taken as already being in picture pixels, so no
			// screen-to-picture scaling is applied.
			pixel_per_inch = rulerRadius / referenceSize;
		}

		return pixel_per_inch;
	}

	public double roundTo2(double value) {
		// Math.round returns a long, so dividing by 100.0d restores a double; e.g. 1.236 becomes
		// 123.6, rounds to 124, and gives 1.24.
		return Math.round(value * 100) / 100.0d;
	}

	/**
	 * Builds a blank group carrying the session's firearm, ammo, scope, distance, weather, range
	 * and load key, with every measured value zeroed and the date set to now.
	 */
	public ShootingGroup getDefaultGroup() {
		ShootingGroup group = new ShootingGroup();

		group.setFirearm(this.firearm);
		group.setAmmo(this.ammo);
		group.setScope(this.scope);
		group.setShootingDistance(this.shootingDistance);

		// The click is zeroed here even though a session click exists; getAverageGroup copies
		// this.click instead.
		group.setClick(0.00d);
		group.setClickUnit(this.clickUnit);
		group.setBulletDiameter(this.bulletDiameter);
		group.setGroupSize(0.00d);
		group.setGroupHeight(0.00d);
		group.setGroupWidth(0.00d);
		group.setSecDiameter(0.00d);
		group.setDateTime(new Date());
		group.setLatitude(0.00d);
		group.setLongitude(0.00d);
		group.setNumOfShot(0);
		group.setTemperature(this.temperature);
		group.setWind(this.wind);
		group.setRangeName(this.rangeName);
		group.setAmmoKey(this.loadKey);

		return group;
	}

	/**
	 * Starts a fresh set of groups holding one empty group, makes it current and hides the notes
	 * box; calibration and shooting details are left as they are.
	 */
	public void reset() {
		this.groups = new ArrayList<ShootingGroup>();

		group = new ShootingGroup();

		group.setBulletHoles(new ArrayList<BulletHole>());
		groups.add(group);

		currentGroupIndex = 0;

		sessionNotesX = -1000;
		sessionNotesY = -1000;

	}

	private MeasureBucket() {

	}

	/**
	 * Lazily creates the instance on the first call, so every caller after that shares the same
	 * state.
	 */
	public static MeasureBucket getBucket() {
		if (bucket == null) {
			bucket = new MeasureBucket();
		}

		return bucket;
	}

	/**
	 * 
	 * @return bullet hole radius in pixel on camera picture.
	 */

	public int getBulletHoleRadius() {
		// Half the bullet diameter in picture pixels, truncated by the int cast; e.g. 0.308 * 400
		// / 2 = 61.6 gives 61.
		return (int) ((this.bulletDiameter * getPixelsPerInch() / 2.0d));
	}

	/**
	 * 
	 * @return bullet hole radius in pixel for the view.
	 */
	public int getBulletHoleMarkerRadius() {
		// Scales along the axis that limits how the bitmap fits the view; the products are ints,
		// so the division by the bitmap size truncates before anaImageScale is applied, e.g. 61 *
		// 1080 / 4000 = 16, then times 1.0 gives 16.
		if (useWidth()) {
			return (int) (getBulletHoleRadius() * anaViewWidth / anaBitmapWidth * anaImageScale);
		} else {
			return (int) (getBulletHoleRadius() * anaViewHeight / anaBitmapHeight * anaImageScale);
		}
	}

	/**
	 * Delegates to the current group, so group must already be set.
	 */
	public void addBulletHole(BulletHole bh) {
		this.group.addBulletHole(bh);
	}

	public void removeBulletHole() {
		this.group.removeBulletHole();
	}

	@Override
	public String toString() {
		// Debug dump of the sizes; the hole radius line is computed, so it reflects the current
		// calibration.
		StringBuffer sb = new StringBuffer();

		sb.append("camPic : " + this.cameraPictureWidth + "/" + this.cameraPictureHeight + "\n");
		sb.append("anaView : " + this.anaViewWidth + "/" + this.anaViewHeight + "\n");
		sb.append("anaBitmap : " + this.anaBitmapWidth + "/" + this.anaBitmapHeight + "\n");
		sb.append("Ruler Radius : " + this.rulerRadius + "\n");
		sb.append("Hole Radius : " + getBulletHoleRadius() + "\n");
		sb.append("Image Scale : " + this.anaImageScale + "\n");

		return sb.toString();
	}

	public void setNotes(String notes) {
		this.notes = notes;
		// Also pushes the notes into the current group, which therefore must not be null.
		this.group.setNotes(this.notes);
	}

	/**
	 * Writes every shooting detail as a child of a preference root, with numbers in Java's double
	 * text form such as 100.0, replacing the session file; loadPreference reads back these same
	 * element names.
	 */
	public void savePreference() {
		Document doc = DocumentHelper.createDocument();

		Element pElement = doc.addElement("preference");
		Element distance = pElement.addElement("distance");
		distance.addText("" + this.shootingDistance);

		Element bulletdia = pElement.addElement("bulletdia");
		bulletdia.addText("" + this.bulletDiameter);

		Element firearm = pElement.addElement("firearm");
		firearm.addText(this.firearm);

		Element ammo = pElement.addElement("ammo");
		ammo.addText(this.ammo);

		Element scope = pElement.addElement("scope");
		scope.addText(this.scope);

		Element click = pElement.addElement("click");
		click.addText("" + this.click);

		Element clickunit = pElement.addElement("clickunit");
		clickunit.addText(this.clickUnit);

		Element temperature = pElement.addElement("temperature");
		temperature.addText("" + this.temperature);

		Element wind = pElement.addElement("wind");
		wind.addText("" + this.wind);

		Element rangeName = pElement.addElement("rangeName");
		rangeName.addText(this.rangeName);
		
		Element loadkey = pElement.addElement("loadkey");
		loadkey.addText(this.loadKey);	
		
		Element shooter = pElement.addElement("shooter");
		shooter.addText(this.shooter);

		Element rangeDate = pElement.addElement("rangeDate");
		rangeDate.addText(this.rangeDate);

		Element rangeTime = pElement.addElement("rangeTime");
		rangeTime.addText(this.rangeTime);

		// try-with-resources closes the writer even when writing fails; any exception is printed
		// and dropped, so callers get no failure signal.
		try (FileWriter xmlWriter = new FileWriter(AppConstants.getSessionFileName())) {
			xmlWriter.write(doc.asXML());
			xmlWriter.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * A missing file leaves the current values untouched. Fields are set in order, so if one fails
	 * to parse, or a numeric element is missing and parseDouble gets null, the fields before it
	 * keep their new values, those after keep their old ones, and the exception is only printed.
	 */
	public void loadPreference() {
		File file = new File(AppConstants.getSessionFileName());
		if (!file.exists()) {
			return;
		}

		try {
			SAXReader reader = new SAXReader();
			Document doc = reader.read(file);

			Element root = doc.getRootElement();

			setShootingDistance(Double.parseDouble(root.elementText("distance")));
			setBulletDiameter(Double.parseDouble(root.elementText("bulletdia")));

			setFirearm(root.elementText("firearm"));
			setAmmo(root.elementText("ammo"));
			setScope(root.elementText("scope"));
			setClick(Double.parseDouble(root.elementText("click")));
			setClickUnit(root.elementText("clickunit"));
			setTemperature(Double.parseDouble(root.elementText("temperature")));
			setWind(root.elementText("wind"));
			setRangeName(root.elementText("rangeName"));
			// setLoadKey turns a missing loadkey element, read as null, into an empty string.
			setLoadKey(root.elementText("loadkey"));
			// shooter, rangeDate and rangeTime are read only if present, so a file without them
			// keeps the current values.
			Element shooterElement = root.element("shooter");
			if (shooterElement != null) {
				this.shooter = shooterElement.getText();
			}
			Element dateElement = root.element("rangeDate");
			if (dateElement != null) {
				this.rangeDate = dateElement.getText();
			}

			Element timeElement = root.element("rangeTime");
			if (timeElement != null) {
				this.rangeTime = timeElement.getText();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * True when the bitmap is relatively wider than the view, e.g. 4000x3000 (1.33) against
	 * 1080x1920 (0.56); a zero height also gives true, which skips the division.
	 */
	private boolean useWidth() {
		if (anaBitmapHeight == 0 || anaViewHeight == 0) {
			return true;
		}

		return (((double) anaBitmapWidth / (double) anaBitmapHeight) > ((double) anaViewWidth / (double) anaViewHeight));
	}

	public boolean isMetric() {
		Preference pref = Preference.getPreference();
		String unit = pref.getSysUnit();

		// Only the exact string METR counts as metric; null or any other value gives false.
		if ("METR".equals(unit)) {
			return true;
		}

		return false;
	}

	/**
	 * Builds the lines for the notes box from the averaged group and the session fields. When the
	 * simple label preference is exactly No, each line gets a caption; otherwise the same items
	 * appear in the same order as bare values. Each optional line depends on its preference being
	 * exactly Yes, and text fields are also skipped when empty.
	 */
	public List<String> getSessionDisplayItems() {
		ShootingGroup group = getAverageGroup();
		Preference pref = Preference.getPreference();

		List<String> items = new ArrayList<String>();

		LoadingLog log = null;
		if (AppConstants.PRO_MODE && this.loadKey!=null &&this.loadKey.length()>10) {
			log = MetaDataManager.getLoadingLogBykey(this.loadKey);
			
		}

		if ("No".equals(pref.getSimpleLabel())) {

			items.add("Firearm : " + this.firearm);
			items.add("Ammunition : " + this.ammo);

			if ("Yes".equals(pref.getPrintLoadingData()) && log!=null) {
				items.add("Bullet : " + log.getBullet());
				items.add("Load Data : " + log.getLoadingData());
			}

			if ("Yes".equals(pref.getPrintScope())) {

				items.add("Scope : " + this.scope);

			}

			items.add("Distance : " + group.getDistanceLabel());
			items.add("Group Size : " + group.getGroupLabel());

			if ("Yes".equals(pref.getPrintMeanRadius())) {
				items.add("Mean Radius : " + group.getMeanRadiusLabel());
			}

			if ("Yes".equals(pref.getPrintTemperature())) {
				items.add("Temperature : " + group.getTemperatureLabel());
			}

			if ("Yes".equals(pref.getPrintWind())) {
				if (this.wind != null && this.wind.length() > 0) {
					items.add("Wind Condition : " + this.wind);
				}

			}

			if ("Yes".equals(pref.getPrintShooter())) {
				if (this.shooter != null && this.shooter.length() > 0) {
					items.add("Shooter : " + this.shooter);
				}
			}

			if ("Yes".equals(pref.getPrintRange())) {
				if (this.rangeName != null && this.rangeName.length() > 0) {

					items.add("Range Name : " + this.rangeName);

				}

			}

			if ("Yes".equals(pref.getPrintDate())) {
				// getRangeDateTime falls back to the current time, so a date line is added
				// whenever date printing is on; the format follows isMetric.
				dateTime = getRangeDateTime();

				if (dateTime != null) {
					String label;
					if (isMetric()) {
						label = "Date : " + AppConstants.FM_EU.format(dateTime);
					} else {
						label = "Date : " + AppConstants.FM2.format(dateTime);
					}

					items.add(label);

				}

			}
		} else {
			items.add(firearm);
			items.add(ammo);

			if ("Yes".equals(pref.getPrintLoadingData()) && log!=null) {
				items.add(log.getBullet());
				items.add(log.getLoadingData());
			}

			if ("Yes".equals(pref.getPrintScope())) {

				items.add(scope);

			}

			items.add(group.getDistanceLabel());

			items.add(group.getGroupLabel());

			if ("Yes".equals(pref.getPrintMeanRadius())) {
				items.add(group.getMeanRadiusLabel());
			}

			if ("Yes".equals(pref.getPrintTemperature())) {
				items.add(group.getTemperatureLabel());
			}

			if ("Yes".equals(pref.getPrintWind())) {
				if (this.wind != null && this.wind.length() > 0) {
					items.add(this.wind);
				}

			}

			if ("Yes".equals(pref.getPrintShooter())) {
				if (this.shooter != null && this.shooter.length() > 0) {
					items.add(this.shooter);
				}
			}

			if ("Yes".equals(pref.getPrintRange())) {
				if (this.rangeName != null && this.rangeName.length() > 0) {
					items.add(this.rangeName);
				}

			}

			if ("Yes".equals(pref.getPrintDate())) {
				dateTime = getRangeDateTime();

				if (dateTime != null) {

					String label;
					if (isMetric()) {
						label = AppConstants.FM_EU.format(dateTime);
					} else {
						label = AppConstants.FM2.format(dateTime);
					}
					items.add(label);

				}

			}
		}

		return items;

	}

	public void drawSessionNotes(Canvas canvas) {

		// Nothing is drawn until a position has been set.
		if (sessionNotesX == -1000) {
			return;
		}
		if (this.groups.size() == 0) {
			return;
		}

		GraphicTools gt = GraphicTools.getTools();

		List<String> items = getSessionDisplayItems();

		Paint textPaint = new Paint();
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setColor(0xFF000000);
		textPaint.setTextSize(gt.noteFont);

		int tmpWidth;
		int maxWidth = 0;

		Rect bounds = new Rect();
		// Measures each line to find the widest one, which sets the box width.
		for (String tmpStr : items) {
			textPaint.getTextBounds(tmpStr, 0, tmpStr.length(), bounds);

			tmpWidth = bounds.width();

			if (tmpWidth > maxWidth) {
				maxWidth = tmpWidth;
			}
		}

		// The cast applies to noteFont alone, and one extra line of height is added; e.g. 3 lines
		// at font 30 gives 120 px. The 20 px of width is 10 px of padding on each side, matching
		// left + 10.
		int height = (int) gt.noteFont * (items.size() + 1);
		int width = maxWidth + 20;

		// the note box is placed on whole pixels
		int left = (int) sessionNotesX;
		int top = (int) sessionNotesY;

		canvas.drawRect(left, top, left + width, top + height, gt.sessionNotebg);

		int index = 1;

		for (String tmpStr : items) {
			// Baseline of line i sits i font heights below the top, so the first line's text lies
			// inside the box and does not rise above it.
			float y = top + index * gt.noteFont;
			canvas.drawText(tmpStr, left + 10, y, textPaint);
			index++;
		}

	}

	public double roundTo3(double value) {
		// Same rounding scheme as roundTo2 but to three places, e.g. 0.12345 gives 123.45, rounds
		// to 123 and gives 0.123.
		return Math.round(value * 1000) / 1000.0d;
	}

	/**
	 * Averages size, width, height, second diameter and mean radius over the groups whose
	 * calculation is done, e.g. sizes 1.0 and 1.5 give 1.25. The group id is the current time in
	 * milliseconds as text.
	 */
	public ShootingGroup getAverageGroup() {
		ShootingGroup averageGroup = new ShootingGroup();

		averageGroup.setAmmo(this.ammo);
		averageGroup.setBulletDiameter(this.bulletDiameter);
		averageGroup.setClick(this.click);
		averageGroup.setClickUnit(this.clickUnit);
		averageGroup.setDateTime(getRangeDateTime());
		averageGroup.setFirearm(this.firearm);
		averageGroup.setLatitude(0.00d);
		averageGroup.setLongitude(0.00d);
		averageGroup.setNotes(this.notes);
		averageGroup.setScope(this.scope);
		averageGroup.setShooter(this.shooter);
		averageGroup.setShootingDistance(this.shootingDistance);
		averageGroup.setTemperature(this.temperature);
		averageGroup.setWind(this.wind);
		averageGroup.setRangeName(this.rangeName);
		averageGroup.setAmmoKey(this.loadKey);
		averageGroup.setGroupId("" + new Date().getTime());

		int tmpNumOfShots = 0;
		double tmpHeightSum = 0;
		double tmpWidthSum = 0;
		double tmpSize = 0;
		double tmpMeanRadius = 0;
		double tmpSecDiameter = 0;
		
		// getGroups returns the groups field, so reset or setGroups must have run first.
		for (ShootingGroup group : this.getGroups()) {
			if (group.isCalculateDone()) {
				// The count is of finished groups, not of shots, yet it ends up in numOfShot.
				tmpNumOfShots++;

				tmpSize += group.getGroupSize();

				tmpWidthSum += group.getGroupWidth();
				tmpHeightSum += group.getGroupHeight();
				tmpSecDiameter += group.getSecDiameter();
				tmpMeanRadius += group.getMeanRadius();

			}
		}

		// With no finished group the measured values are left as a new ShootingGroup has them and
		// numOfShot is 0.
		if (tmpNumOfShots != 0) {
			tmpSize = tmpSize / tmpNumOfShots;
			tmpWidthSum = tmpWidthSum /tmpNumOfShots;
			tmpHeightSum = tmpHeightSum /tmpNumOfShots;
			tmpMeanRadius = tmpMeanRadius /tmpNumOfShots;
			tmpSecDiameter = tmpSecDiameter /tmpNumOfShots;

			averageGroup.setGroupSize(tmpSize);

			averageGroup.setGroupWidth(tmpWidthSum);
			averageGroup.setGroupHeight(tmpHeightSum);
			averageGroup.setSecDiameter(tmpSecDiameter);
			averageGroup.setMeanRadius(tmpMeanRadius);
		}

		averageGroup.setNumOfShot(tmpNumOfShots);

		return averageGroup;
	} 

	public void drawWeaponImage(Canvas canvas) {
		if (weaponImage == null)
			return;
		if (weaponImage.getWidth() == 0 || weaponImage.getHeight() == 0)
			return;
		
		Paint paint =new Paint();
		
		// Resizes on every draw from the stored source image, so repeated zooming does not
		// compound resize losses.
		Bitmap tmpBitmap = ImageUtil.resize(weaponImage, weaponImageWidth);

		canvas.drawBitmap(tmpBitmap, weaponX, weaponY, paint);
	}

	/**
	 * Date and time together are parsed as yyyy-MM-dd HH:mm, a date alone as yyyy-MM-dd, and a
	 * time without a date is ignored. Locale.US keeps parsing the same on every device. An empty
	 * or unparseable value gives the current time, so the result is never null.
	 */
	public Date getRangeDateTime() {
		Date tmpDate = null;

		String dateStr = "";
		String formatStr = "";
		if (rangeDate.length() > 0 && rangeTime.length() > 0) {
			dateStr = this.rangeDate + " " + this.rangeTime;
			formatStr = "yyyy-MM-dd HH:mm";
		} else if (rangeDate.length() > 0) {
			dateStr = this.rangeDate;
			formatStr = "yyyy-MM-dd";
		}
		if (dateStr.length() > 0) {
			SimpleDateFormat fm = new SimpleDateFormat(formatStr, Locale.US);
			try {
				tmpDate = fm.parse(dateStr);
			} catch (ParseException e) {
				tmpDate = null;
			}
		}

		if (tmpDate == null) {
			tmpDate = new Date();
		}

		return tmpDate;
	}

	public String getAmmo() {
		return ammo;
	}

	public int getAnaBitmapHeight() {
		return anaBitmapHeight;
	}

	public int getAnaBitmapWidth() {
		return anaBitmapWidth;
	}

	public float getAnaImageScale() {
		return anaImageScale;
	}

	public int getAnaViewHeight() {
		return anaViewHeight;
	}

	public int getAnaViewWidth() {
		return anaViewWidth;
	}

	public Bitmap getBaseImage() {
		return baseImage;
	}

	public double getBulletDiameter() {
		return bulletDiameter;
	}

	public int getCameraPictureHeight() {
		return cameraPictureHeight;
	}

	public int getCameraPictureWidth() {
		return cameraPictureWidth;
	}

	public double getClick() {
		return click;
	}

	public String getClickUnit() {
		return clickUnit;
	}

	public int getCurrentGroupIndex() {
		return currentGroupIndex;
	}

	public String getFirearm() {
		return firearm;
	}

	public ShootingGroup getGroup() {
		return group;
	}

	public List<ShootingGroup> getGroups() {
		return groups;
	}

	public byte[] getImageData() {
		return imageData;
	}

	public String getLoadKey() {
		return loadKey;
	}

	public String getNotes() {
		return notes;
	}

	public String getPrintLocation() {
		return printLocation;
	}

	public String getRangeDate() {
		return rangeDate;
	}

	public String getRangeName() {
		return rangeName;
	}

	public String getRangeTime() {
		return rangeTime;
	}

	public double getReferenceSize() {
		return referenceSize;
	}

	public int getRulerRadius() {
		return rulerRadius;
	}

	public String getScope() {
		return scope;
	}

	public String getShooter() {
		return shooter;
	}

	public double getShootingDistance() {
		return shootingDistance;
	}

	public double getTemperature() {
		return temperature;
	}

	public Bitmap getWeaponImage() {
		return weaponImage;
	}

	public int getWeaponImageWidth() {
		return weaponImageWidth;
	}

	public int getWeaponX() {
		return weaponX;
	}

	public int getWeaponY() {
		return weaponY;
	}

	public String getWind() {
		return wind;
	}

	public boolean isFirstVisit() {
		return firstVisit;
	}

	public boolean isFromEdit() {
		return fromEdit;
	}

	public boolean isResultSaved() {
		return resultSaved;
	}

	public boolean isUseAutoCal() {
		return useAutoCal;
	}

	public void setAmmo(String ammo) {
		this.ammo = ammo;
	}

	public void setAnaBitmapHeight(int anaBitmapHeight) {
		this.anaBitmapHeight = anaBitmapHeight;
	}

	public void setAnaBitmapWidth(int anaBitmapWidth) {
		this.anaBitmapWidth = anaBitmapWidth;
	}

	public void setAnaImageScale(float anaImageScale) {
		this.anaImageScale = anaImageScale;
	}

	public void setAnaViewHeight(int anaViewHeight) {
		this.anaViewHeight = anaViewHeight;
	}

	public void setAnaViewWidth(int anaViewWidth) {
		this.anaViewWidth = anaViewWidth;
	}

	public void setBaseImage(Bitmap baseImage) {
		this.baseImage = baseImage;
	}

	public void setBulletDiameter(double bulletDiameter) {
		this.bulletDiameter = bulletDiameter;
	}

	public void setCameraPictureHeight(int cameraPictureHeight) {
		this.cameraPictureHeight = cameraPictureHeight;
	}

	public void setCameraPictureWidth(int cameraPictureWidth) {
		this.cameraPictureWidth = cameraPictureWidth;
	}

	public void setClick(double click) {
		this.click = click;
	}

	public void setClickUnit(String clickUnit) {
		this.clickUnit = clickUnit;
	}

	public void setCurrentGroupIndex(int currentGroupIndex) {
		this.currentGroupIndex = currentGroupIndex;
	}

	public void setFirearm(String firearm) {
		this.firearm = firearm;
	}

	public void setFirstVisit(boolean firstVisit) {
		this.firstVisit = firstVisit;
	}

	public void setFromEdit(boolean fromEdit) {
		this.fromEdit = fromEdit;
	}

	public void setGroup(ShootingGroup group) {
		this.group = group;
	}

	public void setGroups(List<ShootingGroup> groups) {
		this.groups = groups;
	}

	public void setImageData(byte[] imageData) {
		this.imageData = imageData;
	}

	public void setLoadKey(String loadKey) {
		this.loadKey = loadKey;
		
		// Null is replaced by an empty string, so the length checks in getSessionDisplayItems can
		// run without a null test.
		if(loadKey ==null){
			this.loadKey="";			
		}
	}

	public void setPrintLocation(String printLocation) {
		this.printLocation = printLocation;
	}

	public void setRangeDate(String rangeDate) {
		this.rangeDate = rangeDate;
	}

	public void setRangeName(String rangeName) {
		this.rangeName = rangeName;
	}

	public void setRangeTime(String rangeTime) {
		this.rangeTime = rangeTime;
	}

	public void setReferenceSize(double referenceSize) {
		this.referenceSize = referenceSize;
	}

	public void setResultSaved(boolean resultSaved) {
		this.resultSaved = resultSaved;
	}

	public void setRulerRadius(int rulerRadius) {
		this.rulerRadius = rulerRadius;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	public void setSessionNotesX(float sessionNotesX) {
		this.sessionNotesX = sessionNotesX;
	}

	public void setSessionNotesY(float sessionNotesY) {
		this.sessionNotesY = sessionNotesY;
	}

	public void setShooter(String shooter) {
		this.shooter = shooter;
	}

	public void setShootingDistance(double shootingDistance) {
		this.shootingDistance = shootingDistance;
	}

	public void setTemperature(double temperature) {
		this.temperature = temperature;
	}

	public void setUseAutoCal(boolean useAutoCal) {
		this.useAutoCal = useAutoCal;
	}

	public void setWeaponImage(Bitmap weaponImage) {
		this.weaponImage = weaponImage;
	}

	public void setWeaponImageWidth(int weaponImageWidth) {
		this.weaponImageWidth = weaponImageWidth;
	}

	public void setWeaponX(int weaponX) {
		this.weaponX = weaponX;
	}

	public void setWeaponY(int weaponY) {
		this.weaponY = weaponY;
	}

	public void setWind(String wind) {
		this.wind = wind;
	}

	public void zoominWeapon() {
		// Grows the width by 10 percent with truncation, e.g. 600 gives 660; zooming out again
		// gives 594, not 600, so in and out steps do not cancel exactly.
		weaponImageWidth = (int) (weaponImageWidth * 1.1);
	}

	public void zoomoutWeapon() {
		// Shrinks by 10 percent with truncation, e.g. 600 gives 540; many steps can take the width
		// down to 0.
		weaponImageWidth = (int) (weaponImageWidth * 0.9);
	}

}
