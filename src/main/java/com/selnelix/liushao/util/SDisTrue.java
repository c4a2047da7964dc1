/*
 * Reports whether external storage is mounted by comparing the storage state with MEDIA_MOUNTED.
 */
package com.selnelix.liushao.util;

import android.os.Environment;

/*
* 判断是否含有sd卡
* */
public class SDisTrue {
    public static boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }
}
