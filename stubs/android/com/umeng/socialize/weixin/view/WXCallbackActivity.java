/*
 * Stand-in for com.umeng.socialize.weixin.view.WXCallbackActivity of the Umeng share SDK (not rebuilt
 * here), the screen WeChat opens to report a share back to the app. Without the SDK there is nothing
 * to report to, so it closes again at once.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
