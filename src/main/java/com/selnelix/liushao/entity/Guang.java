/*
 * Gson model for the browse list. Each DataBean is one user summary with ids, avatar, VIP and four
 * verification statuses, a nested UserInfoBean of profile text, and a transient open flag that
 * Gson neither reads nor writes. The setters for avatar, user_info and open let screens adjust an
 * item after loading, while UserInfoBean stays read-only.
 */
package com.selnelix.liushao.entity;

import java.util.List;

/**
 * 逛一逛列表（Show/go_go）。DataBean 也是首页 HomeData 里 info 的类型（同一份用户摘要）。
 */
public class Guang {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String userId;
        private String head_pic;
        private String mobile;
        /**
         * An int, so a missing key reads as 0, while the verification statuses below are strings
         * that stay null.
         */
        private int vip_status;
        private String identity_approve_status;
        private String car_approve_status;
        private String house_approve_status;
        private String education_approve_status;
        /**
         * Null when the response has no user_info object, so callers reading its fields need to
         * check it first.
         */
        private UserInfoBean user_info;
        /**
         * 本地的“展开介绍”状态，服务器不返回
         */
        private transient boolean open;

        public String getUserId() {
            return userId;
        }

        public String getHead_pic() {
            return head_pic;
        }

        public void setHead_pic(String head_pic) {
            this.head_pic = head_pic;
        }

        public String getMobile() {
            return mobile;
        }

        public int getVip_status() {
            return vip_status;
        }

        public String getIdentity_approve_status() {
            return identity_approve_status;
        }

        public String getCar_approve_status() {
            return car_approve_status;
        }

        public String getHouse_approve_status() {
            return house_approve_status;
        }

        public String getEducation_approve_status() {
            return education_approve_status;
        }

        /**
         * Replaces the whole nested profile object, since UserInfoBean itself has no setters.
         */
        public void setUser_info(UserInfoBean user_info) {
            this.user_info = user_info;
        }

        public UserInfoBean getUser_info() {
            return user_info;
        }

        public boolean isOpen() {
            return open;
        }

        /**
         * Changes only local state; the field is transient, so the value is lost if the object is
         * serialized again.
         */
        public void setOpen(boolean open) {
            this.open = open;
        }
    }

    /**
     * Every field is a string as delivered, including age, height and income, so any numeric use
     * needs parsing.
     */
    public static class UserInfoBean {
        private String nick_name;
        private String hope_marry;
        private String work_addr;
        private String self_introduction;
        private String age;
        private String height;
        private String year_income;
        private String constellation;

        public String getNick_name() {
            return nick_name;
        }

        public String getHope_marry() {
            return hope_marry;
        }

        public String getWork_addr() {
            return work_addr;
        }

        public String getSelf_introduction() {
            return self_introduction;
        }

        public String getAge() {
            return age;
        }

        public String getHeight() {
            return height;
        }

        public String getYear_income() {
            return year_income;
        }

        public String getConstellation() {
            return constellation;
        }
    }
}
