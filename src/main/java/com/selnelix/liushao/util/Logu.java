/*
 * Sends debug messages to Android's error log under one fixed tag, gated by a static switch.
 */
package com.selnelix.liushao.util;

import android.util.Log;

public class Logu {
    private static boolean isLog = true;
    public static void e(String name , String content){
        if(isLog)
            Log.e("12345",name+": "+content);
    }
}
