/*
 * Gson model for recent visitors. The list is typed as Info, so Gson creates Info objects, but
 * every field and getter is declared on DataBean, which Info extends without additions. Each
 * visitor has an id, avatar, nickname, age, visit time, work location and income, all as strings.
 */
package com.selnelix.liushao.entity;

import java.util.List;

/**
 * 最近来访（UserInfo/get_my_visit）。
 * 模型里的元素叫 Info，列表和适配器里叫 DataBean：Info 继承 DataBean。
 */
public class Lately {
    private List<Info> data;

    public List<Info> getData() {
        return data;
    }

    public static class Info extends DataBean {
    }

    public static class DataBean {
        private String visit_id;
        private String head_pic;
        private String nick_name;
        private String age;
        private String time;
        private String work_addr;
        private String year_income;

        public String getVisit_id() {
            return visit_id;
        }

        public String getHead_pic() {
            return head_pic;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getAge() {
            return age;
        }

        public String getTime() {
            return time;
        }

        public String getWork_addr() {
            return work_addr;
        }

        public String getYear_income() {
            return year_income;
        }
    }
}
