/*
 * Payment picker that shows a caller-supplied title and two choices, which call CallBack.payAli or
 * CallBack.payWx and then close; cancel only closes. The constructor stores title and callback
 * before it calls the overridden setContentView. That order matters because setContentView reads
 * title to fill the header, which would otherwise stay empty.
 */
package com.selnelix.liushao.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.selnelix.liushao.R;

public class DialogVerityPay extends Dialog {

    private TextView tvTitle,tvAli,tvWx,tvCancle;
    private CallBack callBack;
    private String title;
    public DialogVerityPay(Context context, CallBack callBack,String title) {
        super(context, R.style.Dialog);
        this.callBack = callBack;
        this.title = title;
        setContentView(R.layout.dialog_verity_pay);
    }



    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(title);
        tvAli = findViewById(R.id.tv_ali);
        tvWx = findViewById(R.id.tv_wx);
        tvCancle = findViewById(R.id.tv_cancle);
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvAli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null callback is tolerated here and in the other choice: the dialog still
                // closes.
                if (callBack != null){
                    callBack.payAli();
                }
                dismiss();
            }
        });
        tvWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null){
                    callBack.payWx();
                }
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Each time the dialog is shown, its window is stretched to the full screen width, and its
        // height wraps the content.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);
    }

    public interface CallBack{
        void payAli();
        void payWx();
    }
}
