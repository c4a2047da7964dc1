/*
 * Gson model with a single data object holding the latest version number and package url as
 * strings; nothing here compares versions.
 */
package com.selnelix.liushao.entity;

/**
 * 最新版本（Version/get_version）：版本号和安装包地址
 */
public class VerSionNumber {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String version_num;
        private String url;

        public String getVersion_num() {
            return version_num;
        }

        public String getUrl() {
            return url;
        }
    }
}
