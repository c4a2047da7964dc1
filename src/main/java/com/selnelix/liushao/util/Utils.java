/*
 * Tells whether a stored head image path equals one fixed default picture path.
 */
package com.selnelix.liushao.util;

import android.text.TextUtils;

public class Utils {
    /**
     * 判断头像是否为默认的头像
     */
    public static boolean isDefHeadImg(String headimg){
        boolean isdefault = false;
        if(!TextUtils.isEmpty(headimg)){
            // The fixed path matches with or without a leading slash; null or empty input counts
            // as not default.
            if(headimg.equals("/Uploads/Picture/2017-03-03/58b9017b28026.jpg") ||
                    headimg.equals("Uploads/Picture/2017-03-03/58b9017b28026.jpg"))
                isdefault = true;
        }
        return isdefault;
    }
}
