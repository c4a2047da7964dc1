/*
 * Fetches the browse list and one user's browse detail from the server, each with a GET through
 * xUtils. Both methods read the retcode from the raw JSON. Retcode 2000 sends the parsed entity to
 * the caller's AsyCallBack.onSuccess, any other code sends the server message to onError, and a
 * network failure or cancellation sends a fixed text. The class keeps no state besides a log tag,
 * so calls are independent and may overlap.
 */
package com.selnelix.liushao.model;

import android.util.Log;

import com.google.gson.Gson;
import com.selnelix.liushao.entity.Guang;
import com.selnelix.liushao.entity.User_Info;
import com.selnelix.liushao.util.GetJsonRetcode;
import com.selnelix.liushao.util.Logu;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AppreciateModel implements IModel {
    /**
     * Log tag, for example "AppreciateModel----", used only by the success log in getAppreciate.
     */
    private final String TAG = getClass().getSimpleName() + "----";

    /**
     * Requests page p of the list filtered by status; on success the caller gets the data object
     * of the parsed Guang, not the whole response.
     */
    public void getAppreciate(String status, int p, final AsyCallBack callBack) {
        RequestParams params = new RequestParams("http://www.server.example:81/index.php/Api/Show/go_go");
        params.addParameter("status", status);
        params.addParameter("p", p);
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.e(TAG, result);
                if (GetJsonRetcode.getRetcode(result) == 2000) {
                    callBack.onSuccess(new Gson().fromJson(result, Guang.class).getData());
                } else {
                    callBack.onError(GetJsonRetcode.getmsg(result));
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callBack.onError("逛一逛列表，获取失败检查网络");

            }

            @Override
            public void onCancelled(CancelledException cex) {
                callBack.onError("逛一逛列表，获取失败检查网络");

            }

            @Override
            public void onFinished() {

            }
        });


    }

    public void getAppreciateInfo(String userId, final AsyCallBack callBack) {
        RequestParams params = new RequestParams("http://www.server.example:81/index.php/Api/Show/go_detail");
        params.addParameter("userId", userId);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
            //逛一逛详情
            Logu.e("逛一逛详情",result);
            if(GetJsonRetcode.getRetcode(result) == 2000){
                // Unlike getAppreciate, the whole parsed User_Info is passed on, so the receiver
                // unwraps its data itself.
                callBack.onSuccess(new Gson().fromJson(result, User_Info.class));
            }else{
                callBack.onError(GetJsonRetcode.getmsg(result));
            }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callBack.onError("逛一逛详情，获取失败检查网络");

            }

            @Override
            public void onCancelled(CancelledException cex) {
                callBack.onError("逛一逛详情，获取失败检查网络");

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
