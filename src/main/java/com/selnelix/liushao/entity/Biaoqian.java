/*
 * Gson model for the user's chosen interest tags, grouped as one entry per type with its selected
 * tag strings; the fields are only read through getters.
 */
package com.selnelix.liushao.entity;

import java.util.List;

/**
 * 我的兴趣标签（UserInfo/get_interest）：每种类型一项，selected 是已选标签
 */
public class Biaoqian {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String type;
        private List<String> selected;

        public String getType() {
            return type;
        }

        public List<String> getSelected() {
            return selected;
        }
    }
}
