/*
 * Describes a list of banner entries inside a BaseResp. Each entry has imgUrl, contentTitle, id
 * and url as strings and urlType and level as ints, read only through getters.
 */
package com.midanor.dtdataengine.bean;

import com.midanor.dtdataengine.resp.BaseResp;

import java.util.List;

public class BannerInfo extends BaseResp<List<BannerInfo.DataBean>> {

    public static class DataBean {

        private String imgUrl;
        /**
         * A plain int. This class defines no allowed values and checks none.
         */
        private int urlType;
        private String contentTitle;
        private String id;
        private String url;
        private int level;

        public String getImgUrl() {
            return imgUrl;
        }

        public int getUrlType() {
            return urlType;
        }

        public String getContentTitle() {
            return contentTitle;
        }

        public String getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }

        public int getLevel() {
            return level;
        }
    }
}
