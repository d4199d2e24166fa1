/*
 * Stand-in for SVProgressHUD (the Android port of the iOS loading HUD) whose SVProgressHUDAnimateUtil
 * is in src/main/java: a loading panel with a message laid over the given activity's content.
 */
package com.android.widget.svprogresshud;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.sysavex.R;

public class SVProgressHUD {

    /** Clear blocks touches while the panel shows, without dimming the screen. */
    public enum SVProgressHUDMaskType {
        Clear
    }

    private SVProgressHUD() {
    }

    public static void showWithProgress(Context context, String msg, SVProgressHUDMaskType maskType) {
        ViewGroup content = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        View hud = content.findViewById(R.id.sv_outmost_container);
        if (hud == null) {
            hud = LayoutInflater.from(context).inflate(R.layout.svprogresshud_layout, content, false);
            content.addView(hud);
            hud.findViewById(R.id.sv_panel).startAnimation(AnimationUtils.loadAnimation(context,
                    SVProgressHUDAnimateUtil.getAnimationResource(Gravity.CENTER, true)));
        }
        ((TextView) hud.findViewById(R.id.tvMsg)).setText(msg);
        hud.setClickable(true);
    }

    public static void dismiss(Context context) {
        ViewGroup content = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        View hud = content.findViewById(R.id.sv_outmost_container);
        if (hud != null) {
            content.removeView(hud);
        }
    }
}
