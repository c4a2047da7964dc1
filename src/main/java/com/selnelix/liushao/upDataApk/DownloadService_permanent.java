/*
 * Started service that downloads an APK from a URL and opens the system installer on it.
 * startDownload puts the URL into the intent, and onStartCommand starts a GET through x.http().get
 * that saves to liushao.apk. On success, install exposes the file through FileProvider to an
 * ACTION_VIEW activity. onFinished stops the service for that startId after success or failure
 * alike.
 */
package com.selnelix.liushao.upDataApk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.os.Environment;
import android.os.IBinder;

import com.selnelix.liushao.util.To;
import com.selnelix.liushao.util.ToPhotoOrGallery;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;

/**
 * 下载新版本安装包，下载完交给系统安装器
 */
public class DownloadService_permanent extends Service {
    private static final String EXTRA_URL = "url";

    public static void startDownload(Context context, String url) {
        context.startService(new Intent(context, DownloadService_permanent.class).putExtra(EXTRA_URL, url));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A null intent, which a restart can deliver, or an empty URL stops this start request at
        // once.
        String url = intent == null ? null : intent.getStringExtra(EXTRA_URL);
        if (url == null || url.isEmpty()) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // App-specific Downloads folder on external storage, falling back to the internal cache
        // when that storage is unavailable.
        File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = getCacheDir();
        }
        RequestParams params = new RequestParams(url);
        params.setSaveFilePath(new File(dir, "liushao.apk").getAbsolutePath());
        // With auto-rename off, every download writes to the same liushao.apk path.
        params.setAutoRename(false);
        x.http().get(params, new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File file) {
                install(file);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                To.oo("新版本下载失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // stopSelf(startId) stops the service only if no later start request has arrived.
                stopSelf(startId);
            }
        });
        // The service is not restarted if it is killed, so an interrupted download is not resumed.
        return START_NOT_STICKY;
    }

    private void install(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProvider.getUriForFile(this, ToPhotoOrGallery.AUTHORITY, file), "application/vnd.android.package-archive");
        // NEW_TASK is required to start an activity from a service, and the read grant lets the
        // installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
