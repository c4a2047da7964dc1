/*
 * Shows a list of MenuData.DataBean entries, one title per row, and reuses inflated rows through a
 * ViewHolder kept in the view tag.
 */
package com.selnelix.liushao.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnelix.liushao.R;
import com.selnelix.liushao.entity.MenuData;

import java.util.List;

/**
 * 素材列表 (Fragment_MianFei, Fragment_Vip): 一行一个素材标题. 点击(打开 url)由页面处理.
 */
public class SuCaiAdapter extends MyAdapter<MenuData.DataBean> {
    public SuCaiAdapter(Activity context, List<MenuData.DataBean> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Read before the recycle check, so an out-of-range position throws here before any view
        // is touched.
        MenuData.DataBean data = getData().get(position);
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            // Inflated against the parent with attachToRoot false, so the row root keeps its XML
            // layout params while the list still adds the row itself.
            view = getLayoutInflater().inflate(R.layout.itme_sucai_listview, parent, false);
            holder.tvtitle = (TextView) view.findViewById(R.id.itme_sucai_listview_tvtitle);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.tvtitle.setText(data.getTitle());
        return view;
    }

    private class ViewHolder {
        TextView tvtitle;
    }
}
