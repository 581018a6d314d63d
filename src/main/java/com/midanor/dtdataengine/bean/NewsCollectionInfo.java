/*
 * Nests the BaseResp payload three levels deep: DataBeanXX holds a list of DataBeanX entries, and
 * each entry pairs a createAt string with a DataBean that holds url, id and title. Reading a title
 * therefore takes getData() on the payload, a list access, then getData().getTitle() on the entry,
 * and any level may be null.
 */
package com.midanor.dtdataengine.bean;

import com.midanor.dtdataengine.resp.BaseResp;

import java.util.List;

public class NewsCollectionInfo extends BaseResp<NewsCollectionInfo.DataBeanXX> {

    public static class DataBeanXX {

        private List<DataBeanX> data;

        public List<DataBeanX> getData() {
            return data;
        }

        public static class DataBeanX {

            private DataBean data;
            private String createAt;

            public DataBean getData() {
                return data;
            }

            public String getCreateAt() {
                return createAt;
            }

            public static class DataBean {

                private String url;
                private String id;
                private String title;

                public String getUrl() {
                    return url;
                }

                public String getId() {
                    return id;
                }

                public String getTitle() {
                    return title;
                }
            }
        }
    }
}
