/*
 * Wraps the flower endpoints: reading the unit price, sending flowers from one user to another,
 * and placing an order for them. Each method builds a GET with xUtils, checks the response retcode
 * and calls the caller's AsyCallBack once. Retcode 2000 goes to onSuccess and any other code goes
 * to onError with the server message. A failed or cancelled request goes to onError with a fixed
 * text. Results come back as strings pulled from the JSON rather than parsed entities.
 */
package com.selnelix.liushao.model;

import com.selnelix.liushao.util.GetJsonRetcode;
import com.selnelix.liushao.util.Logu;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FlowersModel implements IModel {

    public void getPrice(AsyCallBack callBack) {
        RequestParams params = new RequestParams("http://www.server.example:81/index.php/Api/Version/flower_price");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logu.e("获取花的单价",result);
            if(GetJsonRetcode.getRetcode(result) == 2000){

                // The success value is the raw "data" field read by GetJsonRetcode.getname, so the
                // receiver parses the price itself.
                callBack.onSuccess(GetJsonRetcode.getname("data",result));
            }else{
                callBack.onError(GetJsonRetcode.getmsg(result));
            }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callBack.onError("获取花的单价,失败");

            }

            @Override
            public void onCancelled(CancelledException cex) {
                callBack.onError("获取花的单价,失败");

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Sends send_num flowers from userId to accept_id; nothing here checks the count, so zero or
     * negative values go to the server unchanged.
     */
    public void toFlowers(String userId, String accept_id, int send_num, final AsyCallBack callBack) {

        RequestParams params =
            new RequestParams("http://www.server.example:81/index.php/Api/Flower/send_flower");
        params.addParameter("userId", userId);
        params.addParameter("accept_id", accept_id);
        params.addParameter("send_num", send_num);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                //点击送花
                if(GetJsonRetcode.getRetcode(result) == 2000){
                    // On success the receiver gets the server's message text, not a data object.
                    callBack.onSuccess(GetJsonRetcode.getmsg(result));
                }else{
                    callBack.onError(GetJsonRetcode.getmsg(result));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callBack.onError("点击送花,失败");

                Logu.e("点击送花（点击送花）点击送花、,",ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {
                callBack.onError("点击送花,失败");
                Logu.e("点击送花（点击送花）点击送花、",cex.getMessage());
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Orders number flowers costing amount through pay_channel; amount is passed as a string, so
     * its formatting is left to the caller.
     */
    public void getOrdson(String send_id,String accept_id,int number,String amount,String pay_channel,final AsyCallBack callBack) {
        RequestParams params =
            new RequestParams("http://www.server.example:81/index.php/Api/Version/send_order");
        params.addParameter("send_id", send_id);
        params.addParameter("accept_id", accept_id);
        params.addParameter("number", number);
        params.addParameter("amount", amount);
        params.addParameter("pay_channel", pay_channel);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                //送花下单
                if(GetJsonRetcode.getRetcode(result) == 2000){
                    // The order's "data" field is handed back unparsed as a string.
                    callBack.onSuccess(GetJsonRetcode.getname("data",result));
                }else{
                    callBack.onError(GetJsonRetcode.getmsg(result));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callBack.onError("送花下单,失败");
                Logu.e("送花下单（送花下单）点击送花、,",ex.getMessage());

            }

            @Override
            public void onCancelled(CancelledException cex) {
                callBack.onError("送花下单,失败");
                Logu.e("送花下单（送花下单）点击送花、",cex.getMessage());
            }

            @Override
            public void onFinished() {

            }
        });
    }
}
