package com.selnelix.liushao.adapter;

import android.content.Context;

import java.util.List;

/**
 * 基本信息和择偶标准标签; 列表可含 null, 空项不显示 (见 FlowAdapter)
 */
public class FlowAdapter_userinfo extends FlowAdapter {
    public FlowAdapter_userinfo(List<String> tags, Context context) {
        super(tags, context);
    }
}
