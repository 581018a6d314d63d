/*
 * Carries one DataBean inside a BaseResp with three strings that can only be read: licenseId,
 * userNameDis and dataIdDis. CardDetailInfo.DataBean repeats these fields but is a separate type.
 */
package com.midanor.dtdataengine.bean;

import com.midanor.dtdataengine.resp.BaseResp;

public class AvailableCardInfo extends BaseResp<AvailableCardInfo.DataBean> {

    public static class DataBean {

        private String licenseId;
        private String userNameDis;
        private String dataIdDis;

        public String getLicenseId() {
            return licenseId;
        }

        public String getUserNameDis() {
            return userNameDis;
        }

        public String getDataIdDis() {
            return dataIdDis;
        }
    }
}
