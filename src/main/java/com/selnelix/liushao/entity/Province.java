/*
 * Adapts region entries to CityInterface so the address picker can read a name and an id; Gson
 * fills both fields, while the constructor makes local entries that have only a name.
 */
package com.selnelix.liushao.entity;

import com.selnelix.liushao.widget.city.CityInterface;

/**
 * 省/市/区县（Api/fir_region、Api/sec_region 的 data 项 {"id","name"}），供地址选择器显示
 */
public class Province implements CityInterface {
    private String id;
    private String name;

    /**
     * 本地添加的项（如“不限”），id 为 null
     */
    public Province(String name) {
        this.name = name;
    }

    @Override
    public String getCityName() {
        return name;
    }

    @Override
    public String getCityId() {
        return id;
    }
}
