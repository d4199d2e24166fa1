/*
 * A mutable day value with public fields; the empty constructor leaves all three at zero.
 */
package com.sysavex.model;

/**
 * A calendar day; month is 1..12.
 */
public class CustomDate {
	public int year;
	public int month;
	public int day;

	public CustomDate() {
	}

	public CustomDate(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
	}
}
