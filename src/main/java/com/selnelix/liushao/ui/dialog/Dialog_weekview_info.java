/*
 * Shows a picker dialog pinned to the bottom of the screen, with one wheel listing 56 fixed
 * ethnic-group names, and reports the chosen name and its position to a CallBack supplied by the
 * caller. The constructor stores the starting index and the callback, then inflates the layout
 * through the overridden setContentView. That method looks up the views and runs init, which fills
 * the wheel, sets the title and wires the buttons. A wheel selection updates the title and the
 * stored index. The confirm button hands both to the callback and closes the dialog, while the
 * other button only closes it.
 */
package com.selnelix.liushao.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.selnelix.liushao.R;
import com.selnelix.liushao.ui.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Dialog_weekview_info extends Dialog {
    private WheelView wheelView;
    private TextView tvok;
    private TextView tvover;
    private TextView tvtittle;
    private CallBack callBack;
    private int index;

    /**
     * The index and callBack fields must be assigned before setContentView, because that call runs
     * init, which reads index at once. The index must be 0 to 55, or data.get(index) throws. The
     * context must be an Activity, because it is cast for setOwnerActivity. The owner activity is
     * used later to run selection updates on the UI thread.
     */
    public Dialog_weekview_info(Context context, int index, CallBack callBack) {
        super(context, R.style.Dialog);
        this.callBack = callBack;
        this.index = index;
        setContentView(R.layout.dialog_weekview);
        this.setCanceledOnTouchOutside(false);
        setOwnerActivity((Activity) context);
    }


    /**
     * Each time the dialog is shown, it is stretched to full width, sized to its content, pinned
     * to the bottom and given the dialogWindowAnim animation.
     */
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
        init();
    }

    private void init() {
        List<String> minzu = Arrays.asList("汉族",
                "蒙古族",
                "回族",
                "壮族",
                "维吾尔族",
                "藏族",
                "苗族",
                "彝族",
                "布依族",
                "朝鲜族",
                "满族",
                "侗族",
                "瑶族",
                "白族",
                "土家族",
                "哈尼族",
                "哈萨克族",
                "傣族",
                "黎族",
                "傈僳族",
                "佤族",
                "畲族",
                "拉祜族",
                "水族",
                "东乡族",
                "纳西族",
                "景颇族",
                "柯尔克孜族",
                "土族",
                "达斡尔族",
                "仫佬族",
                "仡佬族",
                "羌族",
                "锡伯族",
                "布朗族",
                "撒拉族",
                "毛南族",
                "阿昌族",
                "普米族",
                "塔吉克族",
                "怒族",
                "乌孜别克族",
                "俄罗斯族",
                "鄂温克族",
                "德昂族",
                "保安族",
                "裕固族",
                "京族",
                "基诺族",
                "高山族",
                "塔塔尔族",
                "独龙族",
                "鄂伦春族",
                "赫哲族",
                "门巴族",
                "珞巴族");
        ArrayList<String> data = new ArrayList<>();
        data.addAll(minzu);
        wheelView.setData(data);
        wheelView.setDefault(index);
        // The title starts as the entry at the given index. For example, index 0 shows the first
        // name, so confirming without touching the wheel still returns a name and index that
        // match.
        tvtittle.setText(data.get(index));
        wheelView.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                // The title and index are updated through runOnUiThread, so the views are changed
                // on the UI thread whichever thread the wheel reports from. The stored index is
                // what the confirm button passes out later.
                getOwnerActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvtittle.setText(text);
                        index = id;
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
                // The callback is sent the title text rather than a value read again from the
                // wheel, so the name and index are always the last pair set by init or endSelect.
                callBack.callBack(tvtittle.getText().toString(), index);
                dismiss();
            }
        });
    }

    public interface CallBack {
        void callBack(String data, int index);
    }
}
