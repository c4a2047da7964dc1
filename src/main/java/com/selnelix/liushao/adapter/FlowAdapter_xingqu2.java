/*
 * Only a constructor; rendering, including hiding empty tags, comes from FlowAdapter.
 */
package com.selnelix.liushao.adapter;

import android.content.Context;

import java.util.List;

/**
 * 兴趣: 书籍
 */
public class FlowAdapter_xingqu2 extends FlowAdapter {
    public FlowAdapter_xingqu2(List<String> tags, Context context) {
        super(tags, context);
    }
}
