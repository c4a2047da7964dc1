/*
 * Stand-in for the WeChat SDK's WXAPIFactory, which no registry serves: makes the logging IWXAPI below.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {
    /** The request handed to the last sendReq call of any IWXAPI (for tests). */
    public static BaseReq lastReq;

    public static IWXAPI createWXAPI(Context context, final String appId) {
        Log.i("WeChat", "createWXAPI appId=" + appId);
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                Log.i("WeChat", "registerApp " + id);
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                Log.i("WeChat", "sendReq appId=" + appId + " " + req);
                lastReq = req;
                return true;
            }
        };
    }
}
