package com.selnelix.liushao.entity;

import java.util.List;

/**
 * 学历认证信息（Show/get_education_approve）
 */
public class Xueli {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String graduate_school;
        private String highest_education;
        private List<String> pictures;

        public String getGraduate_school() {
            return graduate_school;
        }

        public String getHighest_education() {
            return highest_education;
        }

        public List<String> getPictures() {
            return pictures;
        }
    }
}
