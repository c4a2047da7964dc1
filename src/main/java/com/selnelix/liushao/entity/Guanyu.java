/*
 * Gson model holding the response's data array as a list of strings.
 */
package com.selnelix.liushao.entity;

import java.util.List;

/**
 * 用户协议 / 关于我们：data 的第一项是正文
 */
public class Guanyu {
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
