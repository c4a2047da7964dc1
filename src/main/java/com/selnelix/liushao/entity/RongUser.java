/*
 * Gson model that maps a chat id lookup to a single user record with id, nickname and avatar, all
 * read-only strings.
 */
package com.selnelix.liushao.entity;

/**
 * 融云 id（手机号）对应的用户（Chat/get_user_by_mobile）
 */
public class RongUser {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String userId;
        private String nick_name;
        private String head_pic;

        public String getUserId() {
            return userId;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getHead_pic() {
            return head_pic;
        }
    }
}
