/*
 * Dialog whose only content is a ProgressBar built in code; a touch outside it does not close it,
 * though the back key still can.
 */
package com.selnelix.liushao.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.selnelix.liushao.R;

/**
 * 请求进行中的转圈提示
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.Dialog);
        setContentView(new ProgressBar(context));
        setCanceledOnTouchOutside(false);
    }
}
