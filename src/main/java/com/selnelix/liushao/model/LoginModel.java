/*
 * Wraps the login-related endpoints in one POST helper. Each public method fills RequestParams
 * with its form fields and calls post with a display name and a flag for whether the reply should
 * be parsed into User. Only login and token refresh ask for a User; the others hand back the
 * server's msg text. Results arrive through the AsyCallBack passed in, from the xUtils callback.
 */
package com.selnelix.liushao.model;

import com.google.gson.Gson;
import com.selnelix.liushao.entity.HttpUrl;
import com.selnelix.liushao.entity.User;
import com.selnelix.liushao.util.GetJsonRetcode;
import com.selnelix.liushao.util.Logu;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 登录、注册、短信验证码、刷新融云 token、找回密码
 */
public class LoginModel implements IModel {

    //登录，成功返回 User
    public void toLogin(String phone, String pas, AsyCallBack callBack) {
        RequestParams params = new RequestParams(HttpUrl.LOGIN);
        params.addParameter("mobile", phone);
        params.addParameter("password", pas);
        // true makes a success reply parse into User rather than return the msg text.
        post(params, "登录", true, callBack);
    }

    //刷新融云 token，成功返回带新 r_token 的 User
    public void refreshToken(String phone, String pas, AsyCallBack callBack) {
        RequestParams params = new RequestParams(HttpUrl.REFRESHTOKEN);
        params.addParameter("mobile", phone);
        params.addParameter("password", pas);
        // Uses the same mobile and password fields as login, and the reply is parsed into User
        // just like a login reply.
        post(params, "刷新token", true, callBack);
    }

    //注册，sex 为 男/女，成功返回提示文字
    public void toRegister(String phone, String pas, String code, String sex, AsyCallBack callBack) {
        RequestParams params = new RequestParams(HttpUrl.REGISTER);
        params.addParameter("mobile", phone);
        params.addParameter("password", pas);
        params.addParameter("code", code);
        // sex is passed through as given; nothing here checks its value.
        params.addParameter("sex", sex);
        post(params, "注册", false, callBack);
    }

    //注册短信验证码，verifyName/imageCode 为图形验证码的名字和输入的内容
    public void loadCode(String verifyName, String imageCode, String phone, AsyCallBack callBack) {
        RequestParams params = new RequestParams(HttpUrl.LOADCODE);
        params.addParameter("mobile", phone);
        params.addParameter("verifyName", verifyName);
        // The server parameter for the typed image code is named verify, not imageCode.
        params.addParameter("verify", imageCode);
        post(params, "获取验证码", false, callBack);
    }

    //找回密码的短信验证码（手机号须已注册）
    public void loadUnpasCode(String phone, AsyCallBack callBack) {
        RequestParams params = new RequestParams(HttpUrl.UNPASCODE);
        params.addParameter("mobile", phone);
        post(params, "获取验证码", false, callBack);
    }

    //凭短信验证码设置新密码
    public void unPas(String phone, String code, String pas, AsyCallBack callBack) {
        RequestParams params = new RequestParams(HttpUrl.UNPAS);
        params.addParameter("mobile", phone);
        params.addParameter("code", code);
        params.addParameter("password", pas);
        post(params, "修改密码", false, callBack);
    }

    /**
     * 2000 时回调 User（toUser）或服务器的 msg，否则 onError(msg)
     */
    private void post(RequestParams params, final String name, final boolean toUser, final AsyCallBack callBack) {
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logu.e(name, result);
                if (GetJsonRetcode.getRetcode(result) == 2000) {
                    // The result type depends on toUser, so each caller must cast the onSuccess
                    // argument to User or to String to match.
                    callBack.onSuccess(toUser ? new Gson().fromJson(result, User.class) : GetJsonRetcode.getmsg(result));
                } else {
                    callBack.onError(GetJsonRetcode.getmsg(result));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The exception is not passed on; the caller only sees the operation name plus a
                // network hint.
                callBack.onError(name + "失败，请检查网络");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                // Cancellation reports the same text as a network failure, so callers cannot tell
                // the two apart.
                callBack.onError(name + "失败，请检查网络");
            }

            @Override
            public void onFinished() {

            }
        });
    }
}
