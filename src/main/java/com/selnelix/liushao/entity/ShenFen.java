/*
 * Read-only Gson model for identity verification: one data object with real name, card number and
 * a list of picture paths, all filled by deserialization.
 */
package com.selnelix.liushao.entity;

import java.util.List;

/**
 * 身份认证信息（Show/get_identity_approve）：pictures 为正面、反面两张
 */
public class ShenFen {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String real_name;
        private String card_num;
        private List<String> pictures;

        public String getReal_name() {
            return real_name;
        }

        public String getCard_num() {
            return card_num;
        }

        public List<String> getPictures() {
            return pictures;
        }
    }
}
