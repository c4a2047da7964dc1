/*
 * Bottom-sheet dialog with two share choices and a close button. The constructor stores the
 * callback and inflates the layout, and the overridden setContentView wires the buttons. show
 * stretches the window across the bottom with an animation. Choosing weixin passes 0 and QQ passes
 * 1 to the callback after the dialog closes; the third button only closes it.
 */
package com.selnelix.liushao.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.selnelix.liushao.R;

/**
 * 分享方式选择：微信 → 0，QQ → 1
 */
public class DaiLogweixinfenxiang extends Dialog {

    private Callback callback;
    private TextView tvweixin, tvqq, tvover;

    public DaiLogweixinfenxiang(Context context, Callback callback) {
        super(context, R.style.Dialog);
        this.callback = callback;
        // This call goes through the override below, which finds and wires the buttons.
        setContentView(R.layout.dialog_weixin_fenxiang);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        tvweixin = (TextView) findViewById(R.id.dialog_fenxiang_tvweixin);
        tvqq = (TextView) findViewById(R.id.dialog_fenxiang_tvqq);
        tvover = (TextView) findViewById(R.id.dialog_fenxiang_tvover);
        tvweixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit(0);
            }
        });
        tvqq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit(1);
            }
        });
        tvover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * The dialog is dismissed before the callback runs; with a null callback the choice is
     * dropped.
     */
    private void submit(int type) {
        dismiss();
        if (callback != null) {
            callback.onSubmit(type);
        }
    }

    @Override
    public void show() {
        super.show();
        // Window attributes are applied after super.show(): full width, content height, pinned to
        // the bottom edge.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
    }

    public interface Callback {
        void onSubmit(int type);
    }
}
