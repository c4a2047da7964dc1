/*
 * Plain row model built in code for the verification list: a title, a name, an optional Data
 * detail and the istou flag that marks group-header rows. Every field has a setter, and Data holds
 * the name, content and time strings of the expanded detail.
 */
package com.selnelix.liushao.entity;

/**
 * 认证信息列表的一行（界面用，不是服务器 json）：istou 为 true 时是分组标题行
 */
public class Renzheng_info_list {
    private String title;
    private String name;
    private Data list;
    /**
     * Defaults to false, so a row is a normal item unless setIstou(true) is called.
     */
    private boolean istou;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Data getList() {
        return list;
    }

    public void setList(Data list) {
        this.list = list;
    }

    public boolean istou() {
        return istou;
    }

    public void setIstou(boolean istou) {
        this.istou = istou;
    }

    /**
     * 展开后的详情：名称、内容、通过时间
     */
    public static class Data {
        private String name;
        private String content;
        private String time;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
