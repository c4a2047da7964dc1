package com.selnelix.liushao.util;

import android.content.Context;
import android.os.Handler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 上传一张 jpg（multipart，字段 file）。结束后给 handler 发 what=152、obj=服务器返回的文字；
 * 失败时 obj 为 {"retcode":-1,"msg":"上传失败"}。
 */
public class PhotoUploadTask extends Thread {
    public static final int UPLOAD_DONE = 152;
    private static final String FAILED = "{\"retcode\":-1,\"msg\":\"上传失败\"}";

    private final String url;
    private final ByteArrayInputStream stream;
    private final Handler handler;

    public PhotoUploadTask(String url, ByteArrayInputStream stream, Context context, Handler handler) {
        this.url = url;
        this.stream = stream;
        this.handler = handler;
    }

    @Override
    public void run() {
        String reply = FAILED;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = stream.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("file", System.currentTimeMillis() + ".jpg",
                            RequestBody.create(MediaType.parse("image/jpeg"), bytes.toByteArray()))
                    .build();
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).post(body).build()).execute()) {
                if (response.isSuccessful() && response.body() != null) {
                    reply = response.body().string();
                }
            }
        } catch (Exception e) {
            Logu.e("上传图片失败", String.valueOf(e));
        }
        handler.sendMessage(handler.obtainMessage(UPLOAD_DONE, reply));
    }
}
