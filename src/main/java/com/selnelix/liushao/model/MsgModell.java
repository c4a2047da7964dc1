/*
 * Sends user-activity requests (recent visitors, a chat-start check, sent and received flowers) as
 * GET calls through the xUtils HTTP client and reports each outcome to an AsyCallBack supplied by
 * the caller. Each method builds RequestParams with the user id, adding the mobile or a page
 * number where needed, and fires the request asynchronously. In onSuccess it reads the retcode
 * from the raw JSON with GetJsonRetcode: 2000 goes to callBack.onSuccess and any other code goes
 * to callBack.onError with the server's message. Transport errors and cancellation map to a fixed
 * failure string per method. No state is kept between calls, and each parse creates its own Gson
 * instance.
 */
package com.selnelix.liushao.model;

import com.google.gson.Gson;
import com.selnelix.liushao.entity.Flowers_in;
import com.selnelix.liushao.entity.Flowers_out;
import com.selnelix.liushao.entity.Lately;
import com.selnelix.liushao.util.GetJsonRetcode;
import com.selnelix.liushao.util.Logu;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MsgModell implements IModel {
    /**
     * Fetches the recent-visitor list. On retcode 2000 the whole body is parsed as Lately, but
     * only its data part is handed to the callback, so the caller never sees the retcode or
     * message fields.
     */
    public void getRecordData(String userId, final AsyCallBack callBack) {

        RequestParams params = new RequestParams("http://api.example:81/index.php/Api/UserInfo/get_my_visit");
        params.addParameter("userId", userId);

        // The request is asynchronous, so getRecordData returns before any callback runs and the
        // caller cannot expect the data synchronously.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logu.e("最近来访20人", result);
                // The retcode is read from the raw string before any Gson parsing, so a response
                // with any code other than 2000 is never mapped onto Lately.
                if (GetJsonRetcode.getRetcode(result) == 2000) {
                    Lately lately = new Gson().fromJson(result, Lately.class);
                    callBack.onSuccess(lately.getData());
                } else {
                    callBack.onError(GetJsonRetcode.getmsg(result));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Cancellation below reports this same text, so the caller cannot tell a network
                // failure from a cancelled request by the string alone.
                callBack.onError("最近来访20人,获取失败");
                Logu.e("最近来访20人,获取失败", ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {
                callBack.onError("最近来访20人,获取失败");
            }

            // Left empty because every outcome has already been reported in one of the three
            // handlers above.
            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Checks with the server whether a chat can start for this user and mobile. Unlike the list
     * fetches, success passes the server's message string instead of parsed data, so the caller
     * receives a String in onSuccess.
     */
    public void getIsVip(String userId, String mobile, final AsyCallBack callBack) {
        RequestParams params = new RequestParams("http://api.example:81/index.php/Api/Chat/chat_start");
        params.addParameter("userId", userId);
        params.addParameter("mobile", mobile);
        Logu.e("点击列表聊天", params + "");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logu.e("点击列表聊天", result);
                if (GetJsonRetcode.getRetcode(result) == 2000) {
                    callBack.onSuccess(GetJsonRetcode.getmsg(result));
                } else {
                    callBack.onError(GetJsonRetcode.getmsg(result));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callBack.onError("点击列表聊天,获取失败");
                Logu.e("点击列表聊天,获取失败", ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {
                callBack.onError("点击列表聊天,获取失败");
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Loads one page of flowers the user has sent. The page number goes out as the p parameter and
     * the data part of Flowers_out is returned. Paging is left to the caller, which passes each
     * page number itself, for example 1 and then 2 to load more.
     */
    public void getFlowersRead(String userId, int page,final AsyCallBack callBack) {
        RequestParams params= new RequestParams("http://api.example:81/index.php/Api/Flower/get_my_send_flower");
        params.addParameter("userId",userId);
        params.addParameter("p",page);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logu.e("获取我送出的花", result);
                if (GetJsonRetcode.getRetcode(result) == 2000) {
                    Flowers_out flowers_out = new Gson().fromJson(result, Flowers_out.class);
                    callBack.onSuccess(flowers_out.getData());
                } else {
                    callBack.onError(GetJsonRetcode.getmsg(result));
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callBack.onError("获取我送出的花,获取失败");
                Logu.e("获取我送出的花,获取失败", ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {
                callBack.onError("获取我送出的花,获取失败");
            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Follows the same flow as getFlowersRead, but for flowers received, and parses the body as
     * Flowers_in before returning its data part.
     */
    public void getFlowersIn(String userId, int page,final AsyCallBack callBack) {
        RequestParams params= new RequestParams("http://api.example:81/index.php/Api/Flower/get_my_accept_flower");
        params.addParameter("userId",userId);
        params.addParameter("p",page);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logu.e("获取我收到的花", result);
                if (GetJsonRetcode.getRetcode(result) == 2000) {
                    Flowers_in flowers_in = new Gson().fromJson(result, Flowers_in.class);
                    callBack.onSuccess(flowers_in.getData());
                } else {
                    callBack.onError(GetJsonRetcode.getmsg(result));
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callBack.onError("获取我收到的花,获取失败");
                Logu.e("获取我收到的花,获取失败", ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {
                callBack.onError("获取我收到的花,获取失败");
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Issues a paged GET with userId and p, and on retcode 2000 returns the data part of a
     * Flowers_in parse. Its log tag and failure text are the same as getFlowersIn's.
     */
    public void uploadSongHuaRecord(String userId, int page, final AsyCallBack callBack) {
        RequestParams params= new RequestParams("http://api.example:81/index.php/Api/Flower/get_my_accept_flower");
        params.addParameter("userId",userId);
        params.addParameter("p",page);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logu.e("获取我收到的花", result);
                if (GetJsonRetcode.getRetcode(result) == 2000) {
                    Flowers_in flowers_in = new Gson().fromJson(result, Flowers_in.class);
                    callBack.onSuccess(flowers_in.getData());
                } else {
                    callBack.onError(GetJsonRetcode.getmsg(result));
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callBack.onError("获取我收到的花,获取失败");
                Logu.e("获取我收到的花,获取失败", ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {
                callBack.onError("获取我收到的花,获取失败");
            }

            @Override
            public void onFinished() {

            }
        });
    }


}
