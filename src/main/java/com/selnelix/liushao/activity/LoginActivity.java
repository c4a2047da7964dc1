/*
 * Decides where the start screen goes when automatic login is switched on in saved preferences. It
 * starts three asynchronous requests with the stored phone, password and user id: a login, a
 * payment-verification check and a profile and photo status check. Each callback records its
 * outcome in a result flag, sets a matching ready flag, and then calls toNextPage. toNextPage acts
 * only once all three ready flags are set, so the replies can arrive in any order. The static
 * intense field lets the detailed login screen close this one after its own login.
 */
package com.selnelix.liushao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.selnelix.liushao.MyAppLication;
import com.selnelix.liushao.R;
import com.selnelix.liushao.entity.User;
import com.selnelix.liushao.model.IModel;
import com.selnelix.liushao.model.LoginModel;
import com.selnelix.liushao.model.VerifyModel;
import com.selnelix.liushao.util.GetJsonRetcode;
import com.selnelix.liushao.util.SpService;

//此类集三种登录判定于一体 根据得到的返回值进行适当的跳转工作
public class LoginActivity extends BaseActivity {
    private ImageView iv;
    private LinearLayout ll;
    /**
     * Result flags written by the callbacks. isPicLoaded changes only when the profile response
     * holds a readable data object; otherwise it keeps its previous value.
     */
    boolean isLogin = false;
    boolean isVerify = false;
    boolean isUploaded = false;
    boolean isPicLoaded = false;
    /**
     * Ready flags: each turns true when its request answers, with success or error.
     */
    boolean loginReady = false;
    boolean verifyReady = false;
    boolean uploadReady = false;
    /**
     * Holds the live instance from onCreate until onDestroy, so LoginInfoActivity can finish this
     * screen after a manual login.
     */
    public static LoginActivity intense;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        intense = this;
        iv = (ImageView) findViewById(R.id.activity_login_iv);
        ll = (LinearLayout) findViewById(R.id.activity_login_ll);
        // Initialised before any request starts, so that loinCheck can report the login to the
        // same analytics instance.
        TalkingDataAppCpa.init(this, "YOUR_TALKINGDATA_APP_ID", "腾讯应用宝");
        automatilogon();
    }

    private void automatilogon() {
        // With automatic login off, no request starts and the screen just shows its buttons.
        boolean isAut = SpService.getSP().isAutomatic();
        if (isAut) {
            String phone = SpService.getSP().getphone();
            String pas = SpService.getSP().getpas();
            String userId = SpService.getSP().getUserid();
            // All three requests start back to back, and their replies may come back in any order.
            loinCheck(phone, pas);
            payVertify(phone);
            messageVertify(userId);
        }
    }

    private void messageVertify(String userId) {
        new VerifyModel().toCheckUserInfo(userId, new IModel.AsyCallBack() {
            @Override
            public void onSuccess(Object object) {
                JSONObject jsonObject = JSON.parseObject(object.toString());
                int retcode = jsonObject.getInteger("retcode");
                //判断data里的数据时候为null
                try {
                    // Any exception here, such as a missing data object or field, lands in the
                    // catch, which counts the profile as not uploaded.
                    JSONObject data = jsonObject.getJSONObject("data");
                    int picNum = data.getInteger("picnum");
                    int education = data.getInteger("education");
                    int status = data.getInteger("status");
                    // A picnum of 3 sets isPicLoaded, while 0 or less clears it. Only a status of
                    // exactly 1 sets isUploaded.
                    if (picNum > 0)
                        isPicLoaded = true;
                    else
                        isPicLoaded = false;
                    if (status == 1)
                        isUploaded = true;
                    else
                        isUploaded = false;
                    // The ready flag is set after both result flags so that toNextPage reads final
                    // values.
                    uploadReady = true;
                    toNextPage();
                } catch (Exception e) {
                    uploadReady = true;
                    isUploaded = false;
                    toNextPage();
                }
            }

            @Override
            public void onError(Object object) {
                isUploaded = false;
                uploadReady = true;
                toNextPage();
            }
        });
    }

    private void payVertify(String phone) {
        new VerifyModel().getVerifyState(phone, new IModel.AsyCallBack() {
            @Override
            public void onSuccess(Object object) {
                // code 1, or code 0 with status 1, counts as verified, and code 0 with status 0
                // does not. Any other pair leaves isVerify unchanged but still marks the check
                // ready.
                if (GetJsonRetcode.getIntValue("code", object.toString()) == 1) {
                    isVerify = true;
                    Log.d("ceshi", "是老会员用户（付费认证过）");
                } else if (GetJsonRetcode.getIntValue("code", object.toString()) == 0 && GetJsonRetcode.getIntValue("status", object.toString()) == 1) {
                    isVerify = true;
                    Log.d("ceshi", "是新用户（没有付费认证 开关开启 不需要付费认证）");
                } else if (GetJsonRetcode.getIntValue("code", object.toString()) == 0 && GetJsonRetcode.getIntValue("status", object.toString()) == 0) {
                    isVerify = false;
                    Log.d("ceshi", "是新用户（没有付费认证 开关关闭 需要付费认证）");
                }
                verifyReady = true;
                toNextPage();
            }

            @Override
            public void onError(Object object) {
                isVerify = false;
                verifyReady = true;
                toNextPage();
            }
        });
    }

    private void loinCheck(String phone, String pas) {
        // The login request is sent only when both the stored phone and the stored password are
        // non-empty.
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(pas)) {
            LoginModel model = new LoginModel();
            model.toLogin(phone, pas, new IModel.AsyCallBack() {
                @Override
                public void onSuccess(Object object) {
                    TalkingDataAppCpa.onLogin(phone);
                    User user = (User) object;
                    // Stores the returned id, name, token and vip status together with the phone
                    // and password that were used.
                    SpService.getSP().saveUid(user.getData().getUserId(), user.getData().getUser_name(), phone, pas, user.getData().getR_token(), user.getData().getVip_status());
                    MyAppLication.setUser(user);
                    isLogin = true;
                    loginReady = true;
                    toNextPage();
                }

                @Override
                public void onError(Object object) {
                    loginReady = true;
                    isLogin = false;
                    toNextPage();
                }
            });
        }
    }
    private void toNextPage() {
        if (loginReady && verifyReady && uploadReady) {
            // Example: with login ok, verified and status not 1, only the last branch matches and
            // opens UserinfoVerifyActivity. If login failed, no branch matches and the screen
            // stays.
            if (isLogin && isVerify && isUploaded && isPicLoaded) {
                Log.d("ceshi", "login: 登录成功，付费认证，信息认证，图片上传");
                startActivity(new Intent(LoginActivity.this,MainActivity.class));
                finish();
            } else if (isLogin && !isVerify) {
                Log.d("ceshi", "login: 登录成功，未付费认证");
                startActivity(new Intent(this, VerifyActivity.class));
                finish();
            } else if (isLogin && isVerify && isUploaded && !isPicLoaded) {
                Log.d("ceshi", "login: 登录成功，付费认证，信息认证，未上传图片");
                Intent intent = new Intent(this, AddPhotoActivity.class);
                intent.putExtra("from","VERIFY");
                startActivity(intent);
                finish();
            } else if (isLogin && isVerify && !isUploaded) {
                Log.d("ceshi", "login: 登录成功，付费认证，未信息认证");
                startActivity(new Intent(this, UserinfoVerifyActivity.class));
                finish();
            }
        }
    }

    public void gUang(View view) {
        startActivity(new Intent(this, MainActivityAppreciate.class));
    }

    public void login(View view) {
        startActivity(new Intent(this, LoginInfoActivity.class));
    }

    public void register(View view) {
        startActivity(new Intent(this, RegisterActivity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the field only if it still points to this instance, so a newer instance stays
        // registered.
        if (intense == this) {
            intense = null;
        }
    }
}
