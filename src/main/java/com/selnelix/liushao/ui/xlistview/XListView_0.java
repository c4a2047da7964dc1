/*
 * XListView variant that can add a second header line with the recommended count.
 */
package com.selnelix.liushao.ui.xlistview;

import android.content.Context;
import android.util.AttributeSet;

import com.selnelix.liushao.ui.xlistview_main.XListView;

/**
 * 推荐页的XListView:头部多一行"已为您推荐N位"。
 * 监听器类型沿用 XListView.IXListViewListener(可写作 XListView_0.IXListViewListener)。
 */
public class XListView_0 extends XListView {

    public XListView_0(Context context) {
        super(context);
    }

    public XListView_0(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 已加载的推荐人数,下拉时显示在头部 */
    public void setHeaderindex(int count) {
        // headerSub stays hidden in XListView until this call and stays visible afterwards; count
        // 12 shows 已为您推荐12位.
        headerSub.setText("已为您推荐" + count + "位");
        headerSub.setVisibility(VISIBLE);
    }
}
