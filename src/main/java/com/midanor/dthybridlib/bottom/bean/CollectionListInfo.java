package com.midanor.dthybridlib.bottom.bean;

import java.util.List;

/**
 * The collection entries found for a page: how many, and the entries with their ids.
 */
public class CollectionListInfo {

    private int total;
    private List<DataBean> data;

    public int getTotal() {
        return total;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;

        public String getId() {
            return id;
        }
    }
}
