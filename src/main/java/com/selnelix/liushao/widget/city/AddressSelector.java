package com.selnelix.liushao.widget.city;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 省/市/区逐级选择:上面一排标签("请选择"或已选的名字),下面是当前标签的列表。
 * 点第k级的一项:记下它,切到第k+1级(列表由使用者通过 setCities 填充),再回调 itemClick(selector, item, k)。
 * 点标签:切到该级并回调 onTabSelected,由使用者用 setCities 恢复该级的列表。
 */
public class AddressSelector extends LinearLayout {
    private static final int COLOR_SELECTED = Color.parseColor("#E64340");
    private static final int COLOR_NORMAL = Color.parseColor("#333333");

    private final LinearLayout tabRow;
    private final ListView listView;
    private final List<CityInterface> items = new ArrayList<>();
    private final BaseAdapter adapter;
    private Tab[] tabs = new Tab[0];
    private int current;
    private int listTextSize = 14;
    private OnItemClickListener onItemClickListener;
    private OnTabSelectedListener onTabSelectedListener;

    public AddressSelector(Context context) {
        this(context, null);
    }

    public AddressSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabRow = new LinearLayout(context);
        addView(tabRow, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#DDDDDD"));
        addView(line, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        listView = new ListView(context);
        addView(listView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
                tv.setPadding(dp(16), dp(12), dp(16), dp(12));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, listTextSize);
                tv.setTextColor(COLOR_NORMAL);
                tv.setText(items.get(position).getCityName());
                return tv;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pick(items.get(position));
            }
        });
        setTabAmount(3);
    }

    /** 级数(标签数),默认3 */
    public void setTabAmount(int amount) {
        tabRow.removeAllViews();
        tabs = new Tab[amount];
        for (int i = 0; i < amount; i++) {
            final Tab tab = new Tab(i, new TextView(getContext()));
            tab.view.setPadding(dp(12), dp(12), dp(12), dp(12));
            tab.view.setGravity(Gravity.CENTER);
            tab.view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(tab);
                }
            });
            tabRow.addView(tab.view);
            tabs[i] = tab;
        }
        current = 0;
        resetFrom(0);
        updateTabs();
    }

    /** 列表文字大小(sp) */
    public void setListTextSize(int sp) {
        listTextSize = sp;
        adapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        onItemClickListener = l;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener l) {
        onTabSelectedListener = l;
    }

    /** 当前标签的列表 */
    public void setCities(List<? extends CityInterface> cities) {
        items.clear();
        if (cities != null) {
            items.addAll(cities);
        }
        adapter.notifyDataSetChanged();
        listView.setSelection(0);
    }

    /** 第0级选中的名字 */
    public String getProvince() {
        return pickedName(0);
    }

    /** 第1级选中的名字 */
    public String getCity() {
        return pickedName(1);
    }

    private String pickedName(int index) {
        return index < tabs.length && tabs[index].picked != null ? tabs[index].picked.getCityName() : "";
    }

    private void pick(CityInterface item) {
        int index = current;
        tabs[index].picked = item;
        if (index + 1 < tabs.length) {
            // 后面各级重新选择,切到下一级,等使用者填充列表
            resetFrom(index + 1);
            current = index + 1;
            setCities(null);
        }
        updateTabs();
        if (onItemClickListener != null) {
            onItemClickListener.itemClick(this, item, index);
        }
    }

    private void selectTab(Tab tab) {
        if (tab.index == current) {
            if (onTabSelectedListener != null) {
                onTabSelectedListener.onTabReselected(this, tab);
            }
            return;
        }
        current = tab.index;
        updateTabs();
        setCities(null);
        if (onTabSelectedListener != null) {
            onTabSelectedListener.onTabSelected(this, tab);
        }
    }

    /** 清空第 from 级及以后的选择;第 from 级显示"请选择",更后面的隐藏 */
    private void resetFrom(int from) {
        for (int i = from; i < tabs.length; i++) {
            tabs[i].picked = null;
            tabs[i].view.setVisibility(i == from ? VISIBLE : GONE);
        }
    }

    private void updateTabs() {
        for (Tab tab : tabs) {
            tab.view.setText(tab.picked == null ? "请选择" : tab.picked.getCityName());
            tab.view.setTextColor(tab.index == current ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 一级标签 */
    public static class Tab {
        private final int index;
        private final TextView view;
        private CityInterface picked;

        Tab(int index, TextView view) {
            this.index = index;
            this.view = view;
        }

        public int getIndex() {
            return index;
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(AddressSelector addressSelector, Tab tab);

        void onTabReselected(AddressSelector addressSelector, Tab tab);
    }
}
