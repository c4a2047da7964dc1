/*
 * Stand-in for TalkingData's ad-tracking SDK (TalkingDataAppCpa), which no registry serves: it only
 * logs what it is handed (tag "TalkingData"). No network.
 */
package com.tendcloud.appcpa;

import android.content.Context;
import android.util.Log;

public class TalkingDataAppCpa {
    public static void init(Context context, String appId, String channelId) {
        Log.i("TalkingData", "init appId=" + appId + " channel=" + channelId);
    }

    public static void onLogin(String account) {
        Log.i("TalkingData", "onLogin " + account);
    }

    public static void onRegister(String account) {
        Log.i("TalkingData", "onRegister " + account);
    }
}
