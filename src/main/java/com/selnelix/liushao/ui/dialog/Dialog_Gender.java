/*
 * Full-screen picker that reports a gender code through CallBack.back and then closes. The
 * constructor's call to setContentView runs init, which finds the views and sets the title, and
 * then setListener; the listeners need those views to be found first. ivnan reports 2 and ivnv
 * reports 1. Leaving with the top back arrow or the system back key reports 0, so 0 means no
 * choice was made.
 */
package com.selnelix.liushao.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnelix.liushao.R;

public class Dialog_Gender extends Dialog {

    private CallBack callBack;
    private TextView tvtile;
    private ImageView ivback,ivnan,ivnv;

    public Dialog_Gender(Context context, CallBack callBack) {
        super(context, R.style.Dialog);
        this.callBack = callBack;
        setContentView(R.layout.dialog_gender);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        init();
        setListener();
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(wlp);
    }

    /**
     * callBack is called without a null check, so the constructor must receive a non-null one.
     */
    private void setListener() {
         ivback.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 callBack.back(0);
                 dismiss();
             }
         });
         ivnan.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 callBack.back(2);
                 dismiss();
             }
         });

        ivnv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.back(1);
                dismiss();
            }
        });
    }

    private void init() {
        ivback = findViewById(R.id.top_ivback);
        tvtile = findViewById(R.id.top_tvtitle);

        ivnan =  findViewById(R.id.dialog_gender_ivnan);
        ivnv =  findViewById(R.id.dialog_gender_ivnv);

        tvtile.setText(R.string.qingxuanzexingbie);

    }

    @Override
    public void onBackPressed() {
        // The default back handling closes the dialog, and back(0) is still reported afterwards.
        super.onBackPressed();
        callBack.back(0);
    }

    public interface CallBack{
        void back(int gender);
    }
}
