/*
 * Fetches and submits four kinds of verification record: identity, car, house and education. Each
 * method sends one xUtils POST carrying the userId. The method returns at once and reports later
 * through the supplied AsyCallBack. The show methods give onSuccess a Gson entity parsed from the
 * whole response body, while the renzheng upload methods give it the server's msg string. Any
 * retcode other than 2000, a transport error or a cancellation ends in onError with a string. No
 * state is kept between calls, so the methods can run in any order.
 */
package com.selnelix.liushao.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.selnelix.liushao.entity.Cart;
import com.selnelix.liushao.entity.Home;
import com.selnelix.liushao.entity.ShenFen;
import com.selnelix.liushao.entity.Xueli;
import com.selnelix.liushao.util.GetJsonRetcode;
import com.selnelix.liushao.util.Logu;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RenZhengModel implements IModel {
    /**
     * Posts the userId and logs the raw body before anything else. When GetJsonRetcode reads 2000,
     * the entire response, not just a data field, is deserialised into ShenFen.
     */
    public void showShenfen(String userId, final AsyCallBack callBack) {
        RequestParams params = new RequestParams("http://www.server.example:81/index.php/Api/Show/get_identity_approve");
        params.addParameter("userId", userId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Logu.e("获取身份认证信息", s);
                // Only retcode 2000 reaches onSuccess. For any other value, the msg that the
                // server put in that same body is forwarded to onError.
                if (GetJsonRetcode.getRetcode(s) == 2000) {
                    callBack.onSuccess(new Gson().fromJson(s, ShenFen.class));
                }else {
                  callBack.onError(GetJsonRetcode.getmsg(s));
               }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A network failure and a cancellation produce the same fixed text. The caller
                // cannot tell them apart and never sees the Throwable.
                callBack.onError("获取身份认证信息,失败检查网络");
            }

            @Override
            public void onCancelled(CancelledException e) {
                callBack.onError("获取身份认证信息,失败检查网络");
            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Uploads identity details. The pictures value travels as a single string field exactly as
     * passed in, so any set of images has to arrive already combined into that one string.
     */
    public void renzhengShenfen(String userId, String real_name, String card_num, String pictures, final AsyCallBack callBack) {
        RequestParams params = new RequestParams("http://www.server.example:81/index.php/Api/Approve/identity_approve_upload");
        params.addParameter("userId", userId);
        params.addParameter("real_name", real_name);
        params.addParameter("card_num", card_num);
        params.addParameter("pictures", pictures);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (GetJsonRetcode.getRetcode(s) == 2000) {
                    // Unlike showShenfen, success yields the msg string rather than an entity, so
                    // a caller sharing one callback must not cast this result to ShenFen.
                    callBack.onSuccess(GetJsonRetcode.getmsg(s));
                }else {
                   callBack.onError(GetJsonRetcode.getmsg(s));
               }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                callBack.onError("上传身份认证,失败检查网络");
            }

            @Override
            public void onCancelled(CancelledException e) {
                callBack.onError("上传身份认证,失败检查网络");
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Follows the same flow as showShenfen against the car endpoint. A 2000 response is logged and
     * then parsed whole into Cart.
     */
    public void showCart(String userId, final AsyCallBack callBack) {
        RequestParams params = new RequestParams("http://www.server.example:81/index.php/Api/Show/get_car_approve");
        params.addParameter("userId", userId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Logu.e("获取车辆认证信息", s);
                if (GetJsonRetcode.getRetcode(s) == 2000) {
                    callBack.onSuccess(new Gson().fromJson(s, Cart.class));
                }else {
                  callBack.onError(GetJsonRetcode.getmsg(s));
               }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                callBack.onError("获取车辆认证信息,失败检查网络");
            }

            @Override
            public void onCancelled(CancelledException e) {
                callBack.onError("获取车辆认证信息,失败检查网络");
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * userId, car_status, describe and pictures are always attached, but car_brand is added only
     * when it has content.
     */
    public void renzhengCart(String userId, String car_status, String car_brand, String describe, String pictures, final AsyCallBack callBack) {
        RequestParams params = new RequestParams("http://www.server.example:81/index.php/Api/Approve/car_approve_upload");
        params.addParameter("userId", userId);
        params.addParameter("car_status", car_status);
        // TextUtils.isEmpty is true for both null and "". In either case the request carries no
        // car_brand field at all; for example, car_brand "" sends only userId, car_status,
        // describe and pictures.
        if (!TextUtils.isEmpty(car_brand)) {
            params.addParameter("car_brand", car_brand);
        }
        params.addParameter("describe", describe);
        params.addParameter("pictures", pictures);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (GetJsonRetcode.getRetcode(s) == 2000) {
                    // Success passes back the server's msg string, the same result shape as
                    // renzhengShenfen.
                    callBack.onSuccess(GetJsonRetcode.getmsg(s));
                }else {
                   callBack.onError(GetJsonRetcode.getmsg(s));
               }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // The same fixed upload-failure text covers transport errors here and cancellation
                // below.
                callBack.onError("上传车辆认证,失败检查网络");
            }

            @Override
            public void onCancelled(CancelledException e) {
                callBack.onError("上传车辆认证,失败检查网络");
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Reads house verification. The body is logged, and a 2000 response becomes a Home built from
     * the entire body.
     */
    public void showHome(String userId, final AsyCallBack callBack) {
        RequestParams params = new RequestParams("http://www.server.example:81/index.php/Api/Show/get_house_approve");
        params.addParameter("userId", userId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Logu.e("获取房子认证信息", s);
                if (GetJsonRetcode.getRetcode(s) == 2000) {
                    callBack.onSuccess(new Gson().fromJson(s, Home.class));
                }else {
                  callBack.onError(GetJsonRetcode.getmsg(s));
               }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                callBack.onError("获取房子认证信息,失败检查网络");
            }

            @Override
            public void onCancelled(CancelledException e) {
                callBack.onError("获取房子认证信息,失败检查网络");
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Mirrors renzhengCart. house_location is optional and left out when null or empty, while
     * house_status, describe and pictures are always added.
     */
    public void renzhengHome(String userId, String house_status, String house_location, String describe, String pictures, final AsyCallBack callBack) {
        RequestParams params = new RequestParams("http://www.server.example:81/index.php/Api/Approve/house_approve_upload");
        params.addParameter("userId", userId);
        params.addParameter("house_status", house_status);
        // Same null-or-empty test as car_brand. A blank location therefore never reaches the
        // server as an empty parameter.
        if (!TextUtils.isEmpty(house_location)) {
            params.addParameter("house_location", house_location);
        }
        params.addParameter("describe", describe);
        params.addParameter("pictures", pictures);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (GetJsonRetcode.getRetcode(s) == 2000) {
                    callBack.onSuccess(GetJsonRetcode.getmsg(s));
                }else {
                  callBack.onError(GetJsonRetcode.getmsg(s));
               }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Transport failure and cancellation report the same fixed text, independent of
                // the server's msg.
                callBack.onError("上传购房认证,失败检查网络");
            }

            @Override
            public void onCancelled(CancelledException e) {
                callBack.onError("上传购房认证,失败检查网络");
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Reads education verification. The body is logged and, on retcode 2000, parsed whole into
     * Xueli.
     */
    public void showXueli(String userId, final AsyCallBack callBack) {
        RequestParams params = new RequestParams("http://www.server.example:81/index.php/Api/Show/get_education_approve");
        params.addParameter("userId", userId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Logu.e("获取学历认证信息", s);
                if (GetJsonRetcode.getRetcode(s) == 2000) {
                    callBack.onSuccess(new Gson().fromJson(s, Xueli.class));
                }else {
                 callBack.onError(GetJsonRetcode.getmsg(s));
               }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                callBack.onError("获取学历认证信息,失败检查网络");
            }

            @Override
            public void onCancelled(CancelledException e) {
                callBack.onError("获取学历认证信息,失败检查网络");
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * All four fields are attached as passed, and none is optional as car_brand or house_location
     * are. Success returns the server's msg string.
     */
    public void renzhengXueli(String userId, String graduate_school, String highest_education, String pictures, final AsyCallBack callBack) {
        RequestParams params = new RequestParams("http://www.server.example:81/index.php/Api/Approve/education_approve_upload");
        params.addParameter("userId", userId);
        params.addParameter("graduate_school", graduate_school);
        params.addParameter("highest_education", highest_education);
        params.addParameter("pictures", pictures);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (GetJsonRetcode.getRetcode(s) == 2000) {
                    callBack.onSuccess(GetJsonRetcode.getmsg(s));
                }else {
                // A non-2000 reply still counts as a completed request, yet it goes to onError
                // carrying the server's msg, just as a network failure does.
                callBack.onError(GetJsonRetcode.getmsg(s));
               }
            }

            @Override
                    public void onError(Throwable throwable, boolean b) {
                        callBack.onError("上传学历认证,失败检查网络");
                    }

            @Override
                    public void onCancelled(CancelledException e) {
                        callBack.onError("上传学历认证,失败检查网络");
                    }

            @Override
            public void onFinished() {

            }
        });
    }
}
