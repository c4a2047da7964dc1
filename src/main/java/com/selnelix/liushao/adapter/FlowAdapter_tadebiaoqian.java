/*
 * Overrides nothing: tags and context go straight to FlowAdapter, which hides empty entries.
 */
package com.selnelix.liushao.adapter;

import android.content.Context;

import java.util.List;

/**
 * 个人标签 (他的标签 / 我的标签)
 */
public class FlowAdapter_tadebiaoqian extends FlowAdapter {
    public FlowAdapter_tadebiaoqian(List<String> tags, Context context) {
        super(tags, context);
    }
}
