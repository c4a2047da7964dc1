/*
 * Edits one line of text in a dialog whose heading comes from the title argument. The constructor
 * stores the starting text and title, then setContentView fills in both, puts the cursor at the
 * end and wires the listeners. A TextWatcher keeps etstr as the trimmed current text and updates
 * an "n/10" counter. Tapping the button submits: an empty value starts an animation on the field
 * from MyAnimtor, and anything else goes to CallBack before the dialog closes.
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

public class Dialog_nick_name extends Dialog {

    private String etstr;
    private EditText et;
    private TextView tvcount;
    private CallBack callBack;
    private TextView tvbtn;
    private TextView tvtitle;
    private String title;


    public Dialog_nick_name(Context context, CallBack callBack, String etstr, String title) {
        super(context, R.style.Dialog);
        // etstr must not be null, because setContentView calls etstr.length() on it.
        this.etstr = etstr;
        this.callBack = callBack;
        this.title=title;
        setContentView(R.layout.dialog_nick_name);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        tvtitle= (TextView) findViewById(R.id.dialog_name_et_tvtitle);
        tvtitle.setText(title);
        tvcount = (TextView) findViewById(R.id.dialog_name_et_tvcount);
        tvbtn = (TextView) findViewById(R.id.dialog_name_et_tvbtn);
        et = (EditText) findViewById(R.id.dialog_name_et);
        et.setText(etstr);
        // Putting the selection at etstr.length() places the cursor after the prefilled text.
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

        // The watcher is added after et.setText, so the prefill does not trigger it, and the
        // counter stays as the layout set it until the first edit.
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // etstr is trimmed but the counter uses the raw length, so "  ab " shows 5/10 and
                // submits "ab"; input made only of spaces counts as empty.
                etstr = s.toString().trim();
                tvcount.setText(s.length() + "/10");
                // The counter turns red at 10 characters or more and returns to grey below that.
                if (s.length() >= 10) {
                    tvcount.setTextColor(Color.RED);
                } else {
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
        // etstr still holds the constructor value until the first edit, so an unedited prefill
        // that is not empty is submitted as given, without trimming.
        if (TextUtils.isEmpty(etstr)) {
            MyAnimtor.getAnimator_DX(et).start();
        } else {
            callBack.callBack(etstr);
            dismiss();
        }
    }

    public interface CallBack {
        void callBack(String nickName);
    }
}
