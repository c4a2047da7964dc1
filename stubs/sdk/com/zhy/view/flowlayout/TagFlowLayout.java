/*
 * Stand-in for the flowlayout library's TagFlowLayout, which no registry serves: a FlowLayout that
 * shows a TagAdapter's views, the selected positions marked selected (and checked when Checkable).
 */
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;

public class TagFlowLayout extends FlowLayout {
    private TagAdapter adapter;

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter) {
        if (this.adapter != null) this.adapter.attach(null);
        this.adapter = adapter;
        if (adapter != null) adapter.attach(this);
        showTags();
    }

    @SuppressWarnings("unchecked")
    void showTags() {
        removeAllViews();
        if (adapter == null) return;
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = adapter.getView(this, i, adapter.getItem(i));
            if (tag.getParent() instanceof ViewGroup) ((ViewGroup) tag.getParent()).removeView(tag);
            boolean on = adapter.getSelectedList().contains(i);
            tag.setSelected(on);
            if (tag instanceof Checkable) ((Checkable) tag).setChecked(on);
            addView(tag);
        }
    }
}
