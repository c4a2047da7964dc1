/*
 * Gson model for the material list: each entry pairs a title, which SuCaiAdapter shows, with a url
 * string.
 */
package com.selnelix.liushao.entity;

import java.util.List;

/**
 * 素材圈列表（Show/get_material）
 */
public class MenuData {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
