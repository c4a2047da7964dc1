/*
 * Identical to FlowAdapter apart from its type; empty strings in the list stay hidden.
 */
package com.selnelix.liushao.adapter;

import android.content.Context;

import java.util.List;

/**
 * 兴趣: 电影
 */
public class FlowAdapter_xingqu0 extends FlowAdapter {
    public FlowAdapter_xingqu0(List<String> tags, Context context) {
        super(tags, context);
    }
}
