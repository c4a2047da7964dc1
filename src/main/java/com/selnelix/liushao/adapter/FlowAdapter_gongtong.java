/*
 * Behaves exactly like FlowAdapter, including hiding empty entries; only the class differs.
 */
package com.selnelix.liushao.adapter;

import android.content.Context;

import java.util.List;

/**
 * 共同兴趣标签 (UserInfoActivity_Main)
 */
public class FlowAdapter_gongtong extends FlowAdapter {
    public FlowAdapter_gongtong(List<String> tags, Context context) {
        super(tags, context);
    }
}
