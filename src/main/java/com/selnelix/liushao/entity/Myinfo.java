/*
 * Gson model for the user's basic profile: one data object of eighteen string fields with matching
 * getters and setters. A screen can load it, change single fields through the setters and read
 * them back. Values are stored as plain text with no checks, so age, height, weight and income
 * keep whatever form the server or the caller gives them.
 */
package com.selnelix.liushao.entity;

/**
 * 我的基本资料（UserInfo/base_info），字段名与修改接口（Api/base_info）的参数名相同
 */
public class Myinfo {
    /**
     * Stays null if the response has no data key, so callers of getData must check before reading
     * fields.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Keys absent from the response leave their fields null rather than empty.
     */
    public static class DataBean {
        private String nick_name;
        /**
         * bir_day and age are separate fields with nothing linking them; setting one does not
         * update the other.
         */
        private String bir_day;
        private String age;
        private String nation;
        private String cen_register;
        private String marital_status;
        private String hope_marry;
        private String height;
        private String weight;
        private String constellation;
        private String job;
        private String year_income;
        private String work_addr;
        private String home_rank;
        private String children;
        private String drink;
        private String smoke;
        private String belief;

        public String getNick_name() {
            return nick_name;
        }

        /**
         * Setters only assign: no trimming, length limit or null check happens here.
         */
        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public String getBir_day() {
            return bir_day;
        }

        public void setBir_day(String bir_day) {
            this.bir_day = bir_day;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getNation() {
            return nation;
        }

        public void setNation(String nation) {
            this.nation = nation;
        }

        public String getCen_register() {
            return cen_register;
        }

        public void setCen_register(String cen_register) {
            this.cen_register = cen_register;
        }

        public String getMarital_status() {
            return marital_status;
        }

        public void setMarital_status(String marital_status) {
            this.marital_status = marital_status;
        }

        public String getHope_marry() {
            return hope_marry;
        }

        public void setHope_marry(String hope_marry) {
            this.hope_marry = hope_marry;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public String getConstellation() {
            return constellation;
        }

        public void setConstellation(String constellation) {
            this.constellation = constellation;
        }

        public String getJob() {
            return job;
        }

        public void setJob(String job) {
            this.job = job;
        }

        public String getYear_income() {
            return year_income;
        }

        public void setYear_income(String year_income) {
            this.year_income = year_income;
        }

        public String getWork_addr() {
            return work_addr;
        }

        public void setWork_addr(String work_addr) {
            this.work_addr = work_addr;
        }

        public String getHome_rank() {
            return home_rank;
        }

        public void setHome_rank(String home_rank) {
            this.home_rank = home_rank;
        }

        public String getChildren() {
            return children;
        }

        public void setChildren(String children) {
            this.children = children;
        }

        public String getDrink() {
            return drink;
        }

        public void setDrink(String drink) {
            this.drink = drink;
        }

        public String getSmoke() {
            return smoke;
        }

        public void setSmoke(String smoke) {
            this.smoke = smoke;
        }

        public String getBelief() {
            return belief;
        }

        public void setBelief(String belief) {
            this.belief = belief;
        }
    }
}
