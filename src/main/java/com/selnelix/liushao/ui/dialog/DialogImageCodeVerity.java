/*
 * Shows a picture verification code fetched from the server and returns the typed answer through
 * CallBack, together with the name the picture was requested under. The constructor stores the
 * callback and then calls the overridden setContentView. That method wires the views and loads the
 * first picture. getCode keeps verifyName matched to the picture on screen, so the pair handed
 * over on OK belongs together. Tapping the picture fetches a new one under a fresh name.
 */
package com.selnelix.liushao.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selnelix.liushao.R;

import org.xutils.x;

public class DialogImageCodeVerity extends Dialog {
    private TextView tvCancle,tvOk,tvContent;
    private ImageView ivImage;
    private CallBack callBack;
    /**
     * The millisecond clock value, as a string, that the current picture was requested under; it
     * is replaced on every reload.
     */
    private String verifyName;
    public DialogImageCodeVerity(Context context, CallBack callBack) {
        super(context, R.style.Dialog);
        this.callBack = callBack;
        setContentView(R.layout.dialog_image_code_verify);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        tvContent = findViewById(R.id.tv_content);
        ivImage = findViewById(R.id.iv_image);
        tvCancle = findViewById(R.id.tv_cancle);
        tvOk = findViewById(R.id.tv_ok);
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = tvContent.getText().toString();
                // Blank input shows a toast and keeps the dialog open; any non-empty text is
                // passed on with the current verifyName, and the dialog then closes.
                if (TextUtils.isEmpty(content)){
                    Toast.makeText(getContext(),"请输入图形验证码",Toast.LENGTH_SHORT).show();
                }else {
                    if (callBack != null){
                        callBack.getCode(verifyName,content);
                    }
                    dismiss();
                }
            }
        });
        getCode();
        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCode();
            }
        });
    }

    private void getCode(){
        // Each call makes a new name and has the xUtils image loader bind the picture requested
        // under that name into ivImage.
        verifyName = String.valueOf(System.currentTimeMillis());
        x.image().bind(ivImage,"http://www.api-host.example:81/index.php/Api/Api/verifyImg?verifyName=" + verifyName);

    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);
    }

    public interface CallBack{
        void getCode(String verifyName,String code);
    }
}
