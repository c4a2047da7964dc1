/*
 * Shows eight radio buttons that describe housing status, pre-checks the one whose index matches
 * the constructor's id, and reports a new choice through CallBack as an index from 0 to 7 with its
 * label text, then closes. The constructor stores callBack and id before calling setContentView,
 * which this class overrides to find the RadioGroup, apply the initial check and attach the
 * listener. show stretches the window to full width once it is displayed.
 */
package com.selnelix.liushao.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;
import android.widget.RadioGroup;

import com.selnelix.liushao.R;

public class Dialog_home_info_renZheng extends Dialog {

    private CallBack callBack;
    private RadioGroup radioGroup;
    private int id;

    public Dialog_home_info_renZheng(Context context, CallBack callBack,int id) {
        super(context, R.style.Dialog);
        this.callBack = callBack;
        // id has to be assigned before setContentView, because the override reads it to pick the
        // initial check; set later, it would still be 0 and the first button would be checked.
        this.id=id;
        setContentView(R.layout.dialog_home_info_renzheng);

    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        radioGroup = (RadioGroup) findViewById(R.id.radiogrount);
        // An id outside 0–7 matches no case, so no button starts checked.
        switch (id) {
            case 0:
                // The initial check happens before setListener attaches the listener, so it
                // neither fires the callback nor dismisses the dialog.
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
            case 7:
                radioGroup.check(R.id.radioButton7);
                break;
        }
        setListener();
    }

    @Override
    public void show() {
        super.show();
        // The width and height are set after super.show(), so they apply to the window that is now
        // on screen.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
    }

    private void setListener() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each button returns the same index the constructor accepts as id, so passing a
                // returned code back in later re-checks that button; for example, radioButton3
                // reports 3.
                switch (checkedId) {
                    case R.id.radioButton:
                        callBack.callBack(0, "已购房");
                        break;
                    case R.id.radioButton1:
                        callBack.callBack(1, "已购房按揭中");
                        break;
                    case R.id.radioButton2:
                        callBack.callBack(2, "父母帮助购房");
                        break;
                    case R.id.radioButton3:
                        callBack.callBack(3, "父母帮助购房，按揭中");
                        break;
                    case R.id.radioButton4:
                        callBack.callBack(4, "和父母合住");
                        break;
                    case R.id.radioButton5:
                        callBack.callBack(5, "计划购房");
                        break;
                    case R.id.radioButton6:
                        callBack.callBack(6, "暂无购房能力");
                        break;
                    case R.id.radioButton7:
                        callBack.callBack(7, "租房");
                        break;
                }
                // dismiss runs for every checked id, including one not in the switch, so the first
                // change closes the dialog.
                dismiss();
            }
        });
    }


    public interface CallBack {
        void callBack(int code, String info);
    }
}
