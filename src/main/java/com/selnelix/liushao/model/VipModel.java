/*
 * Wraps two membership endpoints: fetching prices and placing a first-time purchase order. Both
 * send GET requests through xUtils and treat a retcode of 2000 as success. Otherwise they report
 * the server's msg text. Network errors and cancellations both end in onError with a fixed
 * message, so a cancelled request still reaches the caller. No state is kept besides the log TAG.
 */
package com.selnelix.liushao.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.selnelix.liushao.entity.Vip;
import com.selnelix.liushao.util.GetJsonRetcode;
import com.selnelix.liushao.util.Logu;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class VipModel implements IModel {

    private final String TAG = getClass().getSimpleName() + "----";

    public void getData(String userid, final IModel.AsyCallBack callBack) {
        //获取会员价格

        RequestParams pa = new RequestParams("http://www.app-server.example:81/index.php/Api/Version/vip_price");
        pa.addParameter("userId", userid);
        x.http().get(pa, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (GetJsonRetcode.getRetcode(result) == 2000) {
                    // The whole body is parsed with Gson into Vip and only its data is forwarded,
                    // so the caller receives whatever Vip.getData returns rather than JSON text.
                    callBack.onSuccess(new Gson().fromJson(result, Vip.class).getData());
                } else {
                    callBack.onError(GetJsonRetcode.getmsg(result));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callBack.onError("获取会员价格,失败检查网络");
                Logu.e("获取会员价格", ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                callBack.onError("获取会员价格,失败检查网络");

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //第一次购买会员 下单
    public void toAddVip(String userId, String type, String duration, String pay_channel, String amount, String people, String pay_channe2, String amount2, final IModel.AsyCallBack callback) {
        RequestParams params = new RequestParams("http://www.app-server.example:81/index.php/Api/Vip/buy_vip_first");
        params.addParameter("userId", userId);
        params.addParameter("type", type);
        // type selects which argument set is sent. "time_vip" uses duration, pay_channel and
        // amount. "people_vip" uses people, pay_channe2 and amount2, also sent under the keys
        // pay_channel and amount. For example, type "people_vip" with amount2 "30" posts
        // amount=30, and amount is ignored. Any other type, including null, which TextUtils.equals
        // accepts without throwing, sends only userId and type.
        if (TextUtils.equals("time_vip", type)) {
            params.addParameter("duration", duration);
            params.addParameter("pay_channel", pay_channel);
            params.addParameter("amount", amount);
        } else if (TextUtils.equals("people_vip", type)) {
            params.addParameter("people", people);
            params.addParameter("pay_channel", pay_channe2);
            params.addParameter("amount", amount2);
        }
        Logu.e(TAG, params + "参数");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logu.e(TAG, "第一次购买会员下单" + result);
                // Only the data part of a 2000 reply is forwarded as the order result; any other
                // retcode hands the server's msg to onError.
                if (GetJsonRetcode.getRetcode(result) == 2000) {
                    callback.onSuccess(GetJsonRetcode.getname("data", result));
                } else {
                    callback.onError(GetJsonRetcode.getmsg(result));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onError("第一次购买会员下单,失败检查网络");
                Logu.e("第一次购买会员下单", ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                callback.onError("第一次购买会员下单,失败检查网络");

            }

            @Override
            public void onFinished() {

            }
        });

    }


}
