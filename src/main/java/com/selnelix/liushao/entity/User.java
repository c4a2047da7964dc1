/*
 * Gson model of the user record parsed from both login and token refresh replies: user id, name,
 * chat token r_token, VIP status as an int and mobile, all read-only.
 */
package com.selnelix.liushao.entity;

/**
 * 登录和刷新融云token的返回
 */
public class User {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String userId;
        private String user_name;
        private String r_token;
        private int vip_status;
        private String mobile;

        public String getUserId() {
            return userId;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getR_token() {
            return r_token;
        }

        public int getVip_status() {
            return vip_status;
        }

        public String getMobile() {
            return mobile;
        }
    }
}
