/*
 * Specializes BaseResp with a DataBean whose single img string has a getter but no setter.
 */
package com.midanor.dtdataengine.bean;

import com.midanor.dtdataengine.resp.BaseResp;

public class SplashPicInfo extends BaseResp<SplashPicInfo.DataBean> {

    public static class DataBean {

        private String img;

        public String getImg() {
            return img;
        }
    }
}
