/*
 * Types the BaseResp payload as a List of DataBean entries, each exposing one certChannel string
 * through its getter.
 */
package com.midanor.dtdataengine.bean;

import com.midanor.dtdataengine.resp.BaseResp;

import java.util.List;

public class LegalAuthResultInfo extends BaseResp<List<LegalAuthResultInfo.DataBean>> {

    public static class DataBean {

        private String certChannel;

        public String getCertChannel() {
            return certChannel;
        }
    }
}
