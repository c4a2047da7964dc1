/*
 * Fetches region lists over HTTP GET with xUtils and turns them into Province lists. Both public
 * methods build RequestParams and pass them to one private helper, which logs the raw body, checks
 * the result code and either parses the data array or reports the server message. Network errors
 * and cancellation both become onError with the operation name plus a network hint.
 */
package com.selnelix.liushao.model;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.selnelix.liushao.entity.HttpUrl;
import com.selnelix.liushao.entity.Province;
import com.selnelix.liushao.util.GetJsonRetcode;
import com.selnelix.liushao.util.Logu;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;

/**
 * 地址选择的数据：省份列表、某地区的下级（市或区县）列表，都回调 ArrayList&lt;Province&gt;
 */
public class AddressModel implements IModel {

    public void getProvinceData(AsyCallBack callBack) {
        get(new RequestParams(HttpUrl.GET_PROVINCE_DATA), "获取省份", callBack);
    }

    public void getCityData(String id, AsyCallBack callBack) {
        RequestParams params = new RequestParams(HttpUrl.GET_CITY_DATA);
        // The id names the region whose lower-level entries are wanted.
        params.addParameter("id", id);
        get(params, "获取城市", callBack);
    }

    private void get(RequestParams params, final String name, final AsyCallBack callBack) {
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logu.e(name, result);
                // 2000 is the only code treated as success; any other code goes to onError with
                // the server's message.
                if (GetJsonRetcode.getRetcode(result) == 2000) {
                    // Only the data member is deserialized; an absent or JSON-null data makes Gson
                    // return null, which becomes an empty list below.
                    ArrayList<Province> list = new Gson().fromJson(JsonParser.parseString(result).getAsJsonObject().get("data"),
                            new TypeToken<ArrayList<Province>>() {
                            }.getType());
                    callBack.onSuccess(list == null ? new ArrayList<Province>() : list);
                } else {
                    callBack.onError(GetJsonRetcode.getmsg(result));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The exception is dropped, and cancellation below reports the same text.
                callBack.onError(name + "失败，请检查网络");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                callBack.onError(name + "失败，请检查网络");
            }

            @Override
            public void onFinished() {

            }
        });
    }
}
