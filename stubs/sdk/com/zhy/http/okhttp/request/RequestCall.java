/*
 * Stand-in for okhttputils' RequestCall, which no registry serves: sends the form POST with okhttp3
 * and hands the answer (or the failure) to the callback on the main thread.
 */
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final String url;
    private final Map<String, String> params;

    public RequestCall(String url, Map<String, String> params) {
        this.url = url;
        this.params = params;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void execute(final Callback callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) form.add(e.getKey(), e.getValue());
        Request request = new Request.Builder().url(url).post(form.build()).build();
        OkHttpUtils.client().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                // The id handed to the callback is always 0 here, whereas okhttputils passes the
                // id set on the builder, which is 0 by default.
                OkHttpUtils.onMain(() -> callback.onError(c, e, 0));
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    final Object result = callback.parseNetworkResponse(response, 0);
                    OkHttpUtils.onMain(() -> callback.onResponse(result, 0));
                } catch (final Exception e) {
                    OkHttpUtils.onMain(() -> callback.onError(c, e, 0));
                } finally {
                    response.close();
                }
            }
        });
    }
}
