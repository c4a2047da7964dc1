/*
 * Gson model for the upload response: a list of entries whose fileName holds each saved path,
 * readable only through getters.
 */
package com.selnelix.liushao.entity;

import java.util.List;

/**
 * 上传图片（fileUpload）的返回：data 里是服务器保存的文件路径
 */
public class AddImage {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String fileName;

        public String getFileName() {
            return fileName;
        }
    }
}
