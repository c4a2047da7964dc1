/*
 * Read-only Gson model for car verification: a single data object with status, brand and
 * description strings plus a list of picture paths, all filled by deserialization rather than by
 * setters.
 */
package com.selnelix.liushao.entity;

import java.util.List;

/**
 * 车产认证信息（Show/get_car_approve）
 */
public class Cart {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String car_status;
        private String car_brand;
        private String describe;
        private List<String> pictures;

        public String getCar_status() {
            return car_status;
        }

        public String getCar_brand() {
            return car_brand;
        }

        public String getDescribe() {
            return describe;
        }

        public List<String> getPictures() {
            return pictures;
        }
    }
}
