/*
 * Bottom-anchored single-wheel picker whose options come from a fixed list chosen by type. Several
 * types come in pairs, where the name ending in "2" puts "不限" in front. The constructor stores
 * type, index and callBack, then setContentView finds the views and runs init, which fills the
 * wheel, selects index and shows that entry as the title. Scrolling updates the title and index
 * through the owner Activity. OK returns the title text with index, and both buttons close the
 * dialog.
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
import java.util.Arrays;

public class Dialog_weekview_hunyimzhuang extends Dialog {
    private WheelView wheelView;
    private TextView tvtittle;
    private TextView tvover;
    private TextView tvok;

    private String type;
    private int index;
    private CallBack callBack;

    /**
     * index must lie inside the list that getdata() builds for type; an unknown type yields an
     * empty list, so get(index) in init throws.
     */
    public Dialog_weekview_hunyimzhuang(Context context, int index,String type, CallBack callBack) {
        super(context, R.style.Dialog);
        this.type=type;
        this.callBack=callBack;
        this.index=index;
        setContentView(R.layout.dialog_weekview);
        // Touching outside does not close the dialog; only the tvover and tvok listeners dismiss
        // it.
        setCanceledOnTouchOutside(false);
        // The cast requires an Activity context, since endSelect posts its work through
        // getOwnerActivity().runOnUiThread.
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
        tvok= (TextView) findViewById(R.id.dialog_weekview_tvok);
        tvover= (TextView) findViewById(R.id.dialog_weekview_tvover);
        tvtittle= (TextView) findViewById(R.id.dialog_weekview_tvtitole);
        wheelView= (WheelView) findViewById(R.id.dialog_weekview);
        init();
    }
    private void init() {
        wheelView.setData(getdata());
        wheelView.setDefault(index);
        // getdata builds a new list on each call; this second call only supplies the starting
        // title text.
        tvtittle.setText(getdata().get(index));
        wheelView.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(final int id, final String text) {
                getOwnerActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        tvtittle.setText(text);
                        // index is saved so that tvok reports the position that was picked last.
                        index=id;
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
                // The reported text is the title, which after init or any endSelect equals the
                // wheel entry at index.
                callBack.callBack(tvtittle.getText().toString(),index);
                dismiss();
            }
        });
    }

    /**
     * Types are matched by exact string and each branch adds its own entries, so a type matching
     * no branch returns an empty list.
     */
    private  ArrayList<String> getdata() {
        ArrayList<String> list=new ArrayList<>();
        if (TextUtils.equals("婚姻",type)){
            list.add("从未结婚");
            list.add("离异");
            list.add("丧偶");
        }
        if (TextUtils.equals("婚姻2",type)){
            list.add("不限");
            list.add("从未结婚");
            list.add("离异");
            list.add("丧偶");
        }
        // Heights carry a "cm" suffix from 140 to 200, which is 61 entries; index 30 is "170cm".
        if (TextUtils.equals("身高",type)){
            for (int i = 140; i <201; i++) {
                list.add(i+"cm");
            }
        }
        // Weights carry a "kg" suffix from 30 to 200, which is 171 entries.
        if (TextUtils.equals("体重",type)){
            for (int i = 30; i <201; i++) {
                list.add(i+"kg");
            }
        }
        if (TextUtils.equals("年收入",type)){
            list.add("10W以下");
            list.add("10W--20W");
            list.add("20W--30W");
            list.add("30W--50W");
            list.add("50W--100W");
            list.add("100W以上");
        }
        if (TextUtils.equals("年收入2",type)){
            list.add("不限");
            list.add("10W以下");
            list.add("10W--20W");
            list.add("20W--30W");
            list.add("30W--50W");
            list.add("50W--100W");
            list.add("100W以上");
        }
        if (TextUtils.equals("家中排行",type)){
            list.add("独子");
            list.add("二");
            list.add("三");
            list.add("四");
            list.add("五及以上");
        }
        if (TextUtils.equals("有无子女",type)){
            list.add("有");
            list.add("没有");
        }
        if (TextUtils.equals("有无子女2",type)){
            list.add("不限");
            list.add("有");
            list.add("没有");
        }
        if (TextUtils.equals("饮酒",type)){
            list.add("从不");
            list.add("有时");
            list.add("经常");
            list.add("看应酬需要");
        }
        if (TextUtils.equals("饮酒2",type)){
            list.add("不限");
            list.add("从不");
            list.add("有时");
            list.add("经常");
            list.add("看应酬需要");
        }
        if (TextUtils.equals("吸烟",type)){
            list.add("从不");
            list.add("有时");
            list.add("经常");
            list.add("看应酬需要");
        }
        if (TextUtils.equals("吸烟2",type)){
            list.add("不限");
            list.add("从不");
            list.add("有时");
            list.add("经常");
            list.add("看应酬需要");
        }
        if (TextUtils.equals("信仰",type)){
            list.add("无信仰");
            list.add("马列主义");
            list.add("基督徒");
            list.add("佛教徒");
            list.add("道教");
            list.add("伊斯兰教");
            list.add("其他");
        }
        if (TextUtils.equals("信仰2",type)){
            list.add("不限");
            list.add("马列主义");
            list.add("基督徒");
            list.add("佛教徒");
            list.add("道教");
            list.add("伊斯兰教");
            list.add("其他");
        }
        if (TextUtils.equals("期望几年结婚",type)){
            list.add("半年内");
            list.add("一年内");
            list.add("两年内");

        }
        if (TextUtils.equals("期望几年结婚2",type)){
            list.add("不限");
            list.add("半年内");
            list.add("一年内");
            list.add("两年内");
        }
        if (TextUtils.equals("学历",type)){
            list.add("小学");
            list.add("中学");
            list.add("专科");
            list.add("本科");
            list.add("硕士");
            list.add("博士");
            list.add("其他");
        }
        if (TextUtils.equals("星座",type)){
            list.add("不限");
            // The list is "不限" followed by 12 names, so its valid indices run from 0 to 12.
            list.addAll(Arrays.asList("水瓶座", "双鱼座", "牡羊座", "金牛座", "双子座", "巨蟹座", "狮子座"
                    , "处女座", "天秤座", "天蝎座", "射手座", "魔羯座"));

        }
        return list;
    }



    public interface CallBack{
        void callBack(String info,int index);
    }
}
