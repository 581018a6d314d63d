/*
 * Carries one DataBean inside a BaseResp, holding a url and a bizNo string that can only be read.
 */
package com.midanor.dtdataengine.bean;

import com.midanor.dtdataengine.resp.BaseResp;

public class AliAuthInfo extends BaseResp<AliAuthInfo.DataBean> {

    public static class DataBean {

        private String url;
        private String bizNo;

        public String getUrl() {
            return url;
        }

        public String getBizNo() {
            return bizNo;
        }
    }
}
