/*
 * Gson model for the tags available under one type, each with an id, a display name and a local
 * selection flag.
 */
package com.selnelix.liushao.entity;

import java.util.List;

/**
 * 某一类型下可选的标签（Api/interest_label）
 */
public class GeRenBiaoqian {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String type_name;
        /**
         * 本地的选中状态，服务器不返回
         */
        private transient boolean sed;

        /**
         * Builds an entry by hand with the selection flag given; entries from Gson start with sed
         * false because transient fields are skipped.
         */
        public DataBean(String id, String type_name, boolean sed) {
            this.id = id;
            this.type_name = type_name;
            this.sed = sed;
        }

        public String getType_name() {
            return type_name;
        }

        public boolean isSed() {
            return sed;
        }

        public void setSed(boolean sed) {
            this.sed = sed;
        }
    }
}
