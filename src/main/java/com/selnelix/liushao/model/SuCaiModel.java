/*
 * Fetches one page of material entries of a given type with a GET and unwraps the MenuData
 * response. Only its inner data is handed to the callback; every failure reaches onError as text.
 */
package com.selnelix.liushao.model;

import android.util.Log;

import com.google.gson.Gson;
import com.selnelix.liushao.entity.MenuData;
import com.selnelix.liushao.util.GetJsonRetcode;
import com.selnelix.liushao.util.Logu;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SuCaiModel implements IModel {
    /**
     * type and the page number p are sent unchanged as query parameters, so the caller decides how
     * pages are numbered.
     */
    public void getData(String type, int p, final AsyCallBack commenCallBack) {
        RequestParams params = new RequestParams("http://www.server.example:81/index.php/Api/Show/get_material");
        params.addParameter("type", type);
        params.addParameter("p", p);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Logu.e("获取素材圈",s);
                Log.d("ceshi", "sucai: " + s);
                if (GetJsonRetcode.getRetcode(s) == 2000) {
                    MenuData menuData = new Gson().fromJson(s, MenuData.class);
                    // Callers receive getData()'s value rather than the MenuData wrapper, so
                    // retcode and msg are not available to them on success.
                    commenCallBack.onSuccess(menuData.getData());
                }else {
                    commenCallBack.onError(GetJsonRetcode.getmsg(s));
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
              // The caller is notified first, and only then is the throwable's message logged.
              commenCallBack.onError("获取素材圈失败");
                Logu.e("获取素材圈失败",throwable.getMessage());
            }

            @Override
            public void onCancelled(CancelledException e) {
                commenCallBack.onError("获取素材圈失败");
            }

            @Override
            public void onFinished() {

            }
        });
    }

}
