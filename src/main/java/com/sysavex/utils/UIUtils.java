/*
 * Converts dp to pixels by display density and shows toasts through one shared Toast that each new
 * message replaces.
 */
package com.sysavex.utils;

import android.widget.Toast;

import com.sysavex.MainApplication;

public class UIUtils {
    public static int dp2px(float dp) {
    	float scale = MainApplication.getInstance().getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds before truncation: 3dp at density 1.5 gives 5.
        return (int) (dp * scale + 0.5f);
    }
    
    private static Toast toast;
    
	public static void toast(String msg) {
		toast(msg, Toast.LENGTH_SHORT);
	}
	
	public static void toast(String msg, int duration) {
		if(toast != null){
			toast.cancel();
		}
		toast = Toast.makeText(MainApplication.getInstance(), msg, duration);
		toast.show();
	}
}
