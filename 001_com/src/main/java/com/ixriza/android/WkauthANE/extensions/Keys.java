/*
 * Process-wide static state shared by the extension: a debug switch, the live extension context,
 * and helpers to log and to forward status events to ActionScript.
 */
package com.ixriza.android.WkauthANE.extensions;

import android.util.Log;

public class Keys {
    public static int isDebug = 1; //1:debug, 0:release

    public static String WX_APP_ID;

    /**
     * Set by WkauthExtension.createContext; until then dispatchEvent drops every event without any
     * message.
     */
    public static WkauthExtensionContext vbc;
    public static  Boolean payedTask = false;


    public static void myDebug(String tag, String msg) {
        if(isDebug == 1) Log.i(tag, msg);
    }

    public static void dispatchEvent(String sEvent, String sxml) {
        if(Keys.vbc != null) {
            try {
                Keys.vbc.dispatchEvent(sEvent, sxml);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }


}
