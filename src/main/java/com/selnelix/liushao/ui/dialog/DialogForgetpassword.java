/*
 * Password-reset dialog. The user enters a phone number, requests an SMS code, then submits the
 * code and a new password. Requests go through the supplied LoginModel: loadUnpasCode for the code
 * and unPas for the reset, each answering through an IModel.AsyCallBack. The caller's
 * LoadingDialog is shown only around the reset. On success the phone and new password go to
 * CallBack.onClick and the dialog closes; an empty field instead gets the MyAnimtor.getAnimator_DX
 * animation and no request is sent.
 */
package com.selnelix.liushao.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.selnelix.liushao.R;
import com.selnelix.liushao.model.IModel;
import com.selnelix.liushao.model.LoginModel;
import com.selnelix.liushao.util.MyAnimtor;
import com.selnelix.liushao.util.Time_down;
import com.selnelix.liushao.util.To;

/**
 * 找回密码：手机号 → 短信验证码 → 新密码，成功后把手机号和新密码交给登录页
 */
public class DialogForgetpassword extends Dialog {

    /**
     * Number to prefill; it must be non-null, because its length places the cursor.
     */
    private String phone;
    private LoginModel model;
    private LoadingDialog loadingDialog;
    private CallBack callBack;
    private EditText etphone, etcode, etpas;
    private TextView tvcode, tvok, tvover;

    public DialogForgetpassword(Context context, String phone, LoginModel model, LoadingDialog loadingDialog, CallBack callBack) {
        super(context, R.style.Dialog);
        this.phone = phone;
        this.model = model;
        this.loadingDialog = loadingDialog;
        this.callBack = callBack;
        // This runs the override below, which reads phone, so the fields must be assigned before
        // it.
        setContentView(R.layout.dialog_forget_password);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        etphone = (EditText) findViewById(R.id.dialog_forget_etphone);
        etcode = (EditText) findViewById(R.id.dialog_forget_etcode);
        etpas = (EditText) findViewById(R.id.dialog_forget_etpas);
        tvcode = (TextView) findViewById(R.id.dialog_forget_tvcode);
        tvok = (TextView) findViewById(R.id.dialog_forget_tvok);
        tvover = (TextView) findViewById(R.id.dialog_forget_tvover);
        etphone.setText(phone);
        // Puts the cursor after the prefilled number.
        etphone.setSelection(phone.length());
        setListener();
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
    }

    private void setListener() {
        tvcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCode();
            }
        });
        tvok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toTiJiao();
            }
        });
        tvover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    //获取短信验证码，成功后倒计时60秒
    private void getCode() {
        // The input is trimmed first, so an entry of only spaces counts as empty.
        String ph = etphone.getText().toString().trim();
        if (TextUtils.isEmpty(ph)) {
            MyAnimtor.getAnimator_DX(etphone).start();
            return;
        }
        model.loadUnpasCode(ph, new IModel.AsyCallBack() {
            @Override
            public void onSuccess(Object object) {
                // The countdown starts only after the code request succeeds; Time_down gets 60000
                // ms in total, 1000 ms steps and the code button.
                new Time_down(60000, 1000, tvcode).start();
                // The success object is passed to To.oo as is.
                To.oo(object);
            }

            @Override
            public void onError(Object object) {
                To.oo(object);
            }
        });
    }

    //提交新密码
    private void toTiJiao() {
        // The values are final so the anonymous callback can still use them after this method
        // returns.
        final String ph = etphone.getText().toString().trim();
        String code = etcode.getText().toString().trim();
        final String pas = etpas.getText().toString().trim();
        // Fields are checked top to bottom; only the first empty one is animated, and no request
        // is made.
        if (TextUtils.isEmpty(ph)) {
            MyAnimtor.getAnimator_DX(etphone).start();
        } else if (TextUtils.isEmpty(code)) {
            MyAnimtor.getAnimator_DX(etcode).start();
        } else if (TextUtils.isEmpty(pas)) {
            MyAnimtor.getAnimator_DX(etpas).start();
        } else {
            loadingDialog.show();
            model.unPas(ph, code, pas, new IModel.AsyCallBack() {
                @Override
                public void onSuccess(Object object) {
                    // The loading dialog is hidden first in both branches, so it does not stay up
                    // after the reply.
                    loadingDialog.dismiss();
                    To.oo(object);
                    // The trimmed values, not the raw field text, go to the caller before this
                    // dialog closes.
                    callBack.onClick(ph, pas);
                    dismiss();
                }

                @Override
                public void onError(Object object) {
                    loadingDialog.dismiss();
                    To.oo(object);
                }
            });
        }
    }

    public interface CallBack {
        void onClick(String phone, String pas);
    }
}
