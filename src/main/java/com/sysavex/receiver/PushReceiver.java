package com.sysavex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.igexin.sdk.PushConsts;
import com.sysavex.controller.AccountController;
import com.sysavex.utils.LogUtils;

/** Receives the push service's broadcasts: keeps the client id it hands over and sends it to the server. */
public class PushReceiver extends BroadcastReceiver {

    private static String cid;

    /** The client id the push service gave this device, or null before it has given one. */
    public static String getcid() {
        return cid;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle.getInt(PushConsts.CMD_ACTION) == PushConsts.GET_CLIENTID) {
            cid = bundle.getString("clientid");
            LogUtils.d("push", "clientid " + cid);
            AccountController.getInstance().pushToken();
        }
    }
}
