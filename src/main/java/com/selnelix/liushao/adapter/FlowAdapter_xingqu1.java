/*
 * Forwards both arguments to FlowAdapter and adds no behaviour of its own.
 */
package com.selnelix.liushao.adapter;

import android.content.Context;

import java.util.List;

/**
 * 兴趣: 音乐
 */
public class FlowAdapter_xingqu1 extends FlowAdapter {
    public FlowAdapter_xingqu1(List<String> tags, Context context) {
        super(tags, context);
    }
}
