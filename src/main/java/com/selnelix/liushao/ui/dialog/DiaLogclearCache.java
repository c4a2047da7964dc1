/*
 * Confirmation dialog that empties several caches. It calls clearMemCache and clearCacheFiles on
 * x.image(), then clears the default LruDiskCache, then deletes every file under the internal and
 * external cache directories. Confirming clears, passes a message to To.oo and dismisses; the
 * other button only dismisses. All of this runs synchronously inside the click handler.
 */
package com.selnelix.liushao.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.selnelix.liushao.R;
import com.selnelix.liushao.util.To;

import org.xutils.cache.LruDiskCache;
import org.xutils.x;

import java.io.File;

/**
 * 清除缓存：图片缓存、网络缓存和缓存目录下的文件
 */
public class DiaLogclearCache extends Dialog {

    private TextView tvok, tvover;

    public DiaLogclearCache(Context context) {
        super(context, R.style.Dialog);
        setContentView(R.layout.dialog_clear_cache);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        tvok = (TextView) findViewById(R.id.dialog_clear_tvok);
        tvover = (TextView) findViewById(R.id.dialog_clear_tvover);
        tvok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearCache();
                To.oo("缓存已清除");
                dismiss();
            }
        });
        tvover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Only the width is widened to the screen; gravity is left to the dialog theme.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
    }

    private void clearCache() {
        x.image().clearMemCache();
        x.image().clearCacheFiles();
        //xUtils 网络请求的缓存（默认目录）
        LruDiskCache.getDiskCache(null).clearCacheFiles();
        deleteFiles(getContext().getCacheDir());
        deleteFiles(getContext().getExternalCacheDir());
    }

    //只删文件，保留目录（xUtils 的缓存目录还在用）
    private void deleteFiles(File dir) {
        // getExternalCacheDir returns null when external storage is unavailable, which ends the
        // call here.
        if (dir == null || !dir.exists()) {
            return;
        }
        // listFiles returns null on an I/O error or when the path is not a directory.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Recurses into subdirectories but never removes a directory itself, so the tree stays
            // in place; a failed delete is ignored.
            if (file.isDirectory()) {
                deleteFiles(file);
            } else {
                file.delete();
            }
        }
    }
}
