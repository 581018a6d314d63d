/*
 * Describes a list of results inside a BaseResp. Each result pairs a certChannel string with a
 * nested DataBean of three strings: sscard, accumulationFund and driverNo.
 */
package com.midanor.dtdataengine.bean;

import com.midanor.dtdataengine.resp.BaseResp;

import java.util.List;

public class AuthResultInfo extends BaseResp<List<AuthResultInfo.DataBeanX>> {

    /**
     * The inner class below is named DataBean, so outside code tells the two apart by their
     * qualified names, AuthResultInfo.DataBeanX and AuthResultInfo.DataBeanX.DataBean.
     */
    public static class DataBeanX {

        private String certChannel;
        private DataBean data;

        public String getCertChannel() {
            return certChannel;
        }

        public DataBean getData() {
            return data;
        }

        public static class DataBean {

            private String sscard;
            private String accumulationFund;
            private String driverNo;

            public String getSscard() {
                return sscard;
            }

            public String getAccumulationFund() {
                return accumulationFund;
            }

            public String getDriverNo() {
                return driverNo;
            }
        }
    }
}
