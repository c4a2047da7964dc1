/*
 * Serializable holder for one set of selected criteria. Most choices are stored twice: as display
 * text and as a separate int id. Two four-slot city arrays sit alongside them. Nothing keeps a
 * text in step with its id, so whoever sets one must also set the other. Ids default to 0, which
 * reads the same as unset.
 */
package com.selnelix.liushao.entity;

import java.io.Serializable;

public class XuanZe implements Serializable {
   private String marital_status;//婚姻状况
    private String year_income;//年收
    /**
     * Starts as four null slots. setWorkCitys swaps in the caller's array of any length, even
     * null, and getWorkCitys returns the live array, so writing workCitys[i] through it changes
     * this object.
     */
    private String[] workCitys = new String[4];//工作城市集合
    private String constellation;//星座

    private String height;//身高
    private String age;//年龄
    private String education;//学历
    /**
     * Each int id is independent of its text field, with no range check. For example, setAge("30")
     * leaves age_id at whatever it held, 0 if never set.
     */
    private int height_id;
    private int age_id;
    private int year_id;
    private int conste_id;
    private int marital_id;
    private int educationId;


    /**
     * Behaves like workCitys: four null slots by default, replaced by reference through the setter
     * and returned live by the getter.
     */
    private String[] hujiCitys = new String[4];



    private String hope_marry;
    private String jiehun;
    /**
     * Pairs by name with hope_marry but is set separately. jiehun has no id field of its own.
     */
    private  int hope_marry_id;


    public int getEducationId() {
        return educationId;
    }

    public void setEducationId(int educationId) {
        this.educationId = educationId;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public String[] getHujiCitys() {
        return hujiCitys;
    }

    public void setHujiCitys(String[] hujiCitys) {
        this.hujiCitys = hujiCitys;
    }

    public int getHope_marry_id() {
        return hope_marry_id;
    }

    public void setHope_marry_id(int hope_marry_id) {
        this.hope_marry_id = hope_marry_id;
    }

    public String getHope_marry() {
        return hope_marry;
    }

    public void setHope_marry(String hope_marry) {
        this.hope_marry = hope_marry;
    }

    public String getJiehun() {
        return jiehun;
    }

    public void setJiehun(String jiehun) {
        this.jiehun = jiehun;
    }

    public int getHeight_id() {
        return height_id;
    }

    public void setHeight_id(int height_id) {
        this.height_id = height_id;
    }

    public int getAge_id() {
        return age_id;
    }

    public void setAge_id(int age_id) {
        this.age_id = age_id;
    }

    public int getYear_id() {
        return year_id;
    }

    public void setYear_id(int year_id) {
        this.year_id = year_id;
    }

    public int getConste_id() {
        return conste_id;
    }

    public void setConste_id(int conste_id) {
        this.conste_id = conste_id;
    }

    public int getMarital_id() {
        return marital_id;
    }

    public void setMarital_id(int marital_id) {
        this.marital_id = marital_id;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getYear_income() {
        return year_income;
    }

    public void setYear_income(String year_income) {
        this.year_income = year_income;
    }

    public String[] getWorkCitys() {
        return workCitys;
    }

    public void setWorkCitys(String[] workCitys) {
        this.workCitys = workCitys;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public String getMarital_status() {
        return marital_status;
    }

    public void setMarital_status(String marital_status) {
        this.marital_status = marital_status;
    }
}
