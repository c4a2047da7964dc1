/*
 * Logs in with a typed phone and password, then runs the same three-way gate as the start screen.
 * A successful login starts the payment-verification and profile checks. toNextPage waits for all
 * three ready flags, then dismisses the loading dialog, opens the matching screen, and finishes
 * both this screen and the start screen. A successful payment-check reply also prepends the phone
 * to a comma-separated history and turns on automatic login for later launches. That history,
 * capped at 50 entries, feeds the phone field's suggestions.
 */
package com.selnelix.liushao.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selnelix.liushao.MyAppLication;
import com.selnelix.liushao.R;
import com.selnelix.liushao.entity.User;
import com.selnelix.liushao.model.IModel;
import com.selnelix.liushao.model.LoginModel;
import com.selnelix.liushao.model.VerifyModel;
import com.selnelix.liushao.ui.dialog.DialogForgetpassword;
import com.selnelix.liushao.ui.dialog.LoadingDialog;
import com.selnelix.liushao.util.GetJsonRetcode;
import com.selnelix.liushao.util.MyAnimtor;
import com.selnelix.liushao.util.SpService;
import com.selnelix.liushao.util.To;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class LoginInfoActivity extends BaseActivity {
    @ViewInject(R.id.top_top)
    private LinearLayout lltop;
    @ViewInject(R.id.top_ivback)
    private ImageView ivback;
    @ViewInject(R.id.top_tvtitle)
    private TextView tvtitle;
    @ViewInject(R.id.activity_login_info_etphone)
    private AutoCompleteTextView etphone;
    @ViewInject(R.id.activity_login_info_etpas)
    private EditText etpas;
    @ViewInject(R.id.activity_login_info_ivv)
    private ImageView iv;
    private LoginModel model;
    private LoadingDialog loadingDialog;
    private DialogForgetpassword dialogForgetpassword;
    /**
     * Result flags; isPicLoader is updated only when the profile response has a readable data
     * object.
     */
    boolean isLogin = false;
    boolean isVerify = false;
    boolean isUploaded = false;
    boolean isPicLoader = false;
    /**
     * Ready flags; navigation waits until all three are true.
     */
    boolean loginReady = false;
    boolean verifyReady = false;
    boolean uploadReady = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_info);
        x.view().inject(this);
        setActionbar(lltop, null);
        init();
    }

    @Override
    public void setActionbar(LinearLayout lltop, Drawable drawable) {
        // When getBUILD() returns 0, the top bar gets a fixed height of 40, which LayoutParams
        // reads as pixels.
        if (getBUILD() == 0) {
            if (lltop != null) {
                lltop.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 40));
            }
        }
        // A drawable makes the bar background fully transparent. init passes null, so this step is
        // skipped here.
        if (drawable != null) {
            lltop.getBackground().setAlpha(0);
        }
    }

    private void init() {
        tvtitle.setText(R.string.title_activity_login);
        ivback.setOnClickListener(onClickListener);
        model = new LoginModel();
        loadingDialog = new LoadingDialog(this);
        initAutoComplete("history", etphone);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume and overwrites the fields with the saved phone and password,
        // putting the cursor at the end.
        etphone.setText(SpService.getSP().getphone());
        etpas.setText(SpService.getSP().getpas());
        etphone.setSelection(etphone.getText().length());
        etpas.setSelection(etpas.getText().length());
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.top_ivback:
                    LoginInfoActivity.this.finish();
                    break;
            }
        }
    };

    public void ivimage(View view) {
        // Only the exact visible-password type counts as shown. Hiding sets CLASS_TEXT plus
        // PASSWORD, which never equals that type, so the next tap shows the text again.
        if (etpas.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
            iv.setSelected(false);
            etpas.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            iv.setSelected(true);
            etpas.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
        // Moves the cursor back to the end after the input type changes.
        etpas.setSelection(etpas.getText().length());
    }

    public void toregister(View view) {
        startActivity(new Intent(this, RegisterActivity.class));
    }

    public void addpas(View view) {
        // The dialog gets the trimmed current phone, the shared model and the loading dialog. Its
        // callback writes the phone and password it returns into the fields.
        dialogForgetpassword = new DialogForgetpassword(this, etphone.getText().toString().trim(), model, loadingDialog, new DialogForgetpassword.CallBack() {
            @Override
            public void onClick(String phone, String pas) {
                etphone.setText(phone);
                etpas.setText(pas);
            }
        });
        dialogForgetpassword.show();

    }

    public void tologin(View view) {
        final String phone = etphone.getText().toString().trim();
        final String pas = etpas.getText().toString().trim();
        // Checks the phone first, so an empty phone shakes only the phone field even when the
        // password is empty too.
        if (TextUtils.isEmpty(phone)) {
            MyAnimtor.getAnimator_DX(etphone).start();
        } else if (TextUtils.isEmpty(pas)) {
            MyAnimtor.getAnimator_DX(etpas).start();
        } else {
            loadingDialog.show();
            model.toLogin(phone, pas, new IModel.AsyCallBack() {
                @Override
                public void onSuccess(Object object) {
                    User user = (User) object;
                    // Saves the mobile number from the response, not the typed phone, together
                    // with the typed password.
                    SpService.getSP().saveUid(user.getData().getUserId(), user.getData().getUser_name(), user.getData().getMobile(), pas, user.getData().getR_token(), user.getData().getVip_status());
                    MyAppLication.setUser(user);
                    // Both checks start before loginReady is set. Their callbacks also call
                    // toNextPage, so whichever of the three replies comes last passes the gate.
                    payVertify(user.getData().getMobile());
                    messageVertify(user.getData().getUserId());
                    isLogin = true;
                    loginReady = true;
                    toNextPage();
                }

                @Override
                public void onError(Object object) {
                    // On failure only loginReady is set, so the gate stays closed and the user
                    // remains here with the error shown.
                    To.oo(object);
                    loadingDialog.dismiss();
                    loginReady=true;
                    isLogin=false;
                    toNextPage();
                }
            });
        }
    }

    private void messageVertify(String userId) {
        new VerifyModel().toCheckUserInfo(userId, new IModel.AsyCallBack() {
            @Override
            public void onSuccess(Object object) {
                // Same parsing as the start screen: any exception from a missing data object or
                // field marks the profile as not uploaded.
                JSONObject jsonObject = JSON.parseObject(object.toString());
                int retcode = jsonObject.getInteger("retcode");
                //判断data里的数据时候为null
                try {
                    JSONObject data = jsonObject.getJSONObject("data");
                    int picnum = data.getInteger("picnum");
                    int education = data.getInteger("education");
                    int status = data.getInteger("status");
                    // A picnum of 2 sets isPicLoader, while 0 clears it. Only a status of 1 sets
                    // isUploaded.
                    if (picnum > 0)
                        isPicLoader = true;
                    else
                        isPicLoader = false;
                    if (status == 1)
                        isUploaded = true;
                    else
                        isUploaded = false;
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
                // code 1, or code 0 with status 1, means verified, and code 0 with status 0 means
                // not verified. Other values leave isVerify as it was.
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
                // Runs on any successful reply, whatever the verification outcome. On error,
                // neither the history nor the automatic login is saved.
                saveHistory("history", etphone);
                SpService.getSP().saveAutomatic(true);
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

    private void toNextPage() {
        if (loginReady && verifyReady && uploadReady) {
            // The dialog shown in tologin is dismissed here, only once all three replies are in.
            loadingDialog.dismiss();
            // Once isLogin is true, these four branches cover every combination of the other three
            // flags.
            if (isLogin && isVerify && isUploaded && isPicLoader) {
                Log.d("ceshi", "login: 登录成功，付费认证，信息认证，图片上传");
                startActivity(new Intent(LoginInfoActivity.this, MainActivity.class));
            } else if (isLogin && !isVerify) {
                Log.d("ceshi", "login: 登录成功，未付费认证");
                startActivity(new Intent(this, VerifyActivity.class));
            } else if (isLogin && isVerify && isUploaded && !isPicLoader) {
                Log.d("ceshi", "login: 登录成功，付费认证，信息认证，未上传图片");
                Intent intent = new Intent(this, AddPhotoActivity.class);
                intent.putExtra("from", "VERIFY");
                startActivity(intent);
            } else if (isLogin && isVerify && !isUploaded) {
                Log.d("ceshi", "login: 登录成功，付费认证，未信息认证");
                startActivity(new Intent(this, UserinfoVerifyActivity.class));
            }
            // This screen finishes right after the chosen screen starts, so back navigation does
            // not return to the login form.
            this.finish();
            // null once the start screen was destroyed (it clears it then)
            if (LoginActivity.intense != null) {
                LoginActivity.intense.finish();
            }
        }
    }

    /**
     * Reads the comma-joined history under key history in network_url. An empty store splits into
     * a single empty entry, and trailing empty pieces are dropped, so "c,b," gives two entries.
     */
    private void initAutoComplete(String field, AutoCompleteTextView auto) {
        SharedPreferences preferences = getSharedPreferences(
                "network_url", MODE_PRIVATE);
        String longhistory = preferences.getString("history", "");
        String[] hisArrays = longhistory.split(",");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_dropdown_item_1line, hisArrays);
        // Keeps only the first 50 entries, which are the newest because saveHistory prepends.
        if (hisArrays.length > 50) {
            String[] newArrays = new String[50];
            System.arraycopy(hisArrays, 0, newArrays, 0, 50);
            adapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_dropdown_item_1line, newArrays);
        }
        auto.setAdapter(adapter);
        auto.setDropDownHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // Suggestions appear after one typed character, and gaining focus opens the dropdown at
        // once.
        auto.setThreshold(1);
        auto.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                AutoCompleteTextView view = (AutoCompleteTextView) v;
                if (hasFocus) {
                    view.showDropDown();
                }
            }
        });
    }

    private void saveHistory(String field, AutoCompleteTextView auto) {
        String text = auto.getText().toString();
        SharedPreferences sp = getSharedPreferences("network_url",
                Context.MODE_PRIVATE);
        String longhistory = sp.getString(field, "");
        // Prepends "text," unless that piece already occurs. Example: stored "b,a," with text c
        // becomes "c,b,a,".
        if (!longhistory.contains(text + ",")) {
            StringBuilder sb = new StringBuilder(longhistory);
            sb.insert(0, text + ",");
            // commit writes synchronously, so the next initAutoComplete sees the new entry.
            sp.edit().putString("history", sb.toString()).commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
