package com.selnelix.liushao.util;

import android.content.Context;

/**
 * 当前安装的版本名
 */
public class GetVersionNumber {

    /**
     * versionName，取不到时为 ""
     */
    public static String getVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }
}
