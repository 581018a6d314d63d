package com.midanor.dtmaterials.bean;

import java.util.List;

/**
 * The images picked for upload, handed from one screen to the next as JSON (the "paths" extra).
 * An entry with an empty path is the grid's add slot.
 */
public class MaterialListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String path;
        private int categoryId;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public int getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(int categoryId) {
            this.categoryId = categoryId;
        }
    }
}
