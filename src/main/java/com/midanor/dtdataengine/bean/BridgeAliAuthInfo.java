/*
 * Carries one DataBean inside a BaseResp with three strings that can only be read: ticketId, bizNo
 * and url. It has the fields of AliAuthInfo.DataBean plus ticketId, yet it is a separate type.
 */
package com.midanor.dtdataengine.bean;

import com.midanor.dtdataengine.resp.BaseResp;

public class BridgeAliAuthInfo extends BaseResp<BridgeAliAuthInfo.DataBean> {

    public static class DataBean {

        private String ticketId;
        private String bizNo;
        private String url;

        public String getTicketId() {
            return ticketId;
        }

        public String getBizNo() {
            return bizNo;
        }

        public String getUrl() {
            return url;
        }
    }
}
