/*
 * Plain holder for one firearm's fields, filled through setters and read back through getters,
 * with no checks or conversion in between.
 */
package com.ixnorel.rangebuddy.util;

/**
 * A firearm of the account's firearm file. Lengths are in inches.
 */
public class Firearm {
	private String model;
	private String type;
	private String caliber;
	/**
	 * Unset numbers read as 0 and unset strings as null, since no constructor or setter supplies
	 * defaults.
	 */
	private double barrelLength;
	private double boreSize;
	private String scope;
	private String unit;
	/**
	 * Kept as given, with no unit conversion; its meaning depends on the unit string beside it,
	 * such as MOA or MIL.
	 */
	private double adjustment;
	private String description;

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCaliber() {
		return caliber;
	}

	public void setCaliber(String caliber) {
		this.caliber = caliber;
	}

	public double getBarrelLength() {
		return barrelLength;
	}

	public void setBarrelLength(double barrelLength) {
		this.barrelLength = barrelLength;
	}

	public double getBoreSize() {
		return boreSize;
	}

	public void setBoreSize(double boreSize) {
		this.boreSize = boreSize;
	}

	public String getScope() {
		return scope;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public double getAdjustment() {
		return adjustment;
	}

	public void setAdjustment(double adjustment) {
		this.adjustment = adjustment;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
