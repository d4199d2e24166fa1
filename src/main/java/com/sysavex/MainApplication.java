/*
 * Application subclass that publishes itself as a static singleton and sets up image loading at
 * startup. It also supplies a hashed device id and the package version to the rest of the app.
 * Every static helper here dereferences the instance stored in onCreate, so they can run only
 * after the application has been created.
 */
package com.sysavex;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.sysavex.net.ImageLoaderHelper;
import com.sysavex.utils.SecurityUtils;
import com.sysavex.utils.StringUtils;

public class MainApplication extends Application {
    private static MainApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before image loading is set up, so the singleton is already available when
        // ImageLoaderHelper.init runs.
        instance = this;
        ImageLoaderHelper.init(this);
    }

    public static MainApplication getInstance() {
        return instance;
    }

    /**
     * Cached hash. Once set, later calls return it without querying any system service.
     */
    private static String did;

    /**
     * Tries each source in turn: telephony device id, Build.SERIAL, a stored preference, then the
     * Wi-Fi MAC. It moves on whenever StringUtils.verifyDeviceId rejects the current value, then
     * hashes and caches whichever value was reached.
     */
    public static String getDeviceIdHash() {
        if (did != null) {
            return did;
        }

        TelephonyManager tm = (TelephonyManager) instance.getSystemService(Context.TELEPHONY_SERVICE);
        did = tm.getDeviceId();

        if (!StringUtils.verifyDeviceId(did)) {
            did = Build.SERIAL;
        }

        if (!StringUtils.verifyDeviceId(did)) {
            did = instance.getSharedPreferences("device_id.xml", Context.MODE_PRIVATE)
                    .getString("device_id", null);
        }

        if (!StringUtils.verifyDeviceId(did)) {
            WifiManager wm = (WifiManager) instance.getSystemService(Context.WIFI_SERVICE);
            did = wm.getConnectionInfo().getMacAddress();
        }

        // The cached value is the MD5 hash, not the raw id.
        did = SecurityUtils.md5(did);

        return did;
    }

    public static String getVersionName() {
        // Returned unchanged if the package lookup throws.
        String versionName = "Unknown";
        try {
            PackageManager manager = instance.getPackageManager();
            PackageInfo info = manager.getPackageInfo(instance.getPackageName(), 0);
            versionName = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static int getVersionCode() {
        // Falls back to 1 if the package lookup throws.
        int versionCode = 1;
        try {
            PackageManager manager = instance.getPackageManager();
            PackageInfo info = manager.getPackageInfo(instance.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }
}
