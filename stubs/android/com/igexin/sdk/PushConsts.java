/*
 * Stand-in for com.igexin.sdk.PushConsts of the Getui push SDK (not rebuilt here): the keys and
 * action codes of the broadcasts that the push service sends to the app's receiver.
 */
package com.igexin.sdk;

public class PushConsts {
    /** Int extra naming what the broadcast carries. */
    public static final String CMD_ACTION = "action";
    /** The broadcast carries the device's client id in the "clientid" extra. */
    public static final int GET_CLIENTID = 10002;

    private PushConsts() {
    }
}
