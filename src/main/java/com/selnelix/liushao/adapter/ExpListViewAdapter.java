/*
 * Shows certification entries as a flat list of groups: header rows marked by istou, each followed
 * by the entries of its section, built once from the passed and failed lists. Header rows have no
 * children; an entry row has one child, its getList() detail, when that detail is non-null.
 * getGroupView picks one of two layouts from istou and colours headers by their title.
 * getChildView fills the detail row with name, content and time.
 */
package com.selnelix.liushao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.selnelix.liushao.R;
import com.selnelix.liushao.entity.Renzheng_info_list;

import java.util.ArrayList;
import java.util.List;

public class ExpListViewAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<Renzheng_info_list> failedList;
    /**
     * Built once in the constructor; later changes to passedList or failedList do not reach the
     * rows shown.
     */
    private List<Renzheng_info_list> groups = new ArrayList<>();
    private List<Renzheng_info_list> passedList;


    public ExpListViewAdapter(Context context, List<Renzheng_info_list> passedList, List<Renzheng_info_list> failedList) {
        this.context = context;
        this.failedList = failedList;
        this.passedList = passedList;

        // Rows are a header plus its entries. With passedList of 2 and failedList of 1: "已通过",
        // 2 rows, "未通过", 1 row, 5 groups in all. When passedList is empty, the "未通过" header
        // is added even if failedList is empty too, giving 1 group.
        if (passedList.size() != 0) {
            Renzheng_info_list data = new Renzheng_info_list();
            data.setIstou(true);
            data.setTitle("已通过");
            groups.add(data);
            groups.addAll(passedList);
            if (failedList.size() != 0) {
                Renzheng_info_list data2 = new Renzheng_info_list();
                data2.setIstou(true);
                data2.setTitle("未通过");
                groups.add(data2);
                groups.addAll(failedList);
            }
        } else {
            Renzheng_info_list data = new Renzheng_info_list();
            data.setIstou(true);
            data.setTitle("未通过");
            groups.add(data);
            groups.addAll(failedList);
        }

    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // Headers give 0; an entry gives 1 when getList() is non-null, else 0. No group ever has
        // more than one child.
        return groups.get(groupPosition).istou() ? 0 : groups.get(groupPosition).getList()==null?0:  1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // childPosition is ignored because each group has at most one child; null is returned
        // where there is none.
        return this.getChildrenCount(groupPosition) == 0 ? null : groups.get(groupPosition).getList();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are bare positions, not tied to the entries, which is why hasStableIds reports
        // false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // convertView is never reused here: every call inflates a fresh view. A header layout is
        // therefore never handed back for an entry row, or the reverse.
        View view;

        if (groups.get(groupPosition).istou()) {
            ViewHolder1 holder1 = new ViewHolder1();
            view = LayoutInflater.from(context).inflate(R.layout.itme_explistviewdapter_gr, null);
            holder1.tv = (TextView) view.findViewById(R.id.itme_explistviewadapter_gr_tv);
            holder1.tv.setText(groups.get(groupPosition).getTitle());
            // Colour is chosen by comparing the shown title: "已通过" gets #f28407, and any other
            // header, such as "未通过", gets red.
            if (TextUtils.equals("已通过", holder1.tv.getText().toString())) {
                holder1.tv.setTextColor(Color.parseColor("#f28407"));
            } else {
                holder1.tv.setTextColor(Color.RED);
            }
        } else {
            ViewHolder2 holder2 = new ViewHolder2();
            view = LayoutInflater.from(context).inflate(R.layout.itme_explistviewdapter_gr_2, null);
            holder2.tv1 = (TextView) view.findViewById(R.id.itme_explistviewadapter_g_2_tv1);
            holder2.tv2 = (TextView) view.findViewById(R.id.itme_explistviewadapter_g_2_tv2);
            holder2.tv1.setText(groups.get(groupPosition).getTitle());
            holder2.tv2.setText(groups.get(groupPosition).getName());
            // tv2's selected state follows the expanded flag only for entries that have a detail
            // child; entries without one always show it unselected.
            if (getChildrenCount(groupPosition) != 0) {
                 holder2.tv2.setSelected(isExpanded);
            } else {
                 holder2.tv2.setSelected(false);
            }
        }
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        // All child rows share one layout, so unlike group rows they are recycled through the tag.
        if (convertView == null) {
            ViewHolder3 holder3 = new ViewHolder3();
            convertView = LayoutInflater.from(context).inflate(R.layout.itme_explistviewdapter_gr_c, null);
            holder3.tv1 = (TextView) convertView.findViewById(R.id.imte_explistviewadapter_g_c_tv1);
            holder3.tv2 = (TextView) convertView.findViewById(R.id.imte_explistviewadapter_g_c_tv2);
            holder3.tv3 = (TextView) convertView.findViewById(R.id.imte_explistviewadapter_g_c_tv3);
            convertView.setTag(holder3);
        }

        ViewHolder3 holder3 = (ViewHolder3) convertView.getTag();
        // Only reached for groups with a child, which by getChildrenCount means getList() is
        // non-null here.
        holder3.tv1.setText(groups.get(groupPosition).getList().getName());
        holder3.tv2.setText(groups.get(groupPosition).getList().getContent());
        holder3.tv3.setText(groups.get(groupPosition).getList().getTime());

        return convertView;
    }
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are display-only and do not react to taps.
        return false;
    }

    private class ViewHolder1 {
        TextView tv;
    }

    private class ViewHolder2 {
        TextView tv1, tv2;
    }

    private class ViewHolder3 {
        TextView tv1, tv2, tv3;
    }


}
