/*
 * Holds app-wide constants and a first-launch flag. The flag is kept in a private
 * SharedPreferences file reached through the MainApplication singleton, so the flag methods work
 * only after MainApplication.onCreate has run.
 */
package com.sysavex;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

public class Config {
    public static final boolean debugMode = true;
    /**
     * Evaluated once, when the class loads.
     */
    public static final String UPGRADE_DOWNLOAD_PATH = Environment.getExternalStorageDirectory() + "/dialysisHousekeeper/download/";
    public static final String APK_NAME = "dialysisHousekeeper.apk";

    private Config() {
    }

    private static final String KEY_FIRST_OPEN_APP = "firstOpen";

    public static boolean isFirstOpenApp() {
        // Defaults to true, so a fresh install reads as a first open until false is stored.
        return getSharedPreferences().getBoolean(KEY_FIRST_OPEN_APP, true);
    }

    public static void setIsFirstOpenApp(boolean isFirst) {
        // commit() writes synchronously and returns only after the file is saved.
        getSharedPreferences().edit().putBoolean(KEY_FIRST_OPEN_APP, isFirst).commit();
    }

    private static SharedPreferences getSharedPreferences() {
        return MainApplication.getInstance().getSharedPreferences("sysavex_tx", Context.MODE_PRIVATE);
    }
}
