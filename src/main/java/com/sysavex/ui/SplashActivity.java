package com.sysavex.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sysavex.Config;

/**
 * Launcher: the first open goes to the guide, every later open to the main screen.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Class<?> next = MainActivity.class;
        if (Config.isFirstOpenApp()) {
            // The guide never clears the flag itself, so it is cleared here.
            Config.setIsFirstOpenApp(false);
            next = GuiderActivity.class;
        }
        startActivity(new Intent(this, next));
        finish();
    }
}
