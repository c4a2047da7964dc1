/*
 * Stand-in for the baoyz PullRefreshLayout, which no registry serves: the support library's
 * SwipeRefreshLayout with the library's listener type and setRefreshStyle (kept, not drawn).
 */
package com.baoyz.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

public class PullRefreshLayout extends SwipeRefreshLayout {
    private int refreshStyle;

    public interface OnRefreshListener {
        void onRefresh();
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(final OnRefreshListener listener) {
        super.setOnRefreshListener(listener == null ? null : (SwipeRefreshLayout.OnRefreshListener) listener::onRefresh);
    }

    /** Only one look here (the support library's spinner); the style is kept. */
    public void setRefreshStyle(int style) {
        refreshStyle = style;
    }
}
