/*
 * Bottom-anchored range picker for a numeric filter chosen by type (height, age or weight). The
 * first wheel holds "不限" and then every value in the type's range. Picking a number loads the
 * second wheel with the values from that number up to the range's maximum, and picking "不限"
 * empties it. The title follows both wheels. Listeners post their updates through the owner
 * Activity. The OK button returns "lower-upper" with the first wheel's position, and both buttons
 * close the dialog.
 */
package com.selnelix.liushao.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.selnelix.liushao.R;
import com.selnelix.liushao.ui.WheelView;

import java.util.ArrayList;

public class Dialog_shuaixuan extends Dialog {
    private WheelView wheelView;
    private WheelView wheelView2;

    private TextView tvtittle;
    private TextView tvover;
    private TextView tvok;

    private ArrayList<String> list = new ArrayList<>();
    private String type;
    private int index;
    private CallBack callBack;

    /**
     * index must be a valid position in getdata()'s list for this type; an unknown type gives an
     * empty list, and list.get(index) in init throws.
     */
    public Dialog_shuaixuan(Context context, int index, String type, CallBack callBack) {
        super(context, R.style.Dialog);
        this.type = type;
        this.callBack = callBack;
        this.index = index;
        // setContentView runs init, which reads type and index, so both are assigned before this
        // call.
        setContentView(R.layout.dialog_weekview_zeou);
        // Touching outside does not close the dialog; the listeners in init dismiss it from tvover
        // or tvok.
        setCanceledOnTouchOutside(false);
        // The cast throws ClassCastException unless context is an Activity, and the select
        // listeners call getOwnerActivity().runOnUiThread.
        setOwnerActivity((Activity) context);
    }


    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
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

        // index 0 is "不限": the second wheel stays empty
        if (index != 0) {
            // For height, index 1 is "140", so the second wheel gets 140 through 200, which is 61
            // entries, with its first entry selected.
            wheelView2.setData(getdata2(list.get(index)));
            wheelView2.setDefault(0);
        }

        wheelView.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(final int id, final String text) {
                getOwnerActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        tvtittle.setText(text);
                        // index follows the first wheel; both the combined title and the value
                        // tvok reports read it.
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
            public void endSelect(final int id, final String text) {
                getOwnerActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The title joins the first wheel's entry with the upper value, for
                        // example "150-170".
                        tvtittle.setText(list.get(index) + "-" + text);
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
                String lower = wheelView.getSelectedText();
                String upper = wheelView2.getSelectedText();
                // index is the first wheel's position, not the second's; the string is the two
                // selected texts joined with "-".
                callBack.callBack(lower + "-" + upper, index);
                dismiss();
            }
        });
    }

    /**
     * Each type gives "不限" plus an inclusive range: height 140–200 (62 entries), age 18–100 (84),
     * weight 30–200 (172). Any other type gives an empty list.
     */
    private ArrayList<String> getdata() {
        ArrayList<String> list = new ArrayList<>();

        if (TextUtils.equals("身高", type)) {
            list.add("不限");
            for (int i = 140; i < 201; i++) {
                list.add("" + i);
            }
        }
        if (TextUtils.equals("年龄", type)) {
            list.add("不限");
            for (int i = 18; i < 101; i++) {
                list.add("" + i);
            }
        }
        if (TextUtils.equals("体重", type)) {
            list.add("不限");
            for (int i = 30; i < 201; i++) {
                list.add("" + i);
            }
        }
        return list;
    }

    private ArrayList<String> getdata2(String s) {
        ArrayList<String> list = new ArrayList<>();

        // s must be a plain integer string, because parseInt throws on "不限" or on an empty string.
        int start = Integer.parseInt(s);

        if (TextUtils.equals("身高", type)) {
            // The upper limits match getdata's, so the second wheel never goes past the first
            // wheel's maximum; a start equal to the maximum gives a single entry.
            for (int i = start; i < 201; i++) {
                list.add("" + i);
            }
        }
        if (TextUtils.equals("年龄", type)) {
            for (int i = start; i < 101; i++) {
                list.add("" + i);
            }
        }
        if (TextUtils.equals("体重", type)) {
            for (int i = start; i < 201; i++) {
                list.add("" + i);
            }
        }
        return list;
    }


    public interface CallBack {
        void callBack(String info, int index);
    }
}
