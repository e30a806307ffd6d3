/*
 * One load record, filled through setters and read through getters, that can sort itself and give
 * a one-line summary. compareTo orders by load date with the newest first and puts records with no
 * date last. getLoadingData joins powder, charge, brass, primer and overall length into text.
 */
package com.ixnorel.rangebuddy.util;

import java.util.Date;

/**
 * One load of the loading data file. Loads sort newest load date first; loads without a date come
 * after them.
 */
public class LoadingLog implements Comparable<LoadingLog> {
	private String key;
	private String loadingName;
	private String lotNumber;
	private String bullet;
	private String caliber;
	private String brass;
	private String primer;
	private String powder;
	private double powderWeight;
	private double ovl;
	private int quantity;
	private Date loadDate;
	private String notes;

	public int compareTo(LoadingLog other) {
		if (this.loadDate == null || other.loadDate == null) {
			// Compares references, so two null dates tie at 0. Otherwise the dated record comes
			// first: a null this returns 1 and a null other returns -1.
			return this.loadDate == other.loadDate ? 0 : (this.loadDate == null ? 1 : -1);
		}
		// Reversed compare gives newest first: this 03/01/2025 against other 01/05/2024 returns
		// negative, so this sorts ahead.
		return other.loadDate.compareTo(this.loadDate);
	}

	/**
	 * The one-line load summary: powder and charge, brass, primer and overall length.
	 */
	public String getLoadingData() {
		// With Varget, 44.5, Lapua, CCI BR2 and 2.8 this gives Varget 44.5gr, Lapua, CCI BR2,
		// 2.8"; a charge of 45 prints as 45.0 and an unset string prints as null.
		return powder + " " + powderWeight + "gr, " + brass + ", " + primer + ", " + ovl + "\"";
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getLoadingName() {
		return loadingName;
	}

	public void setLoadingName(String loadingName) {
		this.loadingName = loadingName;
	}

	public String getLotNumber() {
		return lotNumber;
	}

	public void setLotNumber(String lotNumber) {
		this.lotNumber = lotNumber;
	}

	public String getBullet() {
		return bullet;
	}

	public void setBullet(String bullet) {
		this.bullet = bullet;
	}

	public String getCaliber() {
		return caliber;
	}

	public void setCaliber(String caliber) {
		this.caliber = caliber;
	}

	public String getBrass() {
		return brass;
	}

	public void setBrass(String brass) {
		this.brass = brass;
	}

	public String getPrimer() {
		return primer;
	}

	public void setPrimer(String primer) {
		this.primer = primer;
	}

	public String getPowder() {
		return powder;
	}

	public void setPowder(String powder) {
		this.powder = powder;
	}

	public double getPowderWeight() {
		return powderWeight;
	}

	public void setPowderWeight(double powderWeight) {
		this.powderWeight = powderWeight;
	}

	public double getOvl() {
		return ovl;
	}

	public void setOvl(double ovl) {
		this.ovl = ovl;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public Date getLoadDate() {
		return loadDate;
	}

	public void setLoadDate(Date loadDate) {
		this.loadDate = loadDate;
	}

	public String getNotes() {
		return notes;
	}
}
