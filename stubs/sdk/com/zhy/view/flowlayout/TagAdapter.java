/*
 * Stand-in for the flowlayout library's TagAdapter<T>, which no registry serves: the tag data, the
 * view for each tag, and the positions shown as selected.
 */
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TagAdapter<T> {
    private final List<T> data;
    private final Set<Integer> selected = new HashSet<>();
    private TagFlowLayout layout;

    public TagAdapter(List<T> data) {
        this.data = data;
    }

    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /** Replaces the selected positions and re-lays the tags. */
    public void setSelectedList(int... poses) {
        selected.clear();
        if (poses != null) for (int p : poses) selected.add(p);
        notifyDataChanged();
    }

    public Set<Integer> getSelectedList() {
        return selected;
    }

    public void notifyDataChanged() {
        if (layout != null) layout.showTags();
    }

    void attach(TagFlowLayout layout) {
        this.layout = layout;
    }
}
