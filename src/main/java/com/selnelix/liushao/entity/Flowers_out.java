/*
 * Gson model for sent flowers. Deserialization creates FlowersOutdata elements, but all fields and
 * getters live in DataBean, so code can treat list items as DataBean. Each entry carries the
 * receiver id, avatar, nickname, counts and time as strings, plus vip_status as an int.
 */
package com.selnelix.liushao.entity;

import java.util.List;

/**
 * 我送出的花（Flower/get_my_send_flower）。
 * 模型里的元素叫 FlowersOutdata，列表和适配器里叫 DataBean：FlowersOutdata 继承 DataBean。
 */
public class Flowers_out {
    private List<FlowersOutdata> data;

    public List<FlowersOutdata> getData() {
        return data;
    }

    public static class FlowersOutdata extends DataBean {
    }

    public static class DataBean {
        private String accept_id;
        private String head_pic;
        private String nick_name;
        private String number;
        private String pay_time;
        private String all_num;
        /**
         * An int unlike the other fields, so Gson leaves it 0 when the key is absent.
         */
        private int vip_status;

        public String getAccept_id() {
            return accept_id;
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
