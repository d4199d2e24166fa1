/*
 * Holds a year and month plus a list of day integers, empty at first.
 */
package com.sysavex.model;

import java.util.ArrayList;
import java.util.List;

public class DialyzeDate {
	public int year;
	public int month;
	public List<Integer> dialyzeDays = new ArrayList<Integer>();
}
