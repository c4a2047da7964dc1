/*
 * Holds a response envelope made of an int code, a message text and a DataBean. DataBean groups
 * one profile into nested beans: base facts, user info, choice criteria, three single-text
 * sections, a label list, and four pairs of an approval status string with a detail bean. None of
 * the classes has any logic. Every getter returns the stored reference and every setter replaces
 * it, so data moves only when a caller fills the tree from the top down and a reader walks it
 * along the same path, checking each level for null.
 */
package com.selnelix.liushao.entity;

import java.util.List;

/**
 * Fields start as 0 and null, and nothing here checks retcode against msg or data. A caller
 * deciding whether a response succeeded must read retcode itself, and data may still be null even
 * when it looks like success.
 */
public class User_Info{

    /**
     * Plain int, so a code that was never set reads as 0 and cannot be told apart from a real 0.
     */
    private int retcode;
    private String msg;
    /**
     * Stays null until setData is called; every path into the profile goes through here, so
     * readers must check it first.
     */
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
     * Static nested class, so it can be created and filled without any User_Info instance. Its
     * fields are independent: setting one status never creates, clears or checks the matching
     * detail bean.
     */
    public static class DataBean {

        private BaseInfoBean base_info;
        /**
         * Status values are plain Strings, not enums or booleans, and no allowed values are
         * defined in this class. Any check must compare text with equals, and a null status must
         * be handled by the reader.
         */
        private String car_approve_status;
        private CareerPlanBean career_plan;
        private EmotionalExperienceBean emotional_experience;
        private String head_pic;
        private HomeCaseBean home_case;
        private String house_approve_status;
        private String identity_approve_status;
        private MateChoiceInfoBean mate_choice_info;
        private UserInfoBean user_info;
        /**
         * Null until setLabel is called. The list is stored as passed, with no copy, so later
         * changes to the caller's list show up here too.
         */
        private List<LabelBean> label;



        /**
         * The education status and its detail bean sit side by side with no link. A status can be
         * present while education_approve_info is null, and the reverse. The same holds for the
         * house, car and identity pairs.
         */
        private String education_approve_status;
        private EducationApproveInfoBean education_approve_info;
        private HouseApproveInfoBean house_approve_info;
        private CarApproveInfoBean car_approve_info;
        private IdentityApproveInfoBean identity_approve_info;

        public String getHead_pic() {
            return head_pic;
        }

        public void setHead_pic(String head_pic) {
            this.head_pic = head_pic;
        }

        public UserInfoBean getUser_info() {
            return user_info;
        }

        public void setUser_info(UserInfoBean user_info) {
            this.user_info = user_info;
        }

        public String getIdentity_approve_status() {
            return identity_approve_status;
        }

        public void setIdentity_approve_status(String identity_approve_status) {
            this.identity_approve_status = identity_approve_status;
        }

        public IdentityApproveInfoBean getIdentity_approve_info() {
            return identity_approve_info;
        }

        public void setIdentity_approve_info(IdentityApproveInfoBean identity_approve_info) {
            this.identity_approve_info = identity_approve_info;
        }

        public String getCar_approve_status() {
            return car_approve_status;
        }

        public void setCar_approve_status(String car_approve_status) {
            this.car_approve_status = car_approve_status;
        }

        public CarApproveInfoBean getCar_approve_info() {
            return car_approve_info;
        }

        public void setCar_approve_info(CarApproveInfoBean car_approve_info) {
            this.car_approve_info = car_approve_info;
        }

        public String getHouse_approve_status() {
            return house_approve_status;
        }

        public void setHouse_approve_status(String house_approve_status) {
            this.house_approve_status = house_approve_status;
        }

        public HouseApproveInfoBean getHouse_approve_info() {
            return house_approve_info;
        }

        public void setHouse_approve_info(HouseApproveInfoBean house_approve_info) {
            this.house_approve_info = house_approve_info;
        }

        public String getEducation_approve_status() {
            return education_approve_status;
        }

        public void setEducation_approve_status(String education_approve_status) {
            this.education_approve_status = education_approve_status;
        }

        public EducationApproveInfoBean getEducation_approve_info() {
            return education_approve_info;
        }

        public void setEducation_approve_info(EducationApproveInfoBean education_approve_info) {
            this.education_approve_info = education_approve_info;
        }

        public BaseInfoBean getBase_info() {
            return base_info;
        }

        public void setBase_info(BaseInfoBean base_info) {
            this.base_info = base_info;
        }


        public MateChoiceInfoBean getMate_choice_info() {
            return mate_choice_info;
        }

        public void setMate_choice_info(MateChoiceInfoBean mate_choice_info) {
            this.mate_choice_info = mate_choice_info;
        }

        public HomeCaseBean getHome_case() {
            return home_case;
        }

        public void setHome_case(HomeCaseBean home_case) {
            this.home_case = home_case;
        }

        public CareerPlanBean getCareer_plan() {
            return career_plan;
        }

        public void setCareer_plan(CareerPlanBean career_plan) {
            this.career_plan = career_plan;
        }

        public EmotionalExperienceBean getEmotional_experience() {
            return emotional_experience;
        }

        public void setEmotional_experience(EmotionalExperienceBean emotional_experience) {
            this.emotional_experience = emotional_experience;
        }


        /**
         * Returns the live list, not a copy, so adding or removing entries through it changes this
         * DataBean.
         */
        public List<LabelBean> getLabel() {
            return label;
        }

        public void setLabel(List<LabelBean> label) {
            this.label = label;
        }

        /**
         * Both fields are Strings. selected is not a boolean, so code testing it must compare its
         * text.
         */
        public static class LabelBean {

            private String selected;
            private String type;

            public String getSelected() {
                return selected;
            }

            public void setSelected(String selected) {
                this.selected = selected;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }

        /**
         * Wraps a single String with the same name as the DataBean field that holds it. Reading
         * the text therefore takes two calls,
         * data.getEmotional_experience().getEmotional_experience(), with a null check on the
         * wrapper in between.
         */
        public static class EmotionalExperienceBean {

            private String emotional_experience;

            public String getEmotional_experience() {
                return emotional_experience;
            }

            public void setEmotional_experience(String emotional_experience) {
                this.emotional_experience = emotional_experience;
            }
        }

        /**
         * Same one-String wrapper pattern as EmotionalExperienceBean. The outer getCareer_plan can
         * return null before the inner one is reached.
         */
        public static class CareerPlanBean {

            private String career_plan;

            public String getCareer_plan() {
                return career_plan;
            }

            public void setCareer_plan(String career_plan) {
                this.career_plan = career_plan;
            }
        }

        /**
         * Same one-String wrapper pattern. Reading the text takes getHome_case on DataBean, then
         * getHome_case on this bean.
         */
        public static class HomeCaseBean {

            private String home_case;

            public String getHome_case() {
                return home_case;
            }

            public void setHome_case(String home_case) {
                this.home_case = home_case;
            }
        }

        /**
         * Uses four field names that also appear in BaseInfoBean, but it is a separate type with
         * no conversion between the two. Copying values across must be done field by field.
         */
        public static class MateChoiceInfoBean {

            /**
             * Age and height are Strings, so any numeric comparison must parse them first. For
             * example, Integer.parseInt("25") gives 25, but a null or non-numeric value makes it
             * throw NumberFormatException.
             */
            private String age;
            private String height;
            private String marital_status;
            private String work_addr;

            public String getAge() {
                return age;
            }

            public void setAge(String age) {
                this.age = age;
            }

            public String getHeight() {
                return height;
            }

            public void setHeight(String height) {
                this.height = height;
            }

            public String getWork_addr() {
                return work_addr;
            }

            public void setWork_addr(String work_addr) {
                this.work_addr = work_addr;
            }

            public String getMarital_status() {
                return marital_status;
            }

            public void setMarital_status(String marital_status) {
                this.marital_status = marital_status;
            }
        }

        /**
         * Holds the same four names as MateChoiceInfoBean plus cen_register, year_income, job and
         * education, all as Strings. Nothing keeps age or work_addr equal to the copies in
         * UserInfoBean.
         */
        public static class BaseInfoBean {

            private String age;
            private String cen_register;
            private String marital_status;
            private String height;
            private String work_addr;
            /**
             * Kept as text like the other fields, so summing or comparing incomes needs the reader
             * to parse it.
             */
            private String year_income;
            private String job;
            private String education;

            public String getJob() {
                return job;
            }

            public void setJob(String job) {
                this.job = job;
            }

            public String getEducation() {
                return education;
            }

            public void setEducation(String education) {
                this.education = education;
            }

            public String getAge() {
                return age;
            }

            public void setAge(String age) {
                this.age = age;
            }

            public String getWork_addr() {
                return work_addr;
            }

            public void setWork_addr(String work_addr) {
                this.work_addr = work_addr;
            }

            public String getHeight() {
                return height;
            }

            public void setHeight(String height) {
                this.height = height;
            }

            public String getYear_income() {
                return year_income;
            }

            public void setYear_income(String year_income) {
                this.year_income = year_income;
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
        }

        /**
         * pass_time is kept as a String. No date parsing or format check happens here.
         */
        public static class EducationApproveInfoBean {

            private String graduate_school;
            private String highest_education;
            /**
             * Declared as Object, unlike the List<String> pictures in IdentityApproveInfoBean and
             * UserInfoBean. Readers must check its runtime type with instanceof before casting; a
             * wrong cast fails at runtime with ClassCastException.
             */
            private Object pictures;
            private String pass_time;

            public String getGraduate_school() {
                return graduate_school;
            }

            public void setGraduate_school(String graduate_school) {
                this.graduate_school = graduate_school;
            }

            public String getHighest_education() {
                return highest_education;
            }

            public void setHighest_education(String highest_education) {
                this.highest_education = highest_education;
            }

            /**
             * Returns whatever object was stored, untyped. The caller bears the cast.
             */
            public Object getPictures() {
                return pictures;
            }

            public void setPictures(Object pictures) {
                this.pictures = pictures;
            }

            public String getPass_time() {
                return pass_time;
            }

            public void setPass_time(String pass_time) {
                this.pass_time = pass_time;
            }
        }

        /**
         * Has the same shape as CarApproveInfoBean: a status, one more text, describe, an untyped
         * pictures and pass_time. Code handling both must still use each class's own getters,
         * because they share no common type.
         */
        public static class HouseApproveInfoBean {

            private String house_status;
            private String house_location;
            private String describe;
            /**
             * Untyped, as in the education and car beans, so the same instanceof check applies
             * before use.
             */
            private Object pictures;
            private String pass_time;

            public String getHouse_status() {
                return house_status;
            }

            public void setHouse_status(String house_status) {
                this.house_status = house_status;
            }

            public String getHouse_location() {
                return house_location;
            }

            public void setHouse_location(String house_location) {
                this.house_location = house_location;
            }

            public String getDescribe() {
                return describe;
            }

            public void setDescribe(String describe) {
                this.describe = describe;
            }

            public Object getPictures() {
                return pictures;
            }

            public void setPictures(Object pictures) {
                this.pictures = pictures;
            }

            public String getPass_time() {
                return pass_time;
            }

            public void setPass_time(String pass_time) {
                this.pass_time = pass_time;
            }
        }

        /**
         * The car counterpart of HouseApproveInfoBean. car_brand takes the place of
         * house_location.
         */
        public static class CarApproveInfoBean {

            private String car_status;
            private String car_brand;
            private String describe;
            /**
             * Same Object typing as the house and education beans, with no element type enforced.
             */
            private Object pictures;
            private String pass_time;

            public String getCar_status() {
                return car_status;
            }

            public void setCar_status(String car_status) {
                this.car_status = car_status;
            }

            public String getDescribe() {
                return describe;
            }

            public void setDescribe(String describe) {
                this.describe = describe;
            }

            public String getCar_brand() {
                return car_brand;
            }

            public void setCar_brand(String car_brand) {
                this.car_brand = car_brand;
            }

            public Object getPictures() {
                return pictures;
            }

            public void setPictures(Object pictures) {
                this.pictures = pictures;
            }

            public String getPass_time() {
                return pass_time;
            }

            public void setPass_time(String pass_time) {
                this.pass_time = pass_time;
            }
        }

        /**
         * The only approval detail bean whose pictures field is typed as a list of Strings.
         */
        public static class IdentityApproveInfoBean {

            private String real_name;
            private String card_num;
            private String pass_time;
            /**
             * Stored by reference, with no copy. A null list and an empty list both reach the
             * reader as they were set.
             */
            private List<String> pictures;

            public String getReal_name() {
                return real_name;
            }

            public void setReal_name(String real_name) {
                this.real_name = real_name;
            }

            public String getCard_num() {
                return card_num;
            }

            public void setCard_num(String card_num) {
                this.card_num = card_num;
            }

            public String getPass_time() {
                return pass_time;
            }

            public void setPass_time(String pass_time) {
                this.pass_time = pass_time;
            }

            public List<String> getPictures() {
                return pictures;
            }

            public void setPictures(List<String> pictures) {
                this.pictures = pictures;
            }
        }

        /**
         * age and work_addr repeat fields of BaseInfoBean, but this class holds its own copies,
         * and setting one side leaves the other unchanged.
         */
        public static class UserInfoBean {

            private String nick_name;
            private String age;
            private String work_addr;
            private String hope_marry;
            private String self_introduction;
            /**
             * The list passed to setPictures is stored as is, so the caller and this bean share
             * it.
             */
            private List<String> pictures;

            public String getNick_name() {
                return nick_name;
            }

            public void setNick_name(String nick_name) {
                this.nick_name = nick_name;
            }

            public String getAge() {
                return age;
            }

            public void setAge(String age) {
                this.age = age;
            }

            public String getWork_addr() {
                return work_addr;
            }

            public void setWork_addr(String work_addr) {
                this.work_addr = work_addr;
            }

            public String getHope_marry() {
                return hope_marry;
            }

            public void setHope_marry(String hope_marry) {
                this.hope_marry = hope_marry;
            }

            public String getSelf_introduction() {
                return self_introduction;
            }

            public void setSelf_introduction(String self_introduction) {
                this.self_introduction = self_introduction;
            }

            /**
             * Returns the same list object, so changes made through it change this bean.
             */
            public List<String> getPictures() {
                return pictures;
            }

            public void setPictures(List<String> pictures) {
                this.pictures = pictures;
            }
        }
    }
}
