/*
 * Sets the BaseResp payload to a DataBean of two strings, hotWordFirst and hotWordList.
 */
package com.midanor.dtdataengine.bean;

import com.midanor.dtdataengine.resp.BaseResp;

public class SearchHotWordsInfo extends BaseResp<SearchHotWordsInfo.DataBean> {

    public static class DataBean {

        private String hotWordFirst;
        /**
         * hotWordList is one String, not a List, so any separation into words is left to callers.
         */
        private String hotWordList;

        public String getHotWordFirst() {
            return hotWordFirst;
        }

        public String getHotWordList() {
            return hotWordList;
        }
    }
}
