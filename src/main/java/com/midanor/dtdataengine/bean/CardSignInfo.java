/*
 * Carries one DataBean inside a BaseResp, holding a single sign string that can only be read.
 */
package com.midanor.dtdataengine.bean;

import com.midanor.dtdataengine.resp.BaseResp;

public class CardSignInfo extends BaseResp<CardSignInfo.DataBean> {

    public static class DataBean {

        private String sign;

        public String getSign() {
            return sign;
        }
    }
}
