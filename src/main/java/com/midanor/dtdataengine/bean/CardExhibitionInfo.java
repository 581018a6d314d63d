/*
 * Describes one exhibition inside a BaseResp in three parts: a list of service entries, an info
 * part holding only a code string, and a range part holding an extra string and an int layoutType.
 * Every nested class can only be read through getters. ServiceInfoBean has the same fields as
 * AppInfo.DataBean plus intro, but it is its own type, so a list of one cannot stand in for a list
 * of the other.
 */
package com.midanor.dtdataengine.bean;

import com.midanor.dtdataengine.resp.BaseResp;

import java.util.List;

public class CardExhibitionInfo extends BaseResp<CardExhibitionInfo.DataBean> {

    public static class DataBean {

        private List<ServiceInfoBean> serviceInfo;
        private ExhibitionInfoBean exhibitionInfo;
        private ExhibitionRangeDoBean exhibitionRangeDo;

        public List<ServiceInfoBean> getServiceInfo() {
            return serviceInfo;
        }

        public ExhibitionInfoBean getExhibitionInfo() {
            return exhibitionInfo;
        }

        public ExhibitionRangeDoBean getExhibitionRangeDo() {
            return exhibitionRangeDo;
        }

        public static class ExhibitionInfoBean {

            private String code;

            public String getCode() {
                return code;
            }
        }

        public static class ExhibitionRangeDoBean {

            /**
             * A single String. Any structure inside it is left to the code that reads it.
             */
            private String extra;
            /**
             * A plain int with no allowed values defined here, so code that picks a layout from it
             * must handle any number.
             */
            private int layoutType;

            public String getExtra() {
                return extra;
            }

            public int getLayoutType() {
                return layoutType;
            }
        }

        public static class ServiceInfoBean {

            private String serviceName;
            private String operateCode;
            private String serviceImg;
            private int serviceId;
            private int status;
            private int type;
            private int level;
            private String url;
            private String intro;

            public String getServiceName() {
                return serviceName;
            }

            public String getOperateCode() {
                return operateCode;
            }

            public String getServiceImg() {
                return serviceImg;
            }

            public int getServiceId() {
                return serviceId;
            }

            public int getStatus() {
                return status;
            }

            public int getType() {
                return type;
            }

            public int getLevel() {
                return level;
            }

            public String getUrl() {
                return url;
            }

            public String getIntro() {
                return intro;
            }
        }
    }
}
