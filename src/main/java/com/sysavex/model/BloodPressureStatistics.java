/*
 * Holds a start date string and a list, empty at first, of readings with an id, a date, double low
 * and high values and an int type.
 */
package com.sysavex.model;

import java.util.ArrayList;
import java.util.List;

public class BloodPressureStatistics {
    public static class BloodPressureItem {
        public String date;
        public int id;
        public double low;
        public double high;
        public int type;
    }

    public String blood_start_date;
    public List<BloodPressureItem> bloodPressureItems = new ArrayList<>();
}
