/*
 * Stand-in for RongCloud's IM kit (io.rong.imkit.RongIM), which no registry serves: the IM service
 * is kept local to the device. Only the members the app calls.
 */
package io.rong.imkit;

import android.content.Context;

public class RongIM {
    private static RongIM instance;
    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
        instance = new RongIM();
    }

    public static RongIM getInstance() {
        return instance;
    }
}
