/*
 * Stand-in for okhttputils' OkHttpUtils (com.zhy.http.okhttp), which no registry serves: a form POST
 * handed on to okhttp3, with the callbacks posted on the main thread. Only what the app calls.
 */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {
    private static OkHttpClient client;
    private static Handler mainHandler;

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    /** The shared okhttp3 client. */
    public static synchronized OkHttpClient client() {
        if (client == null) client = new OkHttpClient();
        return client;
    }

    /** Runs r on the main thread. */
    public static synchronized void onMain(Runnable r) {
        if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(r);
    }
}
