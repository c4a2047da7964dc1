/*
 * Exposes verification and profile calls to the app server. Each method builds one request from
 * its arguments, sends it asynchronously and reports through the caller's IModel.AsyCallBack. The
 * first three methods use xUtils through x.http(), and the last two use OkHttpUtils. No state is
 * kept between calls besides the TAG used for logging. Depending on the method, callers get the
 * raw response text, a message pulled from the JSON, or the JSON's data part, so each caller must
 * know which shape its method delivers.
 */
package com.selnelix.liushao.model;

import android.util.Log;

import com.selnelix.liushao.entity.HttpUrl;
import com.selnelix.liushao.util.GetJsonRetcode;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class VerifyModel {
    /**
     * TAG is package-visible so that DetectResultCallback and SaveUserInfoCallback can log under
     * the same prefix; getSimpleName makes it "VerifyModel----".
     */
    final String TAG = getClass().getSimpleName() + "----";
    /**
     * Sends the mobile number and passes the raw response body straight to onSuccess, leaving it
     * to the caller to read the verification state out of it; any transport failure becomes one
     * fixed message.
     */
    public void getVerifyState(String phone, final IModel.AsyCallBack callBack) {
//判断用户是否认证
        RequestParams params = new RequestParams("http://www.app-server.example:81/index.php/Api/Newapi/check_user");
        params.addParameter("mobile", phone);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("ceshi", "认证结果:"+result);
                callBack.onSuccess(result);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callBack.onError("获取认证状态失败");

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Posts the mobile number and reads two JSON fields, code and info: code 1 sends info to
     * onSuccess and code 0 sends it to onError, so {"code":1,"info":"ok"} yields onSuccess("ok").
     */
    public void toVerifyVip(String phone, final IModel.AsyCallBack callBack) {
        //将用户认证非会员改为认证会员
        RequestParams params = new RequestParams("http://www.app-server.example:81/index.php/Api/Newapi/change_user_auth");
        params.addParameter("mobile", phone);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                int code = GetJsonRetcode.getIntValue("code", result);
                String message = GetJsonRetcode.getStringValue("info", result);
                if (code == 1) {// 成功
                    callBack.onSuccess(message);
                } else if (code == 0) {
                    callBack.onError(message);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callBack.onError("网络连接错误");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    public void getPing(String userId, String pay_channel, final IModel.AsyCallBack callBack) {
        //认证费用：不带 pay_channel 时 data 为 {"amount":"…"}，带 pay_channel 时下单，data 为 charge
        RequestParams params = new RequestParams(HttpUrl.GETPING);
        params.addParameter("userId", userId);
        // A null pay_channel means only the price is queried; a non-null value is sent and turns
        // the request into placing an order.
        if (pay_channel != null) {
            params.addParameter("pay_channel", pay_channel);
        }
        // This is a GET, unlike the other two xUtils calls in this class, so the parameters travel
        // in the query string.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("ceshi", "认证费用:" + result);
                // A retcode of 2000 counts as success and only the data part is forwarded, which
                // is the amount object or the charge depending on pay_channel; any other retcode
                // forwards the server's msg as the error text.
                if (GetJsonRetcode.getRetcode(result) == 2000) {
                    callBack.onSuccess(GetJsonRetcode.getname("data", result));
                } else {
                    callBack.onError(GetJsonRetcode.getmsg(result));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callBack.onError("网络连接错误");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Posts userId through OkHttpUtils and hands the raw response to onSuccess; the exception text
     * goes only to the log, and the caller gets a fixed failure message.
     */
    public void toCheckUserInfo(String userId, final IModel.AsyCallBack callBack) {
        OkHttpUtils.post()
                .url("http://www.app-server.example:81/index.php/Api/api/check_user_info")
                .addParams("userId", userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(TAG, "onError: "+e.getMessage() );
                        callBack.onError("请求失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("ceshi", "信息认证" + response);
                        callBack.onSuccess(response);
                    }
                });

    }

    /**
     * Every argument is logged, then posted as a form parameter under its server key (mNickname as
     * nickname, mMarry as marry and so on). The response text is forwarded unparsed; a failure
     * gives the caller a fixed message, and the exception text goes only to the log.
     */
    public void toSaveUserInfo(String userId, String mNickname, String mBirthday, String mAge, String mEducation, String mJob,
                               String mHeight, String mCity, String mMarry, String mIntroduction, final IModel.AsyCallBack callBack) {
        Log.e(TAG, "toSaveUserInfo: userid->"+userId );
        Log.e(TAG, "toSaveUserInfo: mNickname->"+mNickname );
        Log.e(TAG, "toSaveUserInfo: mBirthday->"+mBirthday );
        Log.e(TAG, "toSaveUserInfo: mAge->"+mAge );
        Log.e(TAG, "toSaveUserInfo: mEducation->"+mEducation );
        Log.e(TAG, "toSaveUserInfo: mJob->"+mJob );
        Log.e(TAG, "toSaveUserInfo: mHeight->"+mHeight );
        Log.e(TAG, "toSaveUserInfo: mCity->"+mCity );
        Log.e(TAG, "toSaveUserInfo: mMarry->"+mMarry );
        Log.e(TAG, "toSaveUserInfo: mIntroduction->"+mIntroduction );
        OkHttpUtils.post()
                .url("http://www.app-server.example:81/index.php/Api/api/save_user_info")
                .addParams("userId", userId)
                .addParams("nickname", mNickname)
                .addParams("birthday", mBirthday)
                .addParams("age", mAge)

                .addParams("job", mJob)
                .addParams("height", mHeight)
                .addParams("education", mEducation)
                .addParams("city", mCity)
                .addParams("marry", mMarry)
                .addParams("introduction", mIntroduction)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(TAG, "onError: " + e.getMessage());
                        callBack.onError("请求失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e(TAG, "onResponse: 保存用户信息" + response.toString());
                        callBack.onSuccess(response.toString());
                    }
                });

    }
}
