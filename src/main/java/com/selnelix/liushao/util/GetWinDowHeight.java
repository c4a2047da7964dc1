package com.selnelix.liushao.util;

import android.content.Context;

/**
 * 屏幕的像素尺寸
 */
public class GetWinDowHeight {

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 屏幕宽度
     */
    public static int getScreenWeight(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
