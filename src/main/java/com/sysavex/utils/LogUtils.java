package com.sysavex.utils;

import android.util.Log;

import com.sysavex.Config;

public class LogUtils {
    private static final String TAG = "sysavex";

    private LogUtils() {
    }

    public static void debug(String msg) {
        d(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    /** Logs only while Config.debugMode is on; a null message is logged as "null". */
    public static void d(String tag, String msg) {
        if (Config.debugMode) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
