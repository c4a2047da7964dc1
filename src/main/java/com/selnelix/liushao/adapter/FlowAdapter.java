/*
 * Flow-layout tag adapter: each string becomes one TextView inflated from the tag layout. Empty or
 * null strings are hidden with GONE rather than removed, so positions still match the source list.
 */
package com.selnelix.liushao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selnelix.liushao.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

/**
 * 流式标签适配器: 每个字符串一个标签 (itme_flow_tag). TagFlowLayout 把选中的位置标为
 * selected/checked, 背景和文字颜色随之变为主题色/白色. 其余 FlowAdapter_* 只是它的子类.
 */
public class FlowAdapter extends TagAdapter<String> {
    private LayoutInflater inflater;

    public FlowAdapter(List<String> tags, Context context) {
        super(tags);
        // The inflater is taken once from the given context and reused for every tag.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(FlowLayout parent, int position, String s) {
        TextView tv = (TextView) inflater.inflate(R.layout.itme_flow_tag, parent, false);
        tv.setText(s);
        // 空值(择偶标准里没填的项为 null)不显示
        tv.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
        return tv;
    }
}
