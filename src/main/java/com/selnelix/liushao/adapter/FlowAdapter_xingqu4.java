/*
 * A FlowAdapter subclass that adds nothing and passes the tag list and context straight to the
 * parent constructor.
 */
package com.selnelix.liushao.adapter;

import android.content.Context;

import java.util.List;

/**
 * 兴趣: 运动
 */
public class FlowAdapter_xingqu4 extends FlowAdapter {
    public FlowAdapter_xingqu4(List<String> tags, Context context) {
        super(tags, context);
    }
}
