package com.selnelix.liushao.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 解析服务器返回的 {"retcode":2000,"msg":"…","data":…}
 */
public class GetJsonRetcode {

    private static JSONObject parse(String json) {
        try {
            Object object = JSON.parse(json);
            if (object instanceof JSONObject) {
                return (JSONObject) object;
            }
        } catch (Exception e) {
            Logu.e("GetJsonRetcode", "不是json:" + json);
        }
        return new JSONObject();
    }

    /**
     * 返回码，不是json时返回 -1
     */
    public static int getRetcode(String json) {
        JSONObject object = parse(json);
        return object.containsKey("retcode") ? object.getIntValue("retcode") : -1;
    }

    public static String getmsg(String json) {
        String msg = parse(json).getString("msg");
        return msg == null ? "服务器连接错误" : msg;
    }

    /**
     * key 对应的值的文本
     */
    public static String getname(String key, String json) {
        return parse(json).getString(key);
    }

    public static int getIntValue(String key, String json) {
        return parse(json).getIntValue(key);
    }

    public static String getStringValue(String key, String json) {
        return parse(json).getString(key);
    }
}
