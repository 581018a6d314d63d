/*
 * Types the BaseResp payload as a DataBean holding a list of CategoryListBean entries, each an id
 * string and a name string.
 */
package com.midanor.dtdataengine.bean;

import com.midanor.dtdataengine.resp.BaseResp;

import java.util.List;

public class NewsInfo extends BaseResp<NewsInfo.DataBean> {

    public static class DataBean {

        private List<CategoryListBean> categoryList;

        public List<CategoryListBean> getCategoryList() {
            return categoryList;
        }

        public static class CategoryListBean {

            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }

        /**
         * NewsInfoListBean declares no fields or methods, so its instances carry no data.
         */
        public static class NewsInfoListBean {
        }
    }
}
