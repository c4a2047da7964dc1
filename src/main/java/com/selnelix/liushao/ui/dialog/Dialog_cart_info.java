/*
 * Single-choice list of seven car-related options. The caller passes the index of the current
 * choice and receives the new one through CallBack. setContentView checks the matching radio
 * button before setListener attaches the change listener, so the preselection does not fire the
 * callback. Any later change reports an index, a flag and a label, then closes the dialog.
 */
package com.selnelix.liushao.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;
import android.widget.RadioGroup;

import com.selnelix.liushao.R;

public class Dialog_cart_info extends Dialog {

    private RadioGroup radioGroup;
    private int id;
    private CallBack callBack;
    public Dialog_cart_info(Context context, CallBack callBack,int id) {
        super(context, R.style.Dialog);
        this.callBack = callBack;
        this.id = id;

        setContentView(R.layout.dialog_cart_info);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        radioGroup = findViewById(R.id.radiogrount);
        // Indices 0 to 6 select radioButton to radioButton6 in order. Any other index, such as -1,
        // leaves nothing checked, so any choice then counts as a change.
        switch (id){
            case 0:
                radioGroup.check(R.id.radioButton);
                break;
            case 1:
                radioGroup.check(R.id.radioButton1);
                break;
            case 2:
                radioGroup.check(R.id.radioButton2);
                break;
            case 3:
                radioGroup.check(R.id.radioButton3);
                break;
            case 4:
                radioGroup.check(R.id.radioButton4);
                break;
            case 5:
                radioGroup.check(R.id.radioButton5);
                break;
            case 6:
                radioGroup.check(R.id.radioButton6);
                break;
        }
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
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Indices 0 to 3 send flag 1, and 4 to 6 send flag 0. For example, tapping
                // radioButton5 calls callBack with 5, 0 and that option's label.
                switch (checkedId){
                    case R.id.radioButton:
                        callBack.callBack(0,1,"已购车");
                        break;
                    case R.id.radioButton1:
                        callBack.callBack(1,1,"已购车按揭中");
                        break;
                    case R.id.radioButton2:
                        callBack.callBack(2,1,"父母帮助购车");
                        break;
                    case R.id.radioButton3:
                        callBack.callBack(3,1,"父母帮助购车，按揭中");
                        break;
                    case R.id.radioButton4:
                        callBack.callBack(4,0,"暂无购车能力");
                        break;
                    case R.id.radioButton5:
                        callBack.callBack(5,0,"摇号中");
                        break;
                    case R.id.radioButton6:
                        callBack.callBack(6,0,"计划购车");
                        break;
                }
                // Closes after any change. Tapping the button that is already checked raises no
                // change, so the dialog then stays open.
                dismiss();
            }
        });


    }

    public interface CallBack{

        void callBack(int id, int flag,String titile);

    }
}
