/*
 * Carries a BaseResp whose DataBean holds six read-only strings: headpicture, credit, authlevel,
 * username, mobilephone and loginname.
 */
package com.midanor.dtdataengine.bean;

import com.midanor.dtdataengine.resp.BaseResp;

public class PersonalSettingInfo extends BaseResp<PersonalSettingInfo.DataBean> {

    public static class DataBean {

        private String headpicture;
        /**
         * credit and authlevel are Strings, so any numeric use needs the caller to parse them
         * first.
         */
        private String credit;
        private String authlevel;
        private String username;
        private String mobilephone;
        private String loginname;

        public String getHeadpicture() {
            return headpicture;
        }

        public String getCredit() {
            return credit;
        }

        public String getAuthlevel() {
            return authlevel;
        }

        public String getUsername() {
            return username;
        }

        public String getMobilephone() {
            return mobilephone;
        }

        public String getLoginname() {
            return loginname;
        }
    }
}
