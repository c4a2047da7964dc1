package com.selnelix.liushao.util;

/**
 * 正则校验
 */
public class ZhengZebiaodashiUtils {

    /**
     * 是否只有汉字（空串算是）
     */
    public static boolean IsChinese(String text) {
        return text != null && text.matches("[\\u4e00-\\u9fa5]*");
    }
}
