package com.selnelix.liushao.util;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 拍照和从相册选图的 Intent
 */
public class ToPhotoOrGallery {
    /**
     * 清单里 FileProvider 的 authority，相机和安装器通过它读写本应用的文件
     */
    public static final String AUTHORITY = "com.selnelix.liushao.fileprovider";

    public interface Callback {
        void callBack(Intent intent);
    }

    /**
     * 在缓存的 photo 目录里定一个新文件，把写入它的拍照 Intent 交给 callback（由它 startActivityForResult），返回该文件
     */
    public static File takePhotos(Activity activity, Callback callback) {
        File file = new File(BitmapUtils.photoDir(activity), "photo_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, AUTHORITY, file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        callback.callBack(intent);
        return file;
    }

    /**
     * 选一张图片，结果的 getData() 是图片的 Uri
     */
    public static Intent gallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return intent;
    }
}
