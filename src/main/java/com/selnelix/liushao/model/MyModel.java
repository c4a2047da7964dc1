/*
 * Handles profile requests for one user: it reads home-page data, the basic profile and partner
 * criteria, and it writes profile fields, album and head photos, the self-introduction and several
 * free-text sections. Each method sends a GET through xUtils with userId plus its own fields, then
 * branches in onSuccess on the retcode that GetJsonRetcode reads from the raw JSON. The read
 * methods parse the body with Gson and pass only its data part to AsyCallBack.onSuccess. The write
 * methods pass the server's message string instead. Network errors and cancellation map to a fixed
 * failure text per method, and the only field kept is the log TAG.
 */
package com.selnelix.liushao.model;

import android.util.Log;

import com.google.gson.Gson;
import com.selnelix.liushao.entity.MyData;
import com.selnelix.liushao.entity.MyZeOuBiaoZhun;
import com.selnelix.liushao.entity.Myinfo;
import com.selnelix.liushao.util.GetJsonRetcode;
import com.selnelix.liushao.util.Logu;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyModel implements IModel {
    /**
     * Built from the runtime class's simple name, so a subclass would log under its own name
     * followed by the dash suffix.
     */
    private final String TAG=getClass().getSimpleName()+"----";


    /**
     * Fetches the user's home-page info. On retcode 2000 the body is parsed as MyData and only its
     * data part reaches the caller. Failures here are reported to the callback but are not logged.
     */
    public void getdata(String userId, final AsyCallBack callBack) {
        RequestParams params= new RequestParams("http://api.example:81/index.php/Api/UserInfo/user_info");
        params.addParameter("userId",userId);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logu.e("我的主页信息", result);
                if (GetJsonRetcode.getRetcode(result) == 2000) {
                    MyData myData = new Gson().fromJson(result, MyData.class);
                    callBack.onSuccess(myData.getData());
                } else {
                    callBack.onError(GetJsonRetcode.getmsg(result));
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callBack.onError("获取我的信息失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                callBack.onError("获取我的信息失败");
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Adds a picture to the user's album. As with every request in this class, the value is sent
     * as a query parameter of a GET request.
     */
    public void addPhoto(String userId, String picture, final AsyCallBack callBack) {
        RequestParams params= new RequestParams("http://api.example:81/index.php/Api/Api/add_pictures");
        params.addParameter("userId",userId);
        params.addParameter("picture",picture);
        Logu.e("上传相册参数",params+"");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logu.e("上传相册", result);
                if (GetJsonRetcode.getRetcode(result) == 2000) {
                    callBack.onSuccess(GetJsonRetcode.getmsg(result));
                } else if (GetJsonRetcode.getRetcode(result) == 4001) {
                    callBack.onError("您没做任何修改呢");
                } else {
                    callBack.onError(GetJsonRetcode.getmsg(result));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callBack.onError("上传照片到我的相册失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                callBack.onError("上传照片到我的相册失败");
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Fetches the basic profile, parses it as Myinfo and returns its data part. It uses a
     * different endpoint and entity type from getdata, so the two results are not interchangeable.
     */
    public void getMyinfo(String userId, final AsyCallBack callBack) {
        RequestParams params= new RequestParams("http://api.example:81/index.php/Api/UserInfo/base_info");
        params.addParameter("userId",userId);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logu.e("获取基本资料", result);
                Log.e(TAG, "onSuccess: 获取基本资料返回结果"+result );
                if (GetJsonRetcode.getRetcode(result) == 2000) {
                    Myinfo myinfo = new Gson().fromJson(result, Myinfo.class);
                    callBack.onSuccess(myinfo.getData());
                } else {
                    callBack.onError(GetJsonRetcode.getmsg(result));
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callBack.onError("获取基本资料失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                callBack.onError("获取基本资料失败");
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Writes every basic-profile field in one request, and each argument maps to a query parameter
     * of the same name. All eighteen values after userId are Strings, so the compiler cannot catch
     * two arguments swapped at the call site, and the argument order must match this signature
     * exactly. No value is checked or trimmed here.
     */
    public void unMyinfoziliao(String userId,
                               String nick_name,
                               String age,
                               String bir_day,
                               String nation,
                               String cen_register,
                               String marital_status,
                               String height,
                               String weight,
                               String constellation,
                               String job,
                               String year_income,
                               String work_addr,
                               String home_rank,
                               String children,
                               String drink,
                               String smoke,
                               String belief,
                               String hope_marry,final AsyCallBack callBack) {
        RequestParams params= new RequestParams("http://api.example:81/index.php/Api/Api/base_info");
        params.addParameter("userId",userId);
        params.addParameter("nick_name",nick_name);
        params.addParameter("age",age);
        params.addParameter("bir_day",bir_day);
        params.addParameter("nation",nation);
        params.addParameter("cen_register",cen_register);
        params.addParameter("marital_status",marital_status);
        params.addParameter("height",height);
        params.addParameter("weight",weight);
        params.addParameter("constellation",constellation);
        params.addParameter("job",job);
        params.addParameter("year_income",year_income);
        params.addParameter("work_addr",work_addr);
        params.addParameter("home_rank",home_rank);
        params.addParameter("children",children);
        params.addParameter("drink",drink);
        params.addParameter("smoke",smoke);
        params.addParameter("belief",belief);
        params.addParameter("hope_marry",hope_marry);
        // On success the caller receives only the server's message, not the saved profile. A
        // screen that shows the profile would need to call getMyinfo again to see the stored
        // values.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "onSuccess: 填写资料回调结果"+result );
                if (GetJsonRetcode.getRetcode(result) == 2000) {
                    callBack.onSuccess(GetJsonRetcode.getmsg(result));
                } else {
                    callBack.onError(GetJsonRetcode.getmsg(result));
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callBack.onError("修改、编辑基本资料失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                callBack.onError("修改、编辑基本资料失败");
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Reads the partner criteria, parses the body as MyZeOuBiaoZhun and hands only its data part
     * to the caller.
     */
    public void getZeouBiaozhun(String userId, final AsyCallBack callBack) {
        RequestParams params = new RequestParams("http://api.example:81/index.php/Api/UserInfo/get_mate_choice");
        params.addParameter("userId",userId);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logu.e("获取择偶标准", result);
                if (GetJsonRetcode.getRetcode(result) == 2000) {
                    MyZeOuBiaoZhun myZeouBiaoZhun = new Gson().fromJson(result, MyZeOuBiaoZhun.class);

                    callBack.onSuccess(myZeouBiaoZhun.getData());
                } else {
                    callBack.onError(GetJsonRetcode.getmsg(result));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callBack.onError("获取择偶标准失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                callBack.onError("获取择偶标准失败");
            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Writes the partner criteria: content plus twelve criteria fields, all Strings, go out as
     * query parameters with userId. The order differs from unMyinfoziliao's, where height, weight
     * and constellation come early; here weight and constellation come last. Values passed from
     * one call to the other therefore have to be re-ordered by name, not by position.
     */
    public void unZeouBiaozhun(String userId,
                               String content,
                               String age,
                               String height,
                               String year_income,
                               String work_addr,
                               String cen_register,
                               String marital_status,
                               String belief,
                               String drink,
                               String smoke,
                               String children,
                               String weight,
                               String constellation,
                               final AsyCallBack callBack) {
        RequestParams params = new RequestParams("http://api.example:81/index.php/Api/Api/modify_mate_choice");
        params.addParameter("userId",userId);
        params.addParameter("content",content);
        params.addParameter("age",age);
        params.addParameter("height",height);
        params.addParameter("year_income",year_income);
        params.addParameter("work_addr",work_addr);
        params.addParameter("cen_register",cen_register);
        params.addParameter("marital_status",marital_status);
        params.addParameter("belief",belief);
        params.addParameter("drink",drink);
        params.addParameter("smoke",smoke);
        params.addParameter("children",children);
        params.addParameter("weight",weight);
        params.addParameter("constellation",constellation);
        // As with the other writes, a 2000 reply yields the server's message and any other code
        // yields its message through onError.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logu.e("编辑、修改择偶标准", result);
                if (GetJsonRetcode.getRetcode(result) == 2000) {
                    callBack.onSuccess(GetJsonRetcode.getmsg(result));
                } else {
                    callBack.onError(GetJsonRetcode.getmsg(result));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callBack.onError("编辑、修改择偶标准失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                callBack.onError("编辑、修改择偶标准失败");
            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Saves the self-introduction text under self_introduction and returns the server's message
     * when the retcode is 2000.
     */
    public void unMyjieshao(String userId, String self_introduction, final AsyCallBack callBack) {
        RequestParams params = new RequestParams("http://api.example:81/index.php/Api/Api/self_introduction");
        params.addParameter("userId",userId);
        params.addParameter("self_introduction",self_introduction);
        x.http().get(params, new Callback.CommonCallback<String>() {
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
                callBack.onError("编辑、修改自我介绍失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                callBack.onError("编辑、修改自我介绍失败");
            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Sets the head picture from head_pic and returns the server's message on retcode 2000. Its
     * failure text is the same string as unMyjieshao's.
     */
    public void unPhoto(String userId, String head_pic, final AsyCallBack callBack) {
        RequestParams params = new RequestParams("http://api.example:81/index.php/Api/Api/edit_head_pic");
        params.addParameter("userId",userId);
        params.addParameter("head_pic",head_pic);
        x.http().get(params, new Callback.CommonCallback<String>() {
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
                callBack.onError("编辑、修改自我介绍失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                callBack.onError("编辑、修改自我介绍失败");
            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Saves one of four free-text sections chosen by type, each with its own endpoint and a
     * parameter named after that section. For example, type 1 sends content as career_plan to the
     * career-plan endpoint. type is final so the anonymous callback below can read it after the
     * method returns.
     */
    public void unHomeInfo(String userId, String content, final int type, final AsyCallBack callBack) {
        // Starts as null and is assigned by at most one of the branches below, because type can
        // equal only one of 0 to 3.
        RequestParams params = null;
        if (type == 0) {    //家庭背景

            params = new RequestParams("http://api.example:81/index.php/Api/Api/home_case");
            params.addParameter("home_case", content);
        }
        if (type == 1) {    //事业规划

            params = new RequestParams("http://api.example:81/index.php/Api/Api/career_plan");
            params.addParameter("career_plan", content);
        }
        if (type == 2) {    //情感经历

            params = new RequestParams("http://api.example:81/index.php/Api/Api/emotional_experience");
            params.addParameter("emotional_experience", content);
        }
        if (type == 3) {    //反馈意见

            params = new RequestParams("http://api.example:81/index.php/Api/Api/opinion");
            params.addParameter("opinion", content);
        }
        // userId is added after the branches so that every type shares it. This step needs params
        // to be set, so type must be 0 to 3. For any other value params is still null here, and
        // this call throws NullPointerException before any request is sent.
        params.addParameter("userId", userId);
        x.http().get(params, new Callback.CommonCallback<String>() {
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
                // Both branches pass the same text, so the caller gets a single failure message
                // for all four types.
                if (type == 3) {
                    callBack.onError("编辑、反馈意见,失败");
                } else {
                    callBack.onError("编辑、反馈意见,失败");
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
                if (type == 3) {
                    callBack.onError("编辑、反馈意见,失败");
                } else {
                    callBack.onError("编辑、反馈意见,失败");
                }

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
