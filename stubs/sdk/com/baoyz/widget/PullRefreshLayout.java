/*
 * Stand-in for the baoyz PullRefreshLayout, which no registry serves: the support library's
 * SwipeRefreshLayout with the library's listener type; setRefreshStyle is accepted and ignored.
 */
package com.baoyz.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

public class PullRefreshLayout extends SwipeRefreshLayout {
    public interface OnRefreshListener {
        void onRefresh();
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(final OnRefreshListener listener) {
        super.setOnRefreshListener(listener::onRefresh);
    }

    /** Only one look here (the support library's spinner). */
    public void setRefreshStyle(int style) {
    }
}
