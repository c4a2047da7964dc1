/*
 * Shows a two-wheel range picker pinned to the bottom of the screen, for one of three numeric
 * kinds chosen by the type string "身高", "年龄" or "体重". The first wheel holds "不限" followed by the
 * values of that kind. Picking a number fills the second wheel with values from that number up to
 * the kind's maximum, and picking "不限" empties the second wheel. The title shows the first value
 * alone, or "first-second" once a second value is picked. Confirming passes that text and the
 * first wheel's index to the CallBack.
 */
package com.selnelix.liushao.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.selnelix.liushao.R;
import com.selnelix.liushao.ui.WheelView;

import java.util.ArrayList;

public class Dialog_weekview_zeoubiaozhun extends Dialog {
    private WheelView wheelView;
    private WheelView wheelView2;
    private TextView tvok;
    private TextView tvover;
    private TextView tvtittle;
    private String type;
    private int index;
    private ArrayList<String> list = new ArrayList<>();
    private CallBack callBack;

    /**
     * The type, callBack and index fields are assigned before setContentView, because that call
     * runs init, which builds the lists from type and reads index. Index 0 selects "不限". If type
     * matches none of the three strings, the list is empty and init throws on list.get(index).
     */
    public Dialog_weekview_zeoubiaozhun(Context context, int index, String type, CallBack callBack) {
        super(context, R.style.Dialog);
        this.type = type;
        this.callBack = callBack;
        this.index = index;
        setContentView(R.layout.dialog_weekview_zeou);
        this.setCanceledOnTouchOutside(false);
        setOwnerActivity((Activity) context);
    }


    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        tvok = (TextView) findViewById(R.id.dialog_weekview_tvok);
        tvover = (TextView) findViewById(R.id.dialog_weekview_tvover);
        tvtittle = (TextView) findViewById(R.id.dialog_weekview_tvtitole);
        wheelView = (WheelView) findViewById(R.id.dialog_weekview);
        wheelView2 = (WheelView) findViewById(R.id.dialog_weekview2);
        init();
    }

    private void init() {
        list = getdata();
        wheelView.setData(list);
        wheelView.setDefault(index);
        tvtittle.setText(list.get(index));
        // Index 0 is "不限", which getdata2 cannot parse as an integer, so the second wheel is
        // filled only when the first wheel starts on a number.
        if (index != 0) {
            wheelView2.setData(getdata2(list.get(index)));
            wheelView2.setDefault(0);
        }
        wheelView.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                getOwnerActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Picking a new first value resets the title to that value alone, dropping
                        // any earlier second choice.
                        tvtittle.setText(text);
                        index = id;
                        if (index != 0) {
                            wheelView2.refreshData(getdata2(text));
                            wheelView2.setDefault(0);
                        } else {
                            wheelView2.refreshData(new ArrayList<String>());
                        }
                    }
                });
            }

            @Override
            public void selecting(int id, String text) {

            }
        });

        wheelView2.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                getOwnerActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The title is built from the first wheel's stored index, so a first value
                        // of 150 and a second of 170 give the title "150-170". The second wheel's
                        // position is never stored, so it reaches the caller only inside the title
                        // text.
                        tvtittle.setText(list.get(index)+"-"+text);
                    }
                });
            }

            @Override
            public void selecting(int id, String text) {

            }
        });
        tvover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.callBack(tvtittle.getText().toString(), index);
                dismiss();
            }
        });
    }

    /**
     * Returns "不限" followed by every value of the kind's range, with both bounds included: 140 to
     * 200 for "身高" (62 entries), 18 to 100 for "年龄" (84 entries), and 30 to 200 for "体重" (172
     * entries). Any other type gives an empty list.
     */
    private ArrayList<String> getdata() {
        ArrayList<String> datas = new ArrayList<>();
        if (TextUtils.equals("身高", type)) {
            datas.add("不限");
            for (int i = 140; i < 201; i++) {
                datas.add("" + i);
            }
        }
        if (TextUtils.equals("年龄", type)) {
            datas.add("不限");
            for (int i = 18; i < 101; i++) {
                datas.add("" + i);
            }
        }
        if (TextUtils.equals("体重", type)) {
            datas.add("不限");
            for (int i = 30; i < 201; i++) {
                datas.add("" + i);
            }
        }
        return datas;
    }

    /**
     * Returns the values from the parsed start up to the same inclusive maximum as getdata. For
     * example, start 150 with type "身高" gives 150 to 200, which is 51 entries. A str that is not a
     * number makes Integer.parseInt throw NumberFormatException.
     */
    private ArrayList<String> getdata2(String str) {
        ArrayList<String> datas = new ArrayList<>();
        int start= Integer.parseInt(str);
        if (TextUtils.equals("身高", type)) {
            for (int i = start;i < 201; i++) {
                datas.add("" + i);
            }
        }
        if (TextUtils.equals("年龄", type)) {
            for (int i = start;i < 101; i++) {
                datas.add("" + i);
            }
        }
        if (TextUtils.equals("体重", type)) {
            for (int i = start; i < 201; i++) {
                datas.add("" + i);
            }
        }
        return datas;
    }

    public interface CallBack {
        void callBack(String data, int index);
    }
}
