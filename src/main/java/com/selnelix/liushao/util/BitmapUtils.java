package com.selnelix.liushao.util;

import android.content.Context;

import com.selnelix.liushao.MyAppLication;

import java.io.File;

/**
 * 拍照用的临时图片目录
 */
public class BitmapUtils {

    /**
     * 拍照文件放在应用的外部缓存目录（没有时用内部缓存）下的 photo 目录
     */
    static File photoDir(Context context) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = new File(base, "photo");
        dir.mkdirs();
        return dir;
    }

    /**
     * 删除拍照留下的临时图片
     */
    public static void deleteCacheFile() {
        File[] files = photoDir(MyAppLication.getContext()).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
