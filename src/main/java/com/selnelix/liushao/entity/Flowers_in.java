/*
 * Gson model for received flowers. Deserialization creates FlowersIndata elements, but all fields
 * and getters live in DataBean, so code can treat list items as DataBean. Each entry carries the
 * sender id, avatar, nickname, counts and time as strings, plus vip_status as an int.
 */
package com.selnelix.liushao.entity;

import java.util.List;

/**
 * 我收到的花（Flower/get_my_accept_flower）。
 * 模型里的元素叫 FlowersIndata，列表和适配器里叫 DataBean：FlowersIndata 继承 DataBean，两种写法都成立。
 */
public class Flowers_in {
    private List<FlowersIndata> data;

    public List<FlowersIndata> getData() {
        return data;
    }

    public static class FlowersIndata extends DataBean {
    }

    public static class DataBean {
        private String send_id;
        private String head_pic;
        private String nick_name;
        private String number;
        private String pay_time;
        private String all_num;
        /**
         * An int unlike the other fields, so Gson leaves it 0 when the key is absent.
         */
        private int vip_status;

        public String getSend_id() {
            return send_id;
        }

        public String getHead_pic() {
            return head_pic;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getNumber() {
            return number;
        }

        public String getPay_time() {
            return pay_time;
        }

        public String getAll_num() {
            return all_num;
        }

        public int getVip_status() {
            return vip_status;
        }
    }
}
