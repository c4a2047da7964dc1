/*
 * Extends ScrollView only to forward every change of scroll position to an optional listener,
 * after the base class has handled the change.
 */
package com.selnelix.liushao.ui.scrolview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyScrllview extends ScrollView {
    public OnScrollLisener onScrollLisener;
    public MyScrllview(Context context) {
        super(context);
    }

    public MyScrllview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrllview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The l and t values are the new horizontal and vertical scroll offsets, and oldl and oldt are
     * the previous ones, as ScrollView reports them.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if(onScrollLisener != null){
            onScrollLisener.onScroll(l, t, oldl, oldt);
        }
    }
    public interface OnScrollLisener{
        void onScroll(int l, int t, int oldl, int oldt);
    }
    /**
     * A null listener is ignored, so this setter keeps any earlier listener rather than clearing
     * it.
     */
    public void setOnScrollListener(OnScrollLisener lisener){
        if(lisener != null){
            onScrollLisener = lisener;
        }
    }
}
