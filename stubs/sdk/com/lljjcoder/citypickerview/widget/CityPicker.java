/*
 * Stand-in for the citypickerview library's CityPicker, which no registry serves: an AlertDialog
 * built in code with province / city / district NumberPickers over a small region table kept here;
 * OK hands province, city, district and postcode to the listener. Of the Builder's settings only
 * title, start values, cyclic flags and onlyShowProvinceAndCity act; the look-and-feel ones are ignored.
 */
package com.lljjcoder.citypickerview.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * In this stub only the eighteen districts in REGIONS can be chosen, whereas the published library
 * ships a region table covering all of China.
 */
public class CityPicker {
    /** province, city, district, postcode */
    private static final String[][] REGIONS = {
            {"北京市", "北京市", "东城区", "100010"}, {"北京市", "北京市", "朝阳区", "100020"},
            {"北京市", "北京市", "通州区", "101100"},
            {"天津市", "天津市", "和平区", "300041"}, {"天津市", "天津市", "南开区", "300100"},
            {"上海市", "上海市", "黄浦区", "200001"}, {"上海市", "上海市", "浦东新区", "200120"},
            {"广东省", "广州市", "天河区", "510630"}, {"广东省", "广州市", "越秀区", "510030"},
            {"广东省", "深圳市", "南山区", "518052"}, {"广东省", "深圳市", "福田区", "518048"},
            {"浙江省", "杭州市", "西湖区", "310013"}, {"浙江省", "杭州市", "上城区", "310002"},
            {"浙江省", "宁波市", "海曙区", "315000"},
            {"江苏省", "南京市", "玄武区", "210018"}, {"江苏省", "苏州市", "姑苏区", "215008"},
            {"四川省", "成都市", "锦江区", "610021"}, {"四川省", "成都市", "武侯区", "610041"},
    };

    public interface OnCityItemClickListener {
        void onSelected(String... citySelected);
    }

    private final Builder b;
    private OnCityItemClickListener listener;
    private NumberPicker provinces, cities, districts;

    private CityPicker(Builder b) {
        this.b = b;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        Context c = b.context;
        provinces = picker(c, b.provinceCyclic);
        cities = picker(c, b.cityCyclic);
        districts = picker(c, b.districtCyclic);
        LinearLayout row = new LinearLayout(c);
        for (NumberPicker p : new NumberPicker[]{provinces, cities, districts}) {
            row.addView(p, new LinearLayout.LayoutParams(0, -2, 1));
        }
        if (b.onlyShowProvinceAndCity) districts.setVisibility(android.view.View.GONE);

        fill(provinces, column(0, null, null), b.province);
        fill(cities, column(1, value(provinces), null), b.city);
        fill(districts, column(2, value(provinces), value(cities)), b.district);
        provinces.setOnValueChangedListener((p, o, n) -> {
            fill(cities, column(1, value(provinces), null), null);
            fill(districts, column(2, value(provinces), value(cities)), null);
        });
        cities.setOnValueChangedListener((p, o, n) ->
                fill(districts, column(2, value(provinces), value(cities)), null));

        new AlertDialog.Builder(c)
                .setTitle(b.title)
                .setView(row)
                .setPositiveButton("确定", (d, w) -> {
                    if (listener == null) return;
                    String p = value(provinces), ci = value(cities), di = value(districts);
                    listener.onSelected(p, ci, di, postcode(p, ci, di));
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private static NumberPicker picker(Context c, boolean cyclic) {
        NumberPicker p = new NumberPicker(c);
        p.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        p.setTag(cyclic);
        return p;
    }

    /** Distinct names of one column (0 province, 1 city, 2 district) under the given parents. */
    private static String[] column(int col, String province, String city) {
        List<String> out = new ArrayList<>();
        for (String[] r : REGIONS) {
            if (col >= 1 && !r[0].equals(province)) continue;
            if (col == 2 && !r[1].equals(city)) continue;
            if (!out.contains(r[col])) out.add(r[col]);
        }
        return out.toArray(new String[0]);
    }

    private static void fill(NumberPicker p, String[] values, String start) {
        p.setDisplayedValues(null);
        p.setMinValue(0);
        p.setMaxValue(values.length - 1);
        p.setDisplayedValues(values);
        int at = 0;
        for (int i = 0; i < values.length; i++) if (values[i].equals(start)) at = i;
        p.setValue(at);
        p.setWrapSelectorWheel((Boolean) p.getTag());
    }

    private static String value(NumberPicker p) {
        return p.getDisplayedValues()[p.getValue()];
    }

    private static String postcode(String province, String city, String district) {
        for (String[] r : REGIONS) {
            if (r[0].equals(province) && r[1].equals(city) && r[2].equals(district)) return r[3];
        }
        return "";
    }

    public static class Builder {
        private final Context context;
        private String title = "", province, city, district;
        private boolean provinceCyclic, cityCyclic, districtCyclic, onlyShowProvinceAndCity;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(String v) { title = v; return this; }
        public Builder province(String v) { province = v; return this; }
        public Builder city(String v) { city = v; return this; }
        public Builder district(String v) { district = v; return this; }
        public Builder provinceCyclic(boolean v) { provinceCyclic = v; return this; }
        public Builder cityCyclic(boolean v) { cityCyclic = v; return this; }
        public Builder districtCyclic(boolean v) { districtCyclic = v; return this; }
        public Builder onlyShowProvinceAndCity(boolean v) { onlyShowProvinceAndCity = v; return this; }

        // look and feel: ignored
        public Builder textSize(int v) { return this; }
        public Builder textColor(int v) { return this; }
        public Builder backgroundPop(int v) { return this; }
        public Builder titleBackgroundColor(String v) { return this; }
        public Builder confirTextColor(String v) { return this; }
        public Builder cancelTextColor(String v) { return this; }
        public Builder visibleItemsCount(int v) { return this; }
        public Builder itemPadding(int v) { return this; }

        public CityPicker build() {
            return new CityPicker(this);
        }
    }
}
