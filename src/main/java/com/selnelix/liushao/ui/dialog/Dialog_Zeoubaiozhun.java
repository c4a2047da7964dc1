/*
 * Edits one piece of text under a caller-supplied title, with a 300-character counter, and returns
 * the trimmed result through CallBack.callBack. The constructor must store etstr and title before
 * setContentView runs, because that method fills the title, counter and field from them. etstr
 * must be non-null, since its length is read there. A TextWatcher keeps etstr and the counter in
 * step with the field, and the submit button passes etstr on only when it is non-empty.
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

import com.selnelix.liushao.R;
import com.selnelix.liushao.util.MyAnimtor;

public class Dialog_Zeoubaiozhun extends Dialog {


    private TextView tvtitle;
    /**
     * etstr starts as the caller's text and, after any edit, holds the field's content trimmed.
     */
    private String etstr,title;
    private TextView tvcount,tvbtn;
    private EditText et;
    private CallBack callBack;

    public Dialog_Zeoubaiozhun(Context context, CallBack callBack, String etstr,String title) {
        super(context, R.style.Dialog);
        this.etstr = etstr;
        this.callBack = callBack;
        this.title =title;
        setContentView(R.layout.dialog_nick_name);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        tvtitle = findViewById(R.id.dialog_name_et_tvtitle);
        tvtitle.setText(title);

        tvcount = findViewById(R.id.dialog_name_et_tvcount);
        tvcount.setText(""+etstr.length()+"/300");
        tvbtn = findViewById(R.id.dialog_name_et_tvbtn);
        et = findViewById(R.id.dialog_name_et);
        et.setText(etstr);
        // Places the cursor after the preset text.
        et.setSelection(etstr.length());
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

            }

            @Override
            public void afterTextChanged(Editable s) {
               etstr = s.toString().trim();
               // The counter uses the untrimmed length while etstr is trimmed: typing "ab " shows
               // 3/300, but etstr is "ab". The counter turns red from 300 on; the text itself is
               // not cut here.
               tvcount.setText(s.length()+"/"+"300");
               if(s.length()>=300){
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
        // An empty value, such as text of only spaces, plays the MyAnimtor animation on the field
        // instead of submitting. Otherwise the text is delivered and the dialog closes.
        if(TextUtils.isEmpty(etstr)){
            MyAnimtor.getAnimator_DX(et).start();
        }else {
            callBack.callBack(etstr);
            dismiss();
        }
    }



    public interface CallBack{
        void callBack(String content);
    }
}
