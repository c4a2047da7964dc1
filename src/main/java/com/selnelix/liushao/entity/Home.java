/*
 * Read-only Gson model for house verification: one data object with status, location and
 * description strings plus a list of picture paths, the same shape as the car model.
 */
package com.selnelix.liushao.entity;

import java.util.List;

/**
 * 房产认证信息（Show/get_house_approve）
 */
public class Home {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String house_status;
        private String house_location;
        private String describe;
        private List<String> pictures;

        public String getHouse_status() {
            return house_status;
        }

        public String getHouse_location() {
            return house_location;
        }

        public String getDescribe() {
            return describe;
        }

        public List<String> getPictures() {
            return pictures;
        }
    }
}
