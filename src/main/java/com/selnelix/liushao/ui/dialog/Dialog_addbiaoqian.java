/*
 * Collects a new tag from the user and saves it through XingQuModel.addBiaoqian before returning
 * it through CallBack. Typing updates etstr and a 20-character counter, and shows a warning when
 * ZhengZebiaodashiUtils.IsChinese rejects the text. Submitting repeats that check, then shows the
 * loading dialog while the request runs. The dialog reports the tag and closes only after the
 * model answers with success. On error it stays open so the user can try again.
 */
package com.selnelix.liushao.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.selnelix.liushao.MyAppLication;
import com.selnelix.liushao.R;
import com.selnelix.liushao.model.IModel;
import com.selnelix.liushao.model.XingQuModel;
import com.selnelix.liushao.util.MyAnimtor;
import com.selnelix.liushao.util.To;
import com.selnelix.liushao.util.ZhengZebiaodashiUtils;

public class Dialog_addbiaoqian extends Dialog {
    private LoadingDialog loadingDialog;
    private TextView tvcount,tvbtn,tvover;
    private EditText et;
    private CallBack callBack;
    private XingQuModel model;
    private String etstr,type;
    /**
     * Set by onTextChanged and read by afterTextChanged for the same edit; it is true when the
     * edit replaced exactly one character.
     */
    private boolean isshow = false;
    public Dialog_addbiaoqian(Context context, CallBack callBack, XingQuModel model,String type) {
        super(context, R.style.Dialog);
        this.callBack = callBack;
        this.model = model;
        this.type = type;
        setContentView(R.layout.dialog_addbiaoqian);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        loadingDialog = new LoadingDialog(getContext());
        tvover = findViewById(R.id.dialog_addbiaoqian_tvover);

        tvcount = findViewById(R.id.dialog_addbiaoqian_tvcount);

        tvbtn = findViewById(R.id.dialog_addbiaoqian_tvbtnok);
        et = findViewById(R.id.dialog_addbiaoqian_etbiaoqian);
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
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // before counts the characters replaced by the edit. Deleting a single character
                // gives 1, and typing one new character gives 0.
                if (before == 1){
                    isshow = true;
                }else{
                    isshow = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
               etstr = s.toString().trim();
               tvcount.setText(s.length()+"/"+"20");
                if(s.length()>=20){
                    tvcount.setTextColor(Color.RED);
                }else{
                    tvcount.setTextColor(Color.parseColor("#646464"));
                }
               // Skipping the warning when isshow is true keeps it from appearing while the user
               // deletes one character at a time; every other edit is checked.
               if(!isshow && !ZhengZebiaodashiUtils.IsChinese(etstr)){
                   To.ss(tvbtn,"为了您的标签美观，请不要输入汉子以外的字符");
               }
            }
        });
        tvbtn.setOnClickListener(new View.OnClickListener() {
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

    private void toTiJiao() {
        // An empty tag only animates the field, and text that fails the IsChinese check shows the
        // same warning as typing does.
        if(TextUtils.isEmpty(etstr)){
            MyAnimtor.getAnimator_DX(et).start();
        }else if(!ZhengZebiaodashiUtils.IsChinese(etstr.trim())){
            To.ss(tvbtn,"为了您的标签美观，请不要输入汉子以外的字符");
        }else {
            loadingDialog.show();
            // The tag is saved for the user id held by MyAppLication, under the type given to the
            // constructor.
            model.addBiaoqian(type, MyAppLication.getUser_2().getData().getUserId(), etstr, new IModel.AsyCallBack() {
                @Override
                public void onSuccess(Object object) {
                    loadingDialog.dismiss();
                   // On success the steps run in this order: hide the loading dialog, report the
                   // tag, close this dialog, then hand the response object to To.dd.
                   callBack.callBack(etstr);
                    dismiss();

                    To.dd(object);
                }

                @Override
                public void onError(Object object) {
                    // On failure only the loading dialog closes, so the entered tag stays in the
                    // field.
                    To.oo(object);
                    loadingDialog.dismiss();
                }
            });


        }
    }



    public interface CallBack{
        void callBack(String content);
    }
}
