/*
 * Holds two numbers, number and surplus, plus a text total.
 */
package com.sysavex.model;

public class HomeDietRecord {
    public double number;
    public double surplus;
    public String total;

}
