/*
 * Adds a scroll-position callback to the library's pull-to-zoom scroll view. The library calls
 * createRootView during its own construction, and this override returns an InternalScrollView
 * subclass whose onScrollChanged forwards each change to the listener set through
 * setaddScrollViewChangedListener.
 */
package com.selnelix.liushao.ui.zoomscrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 头部可下拉放大的ScrollView(布局中声明)。
 * 用法:setZoomView / setHeaderView / setScrollContentView / setHeaderLayoutParams / setOnPullZoomListener(库提供),
 * 另外 setaddScrollViewChangedListener 报告内部ScrollView的滚动位置。
 */
public class PullToZoomScrollViewEx extends PullToZoomBase {
    /** 不要写初始值:createRootView 在父类构造里就被调用 */
    private addScrollViewChangedListener scrollChangedListener;

    public PullToZoomScrollViewEx(Context context) {
        super(context);
    }

    public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setaddScrollViewChangedListener(addScrollViewChangedListener l) {
        scrollChangedListener = l;
    }

    /** 库的内部ScrollView,滚动时再通知本类的监听器 */
    @Override
    protected ScrollView createRootView(Context context, AttributeSet attrs) {
        // The field is read on every scroll, so a listener set after construction still receives
        // later changes.
        ScrollView scrollView = new InternalScrollView(context, attrs) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                if (scrollChangedListener != null) {
                    scrollChangedListener.onInternalScrollChanged(l, t, oldl, oldt);
                }
            }
        };
        scrollView.setId(com.ecloud.pulltozoomview.R.id.scrollview);
        return scrollView;
    }

    public interface addScrollViewChangedListener {
        void onInternalScrollChanged(int l, int t, int oldl, int oldt);
    }
}
