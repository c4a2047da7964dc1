/*
 * Stand-in for the QQ SDK's Tencent class, which no registry serves: it logs what it is handed
 * (tag "QQ"), keeps the last shared Bundle in lastShare, and answers as QQ does after a share:
 * onComplete with {"ret":0,"msg":"sucess"}, posted on the main thread. No network, no QQ app.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    /** The Bundle handed to the last shareToQQ call (for tests). */
    public static Bundle lastShare;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        Log.i("QQ", "createInstance appId=" + appId);
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
        Log.i("QQ", "shareToQQ appId=" + appId + " params=" + params);
        lastShare = params;
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                listener.onComplete(new JSONObject().put("ret", 0).put("msg", "sucess"));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
