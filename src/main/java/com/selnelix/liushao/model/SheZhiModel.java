/*
 * Talks to the settings endpoints. It reads and writes the chat-message receiving status, logs the
 * account off, fetches the version record and fetches a share link. Each method issues an xUtils
 * GET, unlike the POSTs used for verification, with its arguments as query parameters, and reports
 * through AsyCallBack once the response arrives. On retcode 2000 the caller gets the raw "data"
 * value, the server msg, or a VerSionNumber parsed from the whole body, depending on the method.
 * Every other outcome goes to onError with a string.
 */
package com.selnelix.liushao.model;

import com.google.gson.Gson;
import com.selnelix.liushao.entity.VerSionNumber;
import com.selnelix.liushao.util.GetJsonRetcode;
import com.selnelix.liushao.util.Logu;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SheZhiModel implements IModel {
    /**
     * Logs the body, then returns only the value under "data" as extracted by
     * GetJsonRetcode.getname, not an entity, so the caller reads the status straight from that
     * value.
     */
    public void get_chat_status(String userId, final  AsyCallBack callBack) {
        RequestParams params = new RequestParams("http://www.server.example:81/index.php/Api/Chat/get_chat_status");
        params.addParameter("userId", userId);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Logu.e("获取消息接收状态",s);
                if (GetJsonRetcode.getRetcode(s) == 2000) {
                    // getname pulls the named field out of the body. getShare_url uses the same
                    // helper, so both hand back a bare field value.
                    callBack.onSuccess(GetJsonRetcode.getname("data",s));
                }else {
                    callBack.onError(GetJsonRetcode.getmsg(s));
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
              callBack.onError("获取消息接收状态，失败");
            }

            @Override
            public void onCancelled(CancelledException e) {
                callBack.onError("获取消息接收状态，失败");
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Sends chat_status as an int query parameter next to the userId. This method passes on only
     * the reply's msg, so the current status has to be read back with get_chat_status.
     */
    public void set_chat_status(String userId, int chat_status, final AsyCallBack callBack) {
        RequestParams params = new RequestParams("http://www.server.example:81/index.php/Api/Chat/information_status");
        params.addParameter("userId", userId);
        params.addParameter("chat_status", chat_status);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (GetJsonRetcode.getRetcode(s) == 2000) {
                    callBack.onSuccess(GetJsonRetcode.getmsg(s));
                }else {
                    callBack.onError(GetJsonRetcode.getmsg(s));
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                callBack.onError("设置消息接收状态，失败");
            }

            @Override
            public void onCancelled(CancelledException e) {
                callBack.onError("设置消息接收状态，失败");
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Sends only the userId, and success hands back the server msg. Transport errors and
     * cancellation produce two different fixed texts here, whereas the other methods use one text
     * for both.
     */
    public void zhuXiaoUser(String userId,final AsyCallBack asyCallBack){
        RequestParams params = new RequestParams("http://www.server.example:81/index.php/Api/UserInfo/logoff");
        params.addParameter("userId", userId);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (GetJsonRetcode.getRetcode(s) == 2000) {
                    asyCallBack.onSuccess(GetJsonRetcode.getmsg(s));
                }else {
                    asyCallBack.onError(GetJsonRetcode.getmsg(s));
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                asyCallBack.onError("设置注销帐号，失败");
            }

            @Override
            public void onCancelled(CancelledException e) {
                asyCallBack.onError("注销帐号，失败");
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Takes no parameters. A 2000 body is logged and parsed whole into VerSionNumber, so that
     * entity's fields are matched against the top-level JSON object.
     */
    public void getBanbenHao(final AsyCallBack callBack) {
        RequestParams params = new RequestParams("http://www.server.example:81/index.php/Api/Version/get_version");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Logu.e("获取版本号", s);
                if (GetJsonRetcode.getRetcode(s) == 2000) {
                    callBack.onSuccess(new Gson().fromJson(s, VerSionNumber.class));
                }else {
                    callBack.onError(GetJsonRetcode.getmsg(s));
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                callBack.onError("获取版本号，失败");
            }

            @Override
            public void onCancelled(CancelledException e) {
                callBack.onError("获取版本号，失败");
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Takes no parameters and, like get_chat_status, delivers getname("data", s) on success, so
     * the caller receives the link value without an entity wrapper.
     */
    public void getShare_url(final AsyCallBack callBack) {
        RequestParams params = new RequestParams("http://www.server.example:81/index.php/Api/Version/share_url");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Logu.e("获取分享下载连接",s);
                if (GetJsonRetcode.getRetcode(s) == 2000) {
                    callBack.onSuccess(GetJsonRetcode.getname("data",s));
                }else {
                    callBack.onError(GetJsonRetcode.getmsg(s));
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Transport errors and cancellation share this text; the server's msg is used only
                // for non-2000 replies.
                callBack.onError("获取分享连接，失败");
            }

            @Override
            public void onCancelled(CancelledException e) {
                callBack.onError("获取分享连接，失败");
            }

            @Override
            public void onFinished() {

            }
        });
    }
}
