/*
 * Edits the user's self-introduction: the text arrives in the "jieshao" extra, a counter shows its
 * length against 350, and saving sends it to the server. On success the screen returns result code
 * 5 with the saved text under "jieshao" in the same intent.
 */
package com.selnelix.liushao.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnelix.liushao.MyAppLication;
import com.selnelix.liushao.R;
import com.selnelix.liushao.model.IModel;
import com.selnelix.liushao.model.MyModel;
import com.selnelix.liushao.ui.dialog.LoadingDialog;
import com.selnelix.liushao.util.To;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

//个人简介
public class ZiwoJieShaoActivity extends BaseActivity {

    @ViewInject(R.id.top_ivback)
    private ImageView ivback;
    @ViewInject(R.id.top_tvtitle)
    private TextView tvtitle;
    @ViewInject(R.id.top_tvtitle_ri)
    private TextView tvtitle_ri;
    @ViewInject(R.id.activity_ziwojieshao_et)
    private EditText et;
    @ViewInject(R.id.activity_ziwojieshao_tvnuimber)
    private TextView tvnumber;
    @ViewInject(R.id.top_top)
    private LinearLayout llTop;

    private String text;
    private MyModel model;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ziwo_jie_shao);
        x.view().inject(this);
        setActionbar(llTop, null);
        init();
        setListener();
        // setListener runs first so this setText goes through the watcher, which sets the counter
        // and text at once. The caller must pass the "jieshao" extra, because text.length() is
        // read on the next line.
        et.setText(text);
        et.setSelection(text.length());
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
                // Text up to 349 characters shows a grey counter, and 350 or more shows it in red.
                // Nothing here stops typing past 350.
                tvnumber.setText(s.length() + "/350");
                if (s.length()<350){
                    tvnumber.setTextColor(Color.parseColor("#646464"));
                }else{
                    tvnumber.setTextColor(Color.RED);
                }
                text = s.toString();
            }
        });

        tvtitle_ri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text is never sent. The check reads text, the field the watcher keeps
                // current.
                if (TextUtils.isEmpty(text)) {
                    To.oo("您还没输入文字");
                } else {
                    loadingDialog.show();
                    model.unMyjieshao(MyAppLication.getUser_2().getData().getUserId(), text, new IModel.AsyCallBack() {
                        @Override
                        public void onSuccess(Object object) {
                            To.dd(object);
                            // The launching intent is reused to return the new text, so the caller
                            // can show it without fetching it again.
                            Intent in = getIntent();
                            in.putExtra("jieshao",text);
                            setResult(5,in);
                            finish();
                            loadingDialog.dismiss();
                        }

                        @Override
                        public void onError(Object object) {
                            loadingDialog.dismiss();
                        }
                    });
                }
            }
        });
    }



    private void init() {
        text = getIntent().getStringExtra("jieshao");
        tvtitle.setText(R.string.ziwojieshao);
        tvtitle_ri.setText(R.string.baocun);
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        model = new MyModel();
        loadingDialog = new LoadingDialog(this);
    }
}
