/*
 * Carries a BaseResp whose DataBean holds one page of ListBean items and an int total. Each
 * ListBean is read-only except for status, whose setter lets callers change it in place after the
 * object is built.
 */
package com.midanor.dtdataengine.bean;

import com.midanor.dtdataengine.resp.BaseResp;

import java.util.List;

public class MaterialListInfo extends BaseResp<MaterialListInfo.DataBean> {

    public static class DataBean {

        private List<ListBean> list;
        /**
         * total is kept apart from list, so it need not match list.size(), and it reads 0 when
         * absent.
         */
        private int total;

        public List<ListBean> getList() {
            return list;
        }

        public int getTotal() {
            return total;
        }

        public static class ListBean {

            private String url;
            private String name;
            private int id;
            private int categoryId;
            private int status;
            /**
             * createTime is a raw String here, unlike the long timestamps in some other beans, so
             * it cannot be compared numerically without parsing.
             */
            private String createTime;
            private String categoryName;
            /**
             * size is a double that defaults to 0.0, and no unit conversion happens in this class.
             */
            private double size;

            public String getUrl() {
                return url;
            }

            public String getName() {
                return name;
            }

            public int getId() {
                return id;
            }

            public int getCategoryId() {
                return categoryId;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getCategoryName() {
                return categoryName;
            }

            public double getSize() {
                return size;
            }
        }
    }
}
