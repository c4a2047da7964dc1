/*
 * Sets a TextView's label from a status code: 1, 2 and 3 pick shenhezhong, yitongguo and
 * weitongguo, and null or empty picks weishangchuan.
 */
package com.selnelix.liushao.util;

import android.text.TextUtils;
import android.widget.TextView;

import com.selnelix.liushao.R;

public class Text_Renzehng {
    public static void setText(TextView tv,Object status){
        // status must be a String or null for this cast to succeed.
        String stx = (String) status;
        if(TextUtils.equals("1",stx)){
            tv.setText(R.string.shenhezhong);
        }else  if(TextUtils.equals("2",stx)){
            tv.setText(R.string.yitongguo);
        }else  if(TextUtils.equals("3",stx)){
            tv.setText(R.string.weitongguo);
        }else  if(TextUtils.isEmpty(stx)){
            tv.setText(R.string.weishangchuan);
        }
    }
}
