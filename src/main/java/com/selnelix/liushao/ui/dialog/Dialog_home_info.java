/*
 * Edits a text value for the current user and saves it through MyModel.unHomeInfo before returning
 * it through CallBack. The constructor's arguments supply the title (id is a string resource), the
 * field's starting text (etstr) and the type passed to the model. All of them are stored before
 * setContentView reads them. Typing keeps etstr and a 350-character counter current. Submitting an
 * empty value animates the field; anything else shows the loading dialog and waits for the model.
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
import com.selnelix.liushao.model.MyModel;
import com.selnelix.liushao.util.MyAnimtor;
import com.selnelix.liushao.util.To;

public class Dialog_home_info extends Dialog {

    private TextView tvtitle;
    /**
     * id is a string resource shown as the title; type is forwarded unchanged to unHomeInfo.
     */
    private int type,id;
    private String etstr;
    private TextView tvcount,tvbtn;
    private EditText et;
    private MyModel model;
    private LoadingDialog loadingDialog;
    private CallBack callBack;
    public Dialog_home_info(Context context, int id, int type, CallBack callBack, MyModel model,String etstr) {
        super(context, R.style.Dialog);
        this.id = id;
        this.type = type;
        this.callBack = callBack;
        this.model = model;
        this.etstr = etstr;
        setContentView(R.layout.dialog_home_info);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        tvtitle = findViewById(R.id.dialog_home_info_tvtitle);
        tvcount = findViewById(R.id.dialog_home_info_tvcount);
        tvbtn = findViewById(R.id.dialog_home_info_tvbtn);
        et = findViewById(R.id.dialog_home_info_et);
        tvtitle.setText(id);
        // The watcher is attached after this setText, so the starting text fills the field without
        // updating the counter. It also stays in etstr untrimmed until the first edit.
        et.setText(etstr);
        et.setSelection(et.getText().length());
        setListener();
        // Creating it after the listeners are attached is enough, because it is used only once a
        // submission starts.
        loadingDialog  = new LoadingDialog(getContext());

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

            }

            @Override
            public void afterTextChanged(Editable s) {
               etstr = s.toString().trim();
                // Counts the untrimmed field, so "ab " shows 3/350 while etstr is "ab". The
                // counter turns red from 350 on, but the text is not cut here.
                tvcount.setText(s.length()+"/"+"350");
               if(s.length()>=350){
                   tvcount.setTextColor(Color.RED);
               }else{
                   tvcount.setTextColor(Color.parseColor("#646464"));
               }
            }
        });
        tvbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toTiJiao();
            }
        });
    }

    private void toTiJiao() {

        if(TextUtils.isEmpty(etstr)){
            MyAnimtor.getAnimator_DX(et).start();
        }else{
            loadingDialog.show();
            // Saved under the user id held by MyAppLication, with etstr and the constructor's
            // type.
            model.unHomeInfo(MyAppLication.getUser_2().getData().getUserId(), etstr, type, new IModel.AsyCallBack() {
                @Override
                public void onSuccess(Object object) {
                    loadingDialog.dismiss();
                    // On success the dialog closes before the callback receives etstr. On error
                    // the loading dialog closes and the text stays in the field for another try.
                    dismiss();
                    callBack.callBack(etstr);
                    To.dd(object);
                }

                @Override
                public void onError(Object object) {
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
