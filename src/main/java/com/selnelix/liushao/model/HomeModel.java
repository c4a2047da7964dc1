/*
 * Loads home screen data: the filtered user list, a user's detail, chat user info looked up by
 * mobile, and whether chat is allowed. getListData chains into getDataInfo. After the list request
 * succeeds, it fetches the detail of the returned info's user as seen by the logged-in user, then
 * swaps in the first detail picture as the card's head picture before answering. Every method
 * reports through the caller's AsyCallBack, with retcode 2000 as the only success; other codes,
 * network errors and cancellations go to onError. getListData reads the logged-in user from
 * MyAppLication, so that user must be available before it is called.
 */
package com.selnelix.liushao.model;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.selnelix.liushao.MyAppLication;
import com.selnelix.liushao.entity.HomeData;
import com.selnelix.liushao.entity.RongUser;
import com.selnelix.liushao.entity.UserInfo_Main;
import com.selnelix.liushao.util.GetJsonRetcode;
import com.selnelix.liushao.util.Logu;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HomeModel implements IModel {

    /**
     * Log tag such as "HomeModel----", used for the list response log.
     */
    private final String TAG = getClass().getSimpleName() + "----";

    /**
     * Posts page p of the user list with search text sStr and optional filters, adding each filter
     * only when it is present. The caller receives a HomeData.DataBean whose info may carry a
     * replaced head picture.
     */
    public void getListData(String userId, int p, String height, String age, String year_income, String work_addr,
        String cen_register, String constellation, String marital_status, String hope_marry, String sStr,String condition,String education,
        final AsyCallBack callBack) {
        RequestParams params = new RequestParams("http://www.server.example:81/index.php/Api/Show/region_list");
        // Every argument is logged under the tag "ceshi" before the request is built, null values
        // included.
        Log.e("ceshi", "getListData: userId->"+userId);
        Log.e("ceshi", "getListData: p->"+p);
        Log.e("ceshi", "getListData: height->"+height);
        Log.e("ceshi", "getListData: age->"+age);
        Log.e("ceshi", "getListData: year_income->"+year_income);
        Log.e("ceshi", "getListData: work_addr->"+work_addr);
        Log.e("ceshi", "getListData: cen_register->"+cen_register);
        Log.e("ceshi", "getListData: constellation->"+constellation);
        Log.e("ceshi", "getListData: marital_status->"+marital_status);
        Log.e("ceshi", "getListData: hope_marry->"+hope_marry);
        Log.e("ceshi", "getListData: sStr->"+sStr);
        Log.e("ceshi", "getListData: condition->"+condition);
        Log.e("ceshi", "getListData: education->"+education);
        // userId, p and str are added without any check, unlike the filters below.
        params.addParameter("userId", userId);
        params.addParameter("p", p);
        params.addParameter("str", sStr);

        // A filter is skipped when it is null, empty or the text "null" in any letter case, so
        // "NULL" is not sent, while "170" for height would be sent as height=170.
        if (!TextUtils.isEmpty(education)&&!education.equalsIgnoreCase("null")) {
            params.addParameter("education", education);
        }
        if (!TextUtils.isEmpty(height)&&!height.equalsIgnoreCase("null")) {
            params.addParameter("height", height);
        }
        if (!TextUtils.isEmpty(age)&&!age.equalsIgnoreCase("null")) {
            params.addParameter("age", age);
        }
        if (!TextUtils.isEmpty(year_income)&&!year_income.equalsIgnoreCase("null")) {
            params.addParameter("year_income", year_income);
        }
        if (!TextUtils.isEmpty(work_addr)&&!work_addr.equalsIgnoreCase("null")) {
            params.addParameter("work_addr", work_addr);
        }
        if (!TextUtils.isEmpty(cen_register)&&!cen_register.equalsIgnoreCase("null")) {
            params.addParameter("cen_register", cen_register);
        }
        if (!TextUtils.isEmpty(constellation)&&!constellation.equalsIgnoreCase("null")) {
            params.addParameter("constellation", constellation);
        }
        if (!TextUtils.isEmpty(marital_status)&&!marital_status.equalsIgnoreCase("null")) {
            params.addParameter("marital_status", marital_status);
        }
        if (!TextUtils.isEmpty(hope_marry)&&!hope_marry.equalsIgnoreCase("null")) {
            params.addParameter("hope_marry", hope_marry);
        }
        if (!TextUtils.isEmpty(condition)&&!condition.equalsIgnoreCase("null")) {
            // condition goes to the server under the key "source", not "condition".
            params.addParameter("source", condition);
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                //成功后调用数据接口
                Log.e(TAG, "首页用户数据" + result);
                if (GetJsonRetcode.getRetcode(result) == 2000) {
                    // The nested callback captures this DataBean, so the object the caller finally
                    // receives is this same instance after any head picture change.
                    HomeData.DataBean dataBean = new Gson().fromJson(result, HomeData.class).getData();
                    // Second request: the detail of the list's info user, seen from the logged-in
                    // user's id. The caller is answered only after this nested call finishes, so
                    // one getListData makes two network round trips.
                    getDataInfo(dataBean.getInfo().getUserId(), MyAppLication.getUser_2().getData().getUserId(), new AsyCallBack() {
                        @Override
                        public void onSuccess(Object object) {
                            UserInfo_Main user_info = (UserInfo_Main) object;
                            // Only a non-empty picture list replaces head_pic, using its first
                            // entry; otherwise the list's own head picture stays.
                            if (user_info.getData().getUser_info().getPictures() != null && user_info.getData().getUser_info().getPictures().size() > 0) {
                                dataBean.getInfo().setHead_pic(user_info.getData().getUser_info().getPictures().get(0));
                            }
                            callBack.onSuccess(dataBean);
                        }

                        // The list data still goes to onSuccess, so a failed detail request never
                        // fails the list.
                        @Override
                        public void onError(Object object) {
                            //详情取不到时，卡片用列表里的头像
                            callBack.onSuccess(dataBean);
                        }
                    });
                } else {
                    // For a non-2000 list response no detail request is made.
                    callBack.onError(GetJsonRetcode.getmsg(result));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network error or cancellation gives the same fixed message, and the detail
                // request is never made.
                callBack.onError("获取数据出现异常呢亲");
                Logu.e("获取数据出现异常呢亲",ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {
                callBack.onError("获取数据出现异常呢亲");
                Logu.e("获取数据出现异常呢亲",cex.getMessage());

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /*获取注册后详情
    userId	        String	true	用户的ID
    userId2         String  true    另一个用户的ID*/
    public void getDataInfo(String userId, String userId2, final AsyCallBack callBack) {
        // Detail for userId as viewed by userId2; the receiver gets the whole parsed
        // UserInfo_Main.
        RequestParams params = new RequestParams("http://www.server.example:81/index.php/Api/Show/region_detail");
        params.addParameter("userId", userId);
        params.addParameter("userId2", userId2);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                //注册后详情
                Logu.e("注册后详情", result);
                if (GetJsonRetcode.getRetcode(result) == 2000) {
                    callBack.onSuccess(new Gson().fromJson(result, UserInfo_Main.class));
                } else {
                    callBack.onError(GetJsonRetcode.getmsg(result));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callBack.onError("获取数据出现异常呢亲");
                // This handler logs ex.toString(), which keeps the exception class name, while the
                // other handlers log getMessage().
                Logu.e("注册后详情--获取数据出现异常呢亲", ex.toString());

            }

            @Override
            public void onCancelled(CancelledException cex) {
                callBack.onError("获取数据出现异常呢亲");
                Logu.e("获取数据出现异常呢亲",cex.getMessage());
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /*根据手机号（融云id）获取用户的昵称、头像
    mobile	String	true	用户的mobile
     */
    public void getRongInfo(String mobile, final AsyCallBack callBack) {
        // The mobile number doubles as the chat id; the receiver gets the whole parsed RongUser.
        RequestParams params = new RequestParams("http://www.server.example:81/index.php/Api/Chat/get_user_by_mobile");
        params.addParameter("mobile", mobile);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                //根据手机号（融云id）获取用户的昵称、头像
                Log.d("ceshi", "result:" + result);
                Logu.e("根据手机号（融云id）获取用户的昵称、头像", result);
                if (GetJsonRetcode.getRetcode(result) == 2000) {
                    callBack.onSuccess(new Gson().fromJson(result, RongUser.class));
                } else {
                    callBack.onError(GetJsonRetcode.getmsg(result));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callBack.onError("根据手机号（融云id）获取用户的昵称、头像,失败");
                Logu.e("根据手机号（融云id）获取用户的昵称、头像,失败",ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {
                callBack.onError("根据手机号（融云id）获取用户的昵称、头像,失败");
                Logu.e("根据手机号（融云id）获取用户的昵称、头像,失败",cex.getMessage());

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /*是否可以聊天
    userId	        String	true	用户的ID
    chat_id	        String	true	接收的ID
    返回码 2000 表示可以聊天
     */
    public void getIsToMsg(String userId, String chat_id,
        final AsyCallBack callBack) {
        RequestParams params = new RequestParams("http://www.server.example:81/index.php/Api/Chat/chat_start");
        params.addParameter("userId", userId);
        params.addParameter("chat_id", chat_id);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                //是否可以聊天
                if(GetJsonRetcode.getRetcode(result) == 2000){
                    // Retcode 2000 means chat is allowed and delivers the server message. A
                    // refusal and a failed request both arrive at onError and are told apart only
                    // by the message.
                    callBack.onSuccess(GetJsonRetcode.getmsg(result));

                }else{
                    callBack.onError(GetJsonRetcode.getmsg(result));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callBack.onError("点击聊天,失败");
                Logu.e("根据手机号（融云id）获取用户的昵称、头像,失败", ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {
                callBack.onError("点击聊天,失败");
                Logu.e("根据手机号（融云id）获取用户的昵称、头像,失败", cex.getMessage());
            }

            @Override
            public void onFinished() {

            }
        });
    }


}
