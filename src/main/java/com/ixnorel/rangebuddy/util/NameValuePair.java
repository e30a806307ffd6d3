/*
 * Name and value fixed at construction, one row such as Firearm=Tikka T3 in a details list.
 */
package com.ixnorel.rangebuddy.util;

/**
 * One row of a details list.
 */
public class NameValuePair {
	private String name;
	private String value;

	public NameValuePair(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
