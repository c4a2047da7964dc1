/*
 * Reuses PhotoAdapter's cell rendering with the add cell turned off, then attaches a click handler
 * to each photo that opens TapViewpagerActivity with the whole path list and the tapped index.
 */
package com.selnelix.liushao.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.selnelix.liushao.R;
import com.selnelix.liushao.activity.TapViewpagerActivity;

import java.util.List;

/**
 * 别人的相册 (UserInfoActivity_Guang / _Main): 只读照片格 (没有添加格), 点一张照片用 TapViewpagerActivity 看大图.
 */
public class PhotoAdapterGuang extends PhotoAdapter {
    public PhotoAdapterGuang(Activity context, List<String> data) {
        super(context, data, false);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        view = super.getView(position, view, parent);
        // 复用的格子还带着旧位置的监听, 每次绑定都重设
        view.findViewById(R.id.itme_addphotoactivity_gv_itme).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured as a final parameter, so each listener opens the viewer at
                // the index its cell was last bound to.
                TapViewpagerActivity.startActivity(getContext(), getData(), position);
            }
        });
        return view;
    }
}
