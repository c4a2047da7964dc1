/*
 * Abstract layer over the pulltozoomview library's scroll view that adds only its constructors and
 * a nested listener type extending the library's one, so either type of listener can be passed
 * where the library expects one.
 */
package com.selnelix.liushao.ui.zoomscrollview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 下拉放大头部的基类,建立在开源库 com.ecloud.pulltozoomview 上
 * (缩放、头部/内容的摆放都由库的 PullToZoomScrollViewEx 完成)。
 * setOnPullZoomListener 由库提供;本项目的监听器接口是库接口的子接口,可以直接传入。
 */
public abstract class PullToZoomBase extends com.ecloud.pulltozoomview.PullToZoomScrollViewEx {

    public PullToZoomBase(Context context) {
        super(context);
    }

    public PullToZoomBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** newScrollValue:下拉时为负数;松手后回弹结束时调用 onPullZoomEnd */
    public interface OnPullZoomListener extends com.ecloud.pulltozoomview.PullToZoomBase.OnPullZoomListener {
        @Override
        void onPullZooming(int newScrollValue);

        @Override
        void onPullZoomEnd();
    }
}
