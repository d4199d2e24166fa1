/*
 * Builds a plain-text send intent that carries the invite text and starts it through a chooser
 * from the activity given at construction.
 */
package com.sysavex.controller;

import android.app.Activity;
import android.content.Intent;

import com.sysavex.R;

/** Invites friends to the app through the system share sheet. */
public class UmengManager {
    private final Activity activity;

    public UmengManager(Activity activity) {
        this.activity = activity;
    }

    public void oneKeyShare() {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT,
                activity.getString(R.string.invite_share_text, activity.getString(R.string.app_name)));
        // createChooser makes the system show the app picker on every share instead of reusing a
        // default handler.
        activity.startActivity(Intent.createChooser(send, activity.getString(R.string.invite_share_title)));
    }
}
