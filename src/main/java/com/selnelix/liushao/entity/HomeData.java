/*
 * Gson model for one home-page record: a single data object pairing the paging token str with a
 * user summary that reuses Guang.DataBean.
 */
package com.selnelix.liushao.entity;

/**
 * 首页一页一个用户（Show/region_list）：str 下一页原样传回，info 与逛一逛的用户摘要同形
 */
public class HomeData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String str;
        private Guang.DataBean info;

        public String getStr() {
            return str;
        }

        public Guang.DataBean getInfo() {
            return info;
        }
    }
}
