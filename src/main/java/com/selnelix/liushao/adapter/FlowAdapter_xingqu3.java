/*
 * Same rendering as FlowAdapter; the subclass adds nothing but its own type name.
 */
package com.selnelix.liushao.adapter;

import android.content.Context;

import java.util.List;

/**
 * 兴趣: 美食
 */
public class FlowAdapter_xingqu3 extends FlowAdapter {
    public FlowAdapter_xingqu3(List<String> tags, Context context) {
        super(tags, context);
    }
}
