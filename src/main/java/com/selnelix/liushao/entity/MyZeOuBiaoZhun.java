/*
 * Gson model for the user's partner requirements: one data object of thirteen string fields, each
 * with a getter and a setter. The setters let individual values be changed on the loaded object.
 * Everything is stored as text, so values such as age or height stay in whatever format the server
 * or caller uses.
 */
package com.selnelix.liushao.entity;

/**
 * 我的择偶标准（UserInfo/get_mate_choice），字段名与修改接口的参数名相同
 */
public class MyZeOuBiaoZhun {
    /**
     * Stays null if the response has no data key.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The fields have no defaults, so any key absent from the response leaves its field null.
     */
    public static class DataBean {
        private String content;
        private String age;
        private String cen_register;
        private String marital_status;
        private String height;
        private String weight;
        private String constellation;
        /**
         * Income is a string like the rest, so any comparison needs parsing by the caller.
         */
        private String year_income;
        private String work_addr;
        private String children;
        private String drink;
        private String smoke;
        private String belief;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getAge() {
            return age;
        }

        /**
         * Setters do no validation: any string, including null or empty, is stored as given.
         */
        public void setAge(String age) {
            this.age = age;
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
