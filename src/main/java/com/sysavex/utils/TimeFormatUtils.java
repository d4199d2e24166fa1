package com.sysavex.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeFormatUtils {
	
    public static final String      SIMPLE_TIME_FORMAT = "yyyy年MM月dd日 HH:mm:ss";

    /**
     * Builds a new formatter on each call, so no SimpleDateFormat is shared between threads. Uses
     * the default locale and time zone.
     */
    public static String timeFormat(long time, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date timeDate = new Date(time);
        return sdf.format(timeDate);
    }

    public static String simpleTimeFormat(long time) {
        return timeFormat(time, SIMPLE_TIME_FORMAT);
    }

    /**
     * time is in seconds, not milliseconds. A difference under one second, or a future time,
     * yields 未知. 7200 seconds ago gives 2小时前.
     */
    public static String getTime(long time) {
        String result = "";
        long compareTime = (System.currentTimeMillis() / 1000) - time;
        if (compareTime < 60 && compareTime >= 1) {
            result = "刚刚";
        } else if (compareTime / 60 >= 1 && compareTime / 60 < 60) {
            result = (compareTime / 60) + "分钟前";
        } else if (compareTime / 3600 >= 1 && compareTime / 3600 < 24) {
            result = (compareTime / 3600) + "小时前";
        } else if (compareTime / (3600 * 24) >= 1) {
            result = (compareTime / (3600 * 24)) + "天前";
        } else {
            result = "未知";
        }
        return result;
    }
    
    /**
     * add days to the given day
     * @param srcDay hyphen separated like 2012-9-26
     * @param addDays number of days to add
     * @return hyphen separated day, or empty String if srcDay is malformed
     */
    public static String addDay(String srcDay, int addDays) {
    	String result = "";
    	String[] tmp = srcDay.split("-");
    	
    	if (tmp == null) {
    		result = "";
    		return result;
    	}
    	
    	// Anything other than three hyphen-separated parts returns an empty String.
    	if (tmp.length != 3) {
    		result = "";
    		return result;
    	}
    	
    	// Non-numeric parts throw NumberFormatException. Calendar months are zero-based, hence the
    	// -1 here. The result is zero-padded, like today and the server's dates.
    	Calendar calendar = Calendar.getInstance();
    	calendar.set(Calendar.YEAR, Integer.parseInt(tmp[(0)]));
    	calendar.set(Calendar.MONTH, Integer.parseInt(tmp[(1)]) - 1);
        calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(tmp[2]));
        
        // Calendar carries over month and year ends, e.g. 2012-12-30 plus 3 gives 2013-01-02.
        calendar.add(Calendar.DATE, addDays);
        result = timeFormat(calendar.getTimeInMillis(), "yyyy-MM-dd");
    	
    	return result;
    }
    
    /**
     * add months to the given day
     * @param srcDay hyphen separated like 2012-9-26
     * @param month number of months to add
     * @return hyphen separated day, or empty String if srcDay is malformed
     */
    public static String addMonth(String srcDay, int month) {
    	String result = "";
    	String[] tmp = srcDay.split("-");
    	
    	if (tmp == null) {
    		result = "";
    		return result;
    	}
    	
    	if (tmp.length != 3) {
    		result = "";
    		return result;
    	}
    	
    	Calendar calendar = Calendar.getInstance();
    	calendar.set(Calendar.YEAR, Integer.parseInt(tmp[(0)]));
    	calendar.set(Calendar.MONTH, Integer.parseInt(tmp[(1)]) - 1);
        calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(tmp[2]));
        
        // A day past the end of the target month is clamped, e.g. 2012-1-31 plus 1 month gives
        // 2012-2-29.
        calendar.add(Calendar.MONTH, month);
        result = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH)+1)
        			+ "-" + calendar.get(Calendar.DATE);
    	
    	return result;
    }
    
    /**
     * 返回格式MM-DD
     * @param date
     * @return
     */
	public static String clipMonthAndDay(String date) {
		String result = "";
		
		if (TextUtils.isEmpty(date)) {
			result = "";
			return result;
		}
		
		// With no hyphen the index is -1, so the whole string is returned. "2012-9-26" becomes
		// "9-26".
		int index = date.indexOf("-");
		result = date.substring(index + 1, date.length()); 
		
		return result;
	}

	/**
	 * 返回以指定日期结尾的一周
	 * @param endDayInWeek  hyphen separated like 2012-9-26
	 * @return hyphen separated String array which include 7 days
	 */
    public static String[] getDaysOfWeekByDay(String endDayInWeek) {
    	String[] result = new String[0];
    	String[] tmp = endDayInWeek.split("-");
    	
    	if (tmp == null) {
    		result = new String[0];
    		return result;
    	}
    	
    	if (tmp.length != 3) {
    		result = new String[0];
    		return result;
    	}
    	
    	Calendar calendar = Calendar.getInstance();
    	calendar.set(Calendar.YEAR, Integer.parseInt(tmp[(0)]));
    	calendar.set(Calendar.MONTH, Integer.parseInt(tmp[(1)]) - 1);
        calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(tmp[2]));
    	
        // Step back six days, then forward, so index 0 is the earliest day and index 6 is the
        // given day. 2012-9-26 gives 2012-09-20 through 2012-09-26.
        calendar.add(Calendar.DATE, -6);
    	result = new String[7];
    	for (int i = 0; i < 7; i++) {
    		result[i] = timeFormat(calendar.getTimeInMillis(), "yyyy-MM-dd");
    		calendar.add(Calendar.DATE, 1);
    	}
    	
    	return result;
	}
	
	/**
	 * 返回以指定日期结尾、每隔10天的四天
	 * @param date  hyphen separated like 2012-9-26
	 * @return zero-padded hyphen separated String array which include 4 days
	 */
	public static String[] getDaysOfMonthByDay(String date) {
    	String[] result = new String[0];
    	String[] tmp = date.split("-");
    	
    	if (tmp == null) {
    		result = new String[0];
    		return result;
    	}
    	
    	if (tmp.length != 3) {
    		result = new String[0];
    		return result;
    	}
    	
    	Calendar calendar = Calendar.getInstance();
    	calendar.set(Calendar.YEAR, Integer.parseInt(tmp[(0)]));
    	calendar.set(Calendar.MONTH, Integer.parseInt(tmp[(1)]) - 1);
        calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(tmp[2]));
    	
        result = new String[4];
        int offset = 10;
        StringBuilder sb = null;
    	// Filled from index 3 downward, so the array is ascending and ends with the given day.
    	// 2012-9-26 gives 2012-08-27, 2012-09-06, 2012-09-16, 2012-09-26.
    	for (int i = 3; i >= 0; i--) {
    		sb = new StringBuilder();
    		sb.append(calendar.get(Calendar.YEAR)).append("-");
    		int month = calendar.get(Calendar.MONTH) + 1;
    		if (month < 10) {
    			sb.append("0");
			}
    		sb.append(month).append("-");
    		int day = calendar.get(Calendar.DATE);
    		if (day < 10) {
    			sb.append("0");
			}
    		sb.append(day);
    		result[i] = sb.toString();
    		calendar.add(Calendar.DATE, -offset);
    	}
    	
    	return result;
	}
	
	/**
	 * 返回以指定日期结尾、每隔121天的四天
	 * @param date  hyphen separated like 2012-9-26
	 * @return zero-padded hyphen separated String array which include 4 days
	 */
	public static String[] getDaysOfYearByDay(String date) {
    	String[] result = new String[0];
    	String[] tmp = date.split("-");
    	
    	if (tmp == null) {
    		result = new String[0];
    		return result;
    	}
    	
    	if (tmp.length != 3) {
    		result = new String[0];
    		return result;
    	}
    	
    	Calendar calendar = Calendar.getInstance();
    	calendar.set(Calendar.YEAR, Integer.parseInt(tmp[(0)]));
    	calendar.set(Calendar.MONTH, Integer.parseInt(tmp[(1)]) - 1);
        calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(tmp[2]));
    	
        result = new String[4];
        // Three steps of 121 days span 363 days, so the first entry falls just under a year before
        // the given day.
        int offset = 121;
        StringBuilder sb = null;
    	for (int i = 3; i >= 0; i--) {
    		sb = new StringBuilder();
    		sb.append(calendar.get(Calendar.YEAR)).append("-");
    		int month = calendar.get(Calendar.MONTH) + 1;
    		if (month < 10) {
    			sb.append("0");
			}
    		sb.append(month).append("-");
    		int day = calendar.get(Calendar.DATE);
    		if (day < 10) {
    			sb.append("0");
			}
    		sb.append(day);
    		result[i] = sb.toString();
    		calendar.add(Calendar.DAY_OF_YEAR, -offset);
    	}
    	
    	return result;
	}
	
	/**
	 * @param date_A  hyphen separated like 2012-9-26
	 * @param date_B  hyphen separated like 2012-9-26
	 * @return 
	 * -1 代表B大于A
	 * 0 代表A等B
	 * 1 代表A大于B
	 */
	
	public static int AGreaterThanB(String date_A, String date_B) {
		int result = 0;
		
		// Null or non-numeric input reports equal rather than throwing.
		if ((date_A == null) || (date_B == null)) {
			result = 0;
			return result;
		}
		
		// Each date is compared as one integer, year * 10000 + month * 100 + day, so "2012-9-26" and
		// "2012-09-26" both become 20120926.
		String[] tmp_a = date_A.split("-");
		String[] tmp_b = date_B.split("-");
		
		int num_a = 0;
		int num_b = 0;
		
		try {
			num_a = Integer.parseInt(tmp_a[0]) * 10000 + Integer.parseInt(tmp_a[1]) * 100 + Integer.parseInt(tmp_a[2]);
			num_b = Integer.parseInt(tmp_b[0]) * 10000 + Integer.parseInt(tmp_b[1]) * 100 + Integer.parseInt(tmp_b[2]);
		} catch (RuntimeException e) {
			result = 0;
			return result;
		}
		
		if (num_a > num_b) {
			result = 1;
		} else if (num_a < num_b) {
			result = -1;
		} else {
			result = 0;
		}
		
		return result;
	}
	
	/**
	 * @param dateA  hyphen separated like 2012-9-26
	 * @param dateB  hyphen separated like 2012-9-26
	 * @return 
	 * < 0 代表B大于A
	 * = 0 代表A等B
	 * > 0 代表A大于B
	 */
	public static int dateAMoreThanDateB(String dateA, String dateB) {
		int result = 0;
		
		if ((dateA == null) || (dateB == null)) {
			result = 0;
			return result;
		}
		
    	String[] tmpA = dateA.split("-");
    	String[] tmpB = dateB.split("-");
    	
    	if ((tmpA == null) || (tmpB == null)) {
    		result = 0;
    		return result;
    	}
    	
    	if ((tmpA.length != 3) || (tmpB.length != 3)) {
    		result = 0;
    		return result;
    	}
    	
    	// Both dates share one Calendar, so they keep the same current time of day and only the
    	// date fields differ.
    	Calendar calendar = Calendar.getInstance();
    	calendar.set(Calendar.YEAR, Integer.parseInt(tmpA[(0)]));
    	calendar.set(Calendar.MONTH, Integer.parseInt(tmpA[(1)]) - 1);
        calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(tmpA[2]));
        long timeA = calendar.getTimeInMillis();
        
        calendar.set(Calendar.YEAR, Integer.parseInt(tmpB[(0)]));
    	calendar.set(Calendar.MONTH, Integer.parseInt(tmpB[(1)]) - 1);
        calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(tmpB[2]));
        long timeB = calendar.getTimeInMillis();
        
        long dA = timeA - timeB;
        
        // Whole days, rounded, so the hour a daylight-saving change adds or drops does not count.
        // 2012-9-26 against 2012-9-20 gives 6.
        int days = (int) Math.round(dA / (24 * 60 * 60 * 1000.0));
        
        result = days;
		
		return result;
	}
	
}
