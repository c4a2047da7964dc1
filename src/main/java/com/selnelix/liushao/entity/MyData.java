/*
 * Holds one record made of an integer retcode, a msg string and a DataBean of text fields, a
 * head_pic string, four approve-status values and a list of picture strings. Every member is a
 * plain field with a getter and setter, and nothing is parsed, validated, defaulted or copied, so
 * an unset field stays null (or 0 for retcode). DataBean is a non-static inner class, so each
 * DataBean instance is bound to an enclosing MyData and can only be created through one.
 */
package com.selnelix.liushao.entity;

import java.util.List;

public class MyData {

    /**
     * Starts at 0 when never set; nothing in this class reads or interprets the value.
     */
    private int retcode;
    private String msg;
    private DataBean data;

    public int getRetcode() {
        return retcode;
    }

    public void setRetcode(int retcode) {
        this.retcode = retcode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Being a non-static inner class, it needs an outer instance to construct, as in myData.new
     * DataBean(); a plain new DataBean() compiles only inside MyData.
     */
    public class DataBean {

        private String userId;
        private String nick_name;
        private String hope_marry;
        private String work_addr;
        private String self_introduction;
        private String home_case;
        private String career_plan;
        private String emotional_experience;
        private String opinion;
        private String head_pic;
        /**
         * These four status fields are typed Object, unlike the String status fields in
         * UserInfo_Main.DataBean, so any value type can be stored here and callers must check the
         * runtime type before casting.
         */
        private Object identity_approve_status;
        private Object car_approve_status;
        private Object house_approve_status;
        private Object education_approve_status;
        /**
         * Stored and returned by reference, so the list held here is the caller's own list, and it
         * may be null.
         */
        private List<String> pictures;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public String getHope_marry() {
            return hope_marry;
        }

        public void setHope_marry(String hope_marry) {
            this.hope_marry = hope_marry;
        }

        public String getWork_addr() {
            return work_addr;
        }

        public void setWork_addr(String work_addr) {
            this.work_addr = work_addr;
        }

        public String getSelf_introduction() {
            return self_introduction;
        }

        public void setSelf_introduction(String self_introduction) {
            this.self_introduction = self_introduction;
        }

        public String getHome_case() {
            return home_case;
        }

        public void setHome_case(String home_case) {
            this.home_case = home_case;
        }

        public String getCareer_plan() {
            return career_plan;
        }

        public void setCareer_plan(String career_plan) {
            this.career_plan = career_plan;
        }

        public String getEmotional_experience() {
            return emotional_experience;
        }

        public void setEmotional_experience(String emotional_experience) {
            this.emotional_experience = emotional_experience;
        }

        public String getOpinion() {
            return opinion;
        }

        public void setOpinion(String opinion) {
            this.opinion = opinion;
        }

        public String getHead_pic() {
            return head_pic;
        }

        public void setHead_pic(String head_pic) {
            this.head_pic = head_pic;
        }

        public Object getIdentity_approve_status() {
            return identity_approve_status;
        }

        public void setIdentity_approve_status(Object identity_approve_status) {
            this.identity_approve_status = identity_approve_status;
        }

        public Object getCar_approve_status() {
            return car_approve_status;
        }

        public void setCar_approve_status(Object car_approve_status) {
            this.car_approve_status = car_approve_status;
        }

        public Object getHouse_approve_status() {
            return house_approve_status;
        }

        public void setHouse_approve_status(Object house_approve_status) {
            this.house_approve_status = house_approve_status;
        }

        public Object getEducation_approve_status() {
            return education_approve_status;
        }

        public void setEducation_approve_status(Object education_approve_status) {
            this.education_approve_status = education_approve_status;
        }

        public List<String> getPictures() {
            return pictures;
        }

        /**
         * Keeps the given list itself rather than a copy, so later changes made by either side
         * show through getPictures; null is stored as is.
         */
        public void setPictures(List<String> pictures) {
            this.pictures = pictures;
        }
    }
}
