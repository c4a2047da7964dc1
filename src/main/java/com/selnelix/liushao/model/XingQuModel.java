/*
 * Wraps four interest-label endpoints: listing the labels of a type, creating a personal label,
 * submitting chosen labels and reading the user's own labels. Every call is an xUtils POST that
 * treats a retcode of 2000 as success. The two read calls parse the body with Gson into
 * GeRenBiaoqian or Biaoqian and forward its data, while the two write calls forward only the
 * server's msg text. Failures and cancellations both end in onError with a fixed message naming
 * the operation, so the caller learns no transport detail. No state is shared between calls.
 */
package com.selnelix.liushao.model;

import com.google.gson.Gson;
import com.selnelix.liushao.entity.Biaoqian;
import com.selnelix.liushao.entity.GeRenBiaoqian;
import com.selnelix.liushao.util.GetJsonRetcode;
import com.selnelix.liushao.util.Logu;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class XingQuModel implements IModel {


    //获取兴趣爱好下的标签
    public void getXingqulist(String type, String userId, final AsyCallBack callBack) {
        // type picks the label category to list for userId; the raw reply is logged before its
        // retcode is checked.
        RequestParams params = new RequestParams("http://www.app-server.example:81/index.php/Api/Api/interest_label");
        params.addParameter("type", type);
        params.addParameter("userId", userId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logu.e("兴趣爱好下的标签", result);
                if (GetJsonRetcode.getRetcode(result) == 2000) {
                    // Only the data part of the parsed GeRenBiaoqian is forwarded, so the caller
                    // receives whatever GeRenBiaoqian.getData returns rather than JSON text.
                    callBack.onSuccess(new Gson().fromJson(result, GeRenBiaoqian.class).getData());
                } else {
                    callBack.onError(GetJsonRetcode.getmsg(result));
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callBack.onError("兴趣爱好下的标签" + ",失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                callBack.onError("兴趣爱好下的标签" + ",失败");
            }

            @Override
            public void onFinished() {

            }
        });
    }

    //新建标签
    public void addBiaoqian(String type, String userId, String type_name, final AsyCallBack callBack) {
        // type_name is sent exactly as given, alongside type and the owning userId.
        RequestParams params = new RequestParams("http://www.app-server.example:81/index.php/Api/Api/new_person_label");
        params.addParameter("type", type);
        params.addParameter("userId", userId);
        params.addParameter("type_name", type_name);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (GetJsonRetcode.getRetcode(result) == 2000) {
                    // The server's msg is forwarded both on success and on refusal, so callers can
                    // tell the two apart only by which callback runs, not by the text.
                    callBack.onSuccess(GetJsonRetcode.getmsg(result));
                } else {
                    callBack.onError(GetJsonRetcode.getmsg(result));

                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callBack.onError("新建个人标签" + ",失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                callBack.onError("新建个人标签" + ",失败");

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //提交自己的标签
    public void tiJiaoBiaoqian(String type, String userId, String selected, final AsyCallBack callBack) {
        // selected is posted as a single string, so the chosen labels must already be joined into
        // the format the server expects.
        RequestParams params = new RequestParams("http://www.app-server.example:81/index.php/Api/Api/choose_label");
        params.addParameter("type", type);
        params.addParameter("userId", userId);
        params.addParameter("selected", selected);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (GetJsonRetcode.getRetcode(result) == 2000) {
                    callBack.onSuccess(GetJsonRetcode.getmsg(result));
                } else {
                    callBack.onError(GetJsonRetcode.getmsg(result));

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callBack.onError("选中标签" + ",失败");

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                callBack.onError("选中标签" + ",失败");

            }

            @Override
            public void onFinished() {

            }
        });
    }


    //获取自己的兴趣爱好标签
    public void getBiaoqian(String userId, final AsyCallBack callBack) {
        // Unlike getXingqulist, no type is sent, and the reply is parsed as Biaoqian rather than
        // GeRenBiaoqian before its data is forwarded.
        RequestParams params = new RequestParams("http://www.app-server.example:81/index.php/Api/UserInfo/get_interest");
        params.addParameter("userId", userId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logu.e("获取我的兴趣爱好标签", result);
                if (GetJsonRetcode.getRetcode(result) == 2000) {
                    callBack.onSuccess(new Gson().fromJson(result, Biaoqian.class).getData());

                } else {
                    callBack.onError(GetJsonRetcode.getmsg(result));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callBack.onError("获取我的兴趣爱好标签" + ",失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                callBack.onError("获取我的兴趣爱好标签" + ",失败");

            }

            @Override
            public void onFinished() {

            }
        });


    }


}
