/*
 * Maps a HUD's gravity to the animation resource used to show or hide it. Top and bottom slide,
 * and center fades.
 */
package com.android.widget.svprogresshud;

import android.view.Gravity;

import com.sysavex.R;

public class SVProgressHUDAnimateUtil {
	private static final int INVALID = -1;
	/**
	 * The switch needs an exact match. A combined value such as TOP|CENTER_HORIZONTAL matches no
	 * case, and any gravity other than TOP, CENTER or BOTTOM returns INVALID (-1).
	 */
	static int getAnimationResource(int gravity, boolean isInAnimation) {
		int animResId = INVALID;
		switch (gravity) {
		case Gravity.TOP:
            animResId = isInAnimation ? R.anim.svslide_in_top : R.anim.svslide_out_top;
            break;
        case Gravity.CENTER:
            animResId = isInAnimation ? R.anim.svfade_in_center : R.anim.svfade_out_center;
            break;
        case Gravity.BOTTOM:
            animResId = isInAnimation ? R.anim.svslide_in_bottom : R.anim.svslide_out_bottom;
            break;
		}
		return animResId;
	}
}
