/*
 * Specializes BaseResp with a nested DataBean carrying two strings, signId and msspid, both
 * exposed through getters only.
 */
package com.midanor.dtdataengine.bean;

import com.midanor.dtdataengine.resp.BaseResp;

public class SignTaskResultInfo extends BaseResp<SignTaskResultInfo.DataBean> {

    public static class DataBean {

        private String signId;
        private String msspid;

        public String getSignId() {
            return signId;
        }

        public String getMsspid() {
            return msspid;
        }
    }
}
