/*
 * Specializes BaseResp with a DataBean of four read-only strings describing a version, its
 * download location, a description and a mustUpdate flag.
 */
package com.midanor.dtdataengine.bean;

import com.midanor.dtdataengine.resp.BaseResp;

public class VersionInfo extends BaseResp<VersionInfo.DataBean> {

    public static class DataBean {

        /**
         * Kept as a String rather than a boolean, so any decision based on it needs a text
         * comparison.
         */
        private String mustUpdate;
        private String version;
        private String downloadUrl;
        private String description;

        public String getMustUpdate() {
            return mustUpdate;
        }

        public String getVersion() {
            return version;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getDescription() {
            return description;
        }
    }
}
