package com.selnelix.liushao.entity;

/**
 * QQ 分享完成时回调的 json，只用到 msg
 */
public class QQ {
    private String msg;

    public String getMsg() {
        return msg;
    }
}
