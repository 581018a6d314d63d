/*
 * Sets the BaseResp payload to a List of DataBean articles with url, title, id, publishTime,
 * excerpter and pic1, all strings read through getters only.
 */
package com.midanor.dtdataengine.bean;

import com.midanor.dtdataengine.resp.BaseResp;

import java.util.List;

public class NewsListInfo extends BaseResp<List<NewsListInfo.DataBean>> {

    public static class DataBean {

        private String url;
        private String title;
        private String id;
        /**
         * publishTime is a raw String that is never parsed here, so its format is whatever was
         * stored.
         */
        private String publishTime;
        private String excerpter;
        private String pic1;

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public String getId() {
            return id;
        }

        public String getPublishTime() {
            return publishTime;
        }

        public String getExcerpter() {
            return excerpter;
        }

        public String getPic1() {
            return pic1;
        }
    }
}
