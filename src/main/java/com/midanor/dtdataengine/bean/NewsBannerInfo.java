/*
 * Declares the BaseResp payload as a List of DataBean banners, each with title, url, id and
 * excerpter strings plus int commentNum and likeNum.
 */
package com.midanor.dtdataengine.bean;

import com.midanor.dtdataengine.resp.BaseResp;

import java.util.List;

public class NewsBannerInfo extends BaseResp<List<NewsBannerInfo.DataBean>> {

    public static class DataBean {

        private String title;
        private String url;
        private String id;
        private String excerpter;
        /**
         * Both counts are primitive ints, so an absent count reads 0.
         */
        private int commentNum;
        private int likeNum;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getId() {
            return id;
        }

        public String getExcerpter() {
            return excerpter;
        }

        public int getCommentNum() {
            return commentNum;
        }

        public int getLikeNum() {
            return likeNum;
        }
    }
}
