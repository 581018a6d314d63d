/*
 * Carries one DataBean inside a BaseResp, holding a single msspid string that can only be read.
 */
package com.midanor.dtdataengine.bean;

import com.midanor.dtdataengine.resp.BaseResp;

public class CertificateExistInfo extends BaseResp<CertificateExistInfo.DataBean> {

    public static class DataBean {

        private String msspid;

        public String getMsspid() {
            return msspid;
        }
    }
}
