/*
 * Gson model for the VIP plan list. Every field, including price, duration and people count, is a
 * string, so any arithmetic or sorting needs parsing by the caller.
 */
package com.selnelix.liushao.entity;

import java.util.List;

/**
 * 会员套餐和价格（Version/vip_price）。
 * type 为 time_vip（按时长 duration）或 people_vip（按人数 people），amount 为价格。
 */
public class Vip {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String type;
        private String name;
        private String duration;
        private String people;
        /**
         * Kept as text, so a price is neither rounded nor reformatted here.
         */
        private String amount;

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getDuration() {
            return duration;
        }

        public String getPeople() {
            return people;
        }

        public String getAmount() {
            return amount;
        }
    }
}
