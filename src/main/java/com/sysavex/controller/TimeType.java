/*
 * Two day periods, Morning and Evening, whose getValue returns 1 and 2.
 */
package com.sysavex.controller;

/**
 * 时间段
 * 
 * 
 */
public enum TimeType {
	Morning(1), Evening(2);

	private final int value;

	private TimeType(int value) {
		this.value = value;
	}

	public final int getValue() {
		return value;
	}
}
