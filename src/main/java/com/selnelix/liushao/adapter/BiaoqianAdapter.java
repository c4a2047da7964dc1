/*
 * Renders each tag in the list as one checked-text row, ticked when its isSed flag is set. It
 * takes its data and inflater from MyAdapter and reuses rows through a ViewHolder stored in the
 * view's tag.
 */
package com.selnelix.liushao.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.selnelix.liushao.R;
import com.selnelix.liushao.entity.GeRenBiaoqian;

import java.util.List;

/**
 * 可选标签列表 (AddBiaoqianActivity): 一行一个标签名, 选中(isSed)的打勾. 点击由页面处理.
 */
public class BiaoqianAdapter extends MyAdapter<GeRenBiaoqian.DataBean> {
    public BiaoqianAdapter(Activity context, List<GeRenBiaoqian.DataBean> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        GeRenBiaoqian.DataBean data = getData().get(position);
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = getLayoutInflater().inflate(R.layout.itme_biaoqian_listview, parent, false);
            holder.tv = (CheckedTextView) view.findViewById(R.id.itme_biaoqian_listview_tv);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Text and check state are set on every call, reused rows included, so a recycled row
        // never keeps another tag's tick.
        holder.tv.setText(data.getType_name());
        holder.tv.setChecked(data.isSed());
        return view;
    }

    private class ViewHolder {
        CheckedTextView tv;
    }
}
