/*
 * Shapes the BaseResp payload as a DataBean holding results, where each result groups a list of
 * HitsBean hits under a categoryCode string. A hit holds service fields (serviceName, serviceImg,
 * serviceId, level, operateCode), text fields (title, remark, pageInfoId, url, id) and the ints
 * type, status and urlType. Reaching a hit takes getResults(), a list access, getHits(), then
 * another list access, and either list may be null.
 */
package com.midanor.dtdataengine.bean;

import com.midanor.dtdataengine.resp.BaseResp;

import java.util.List;

public class SearchInfo extends BaseResp<SearchInfo.DataBean> {

    public static class DataBean {

        private List<ResultsBean> results;

        public List<ResultsBean> getResults() {
            return results;
        }

        public static class ResultsBean {

            /**
             * categoryCode labels the group of hits stored with it; nothing here restricts its
             * values.
             */
            private String categoryCode;
            private List<HitsBean> hits;

            public String getCategoryCode() {
                return categoryCode;
            }

            public List<HitsBean> getHits() {
                return hits;
            }

            public static class HitsBean {

                /**
                 * type, status, level, serviceId and urlType are primitive ints that read 0 when
                 * absent, so a 0 cannot be told apart from a missing value.
                 */
                private int type;
                private String url;
                private int status;
                /**
                 * id and pageInfoId are Strings while serviceId is an int, so these identifiers
                 * need conversion before they can be compared.
                 */
                private String id;
                private String serviceName;
                private String remark;
                private String title;
                private String serviceImg;
                private int level;
                private int serviceId;
                private String operateCode;
                private int urlType;
                private String pageInfoId;

                public int getType() {
                    return type;
                }

                public String getUrl() {
                    return url;
                }

                public int getStatus() {
                    return status;
                }

                public String getId() {
                    return id;
                }

                public String getServiceName() {
                    return serviceName;
                }

                public String getRemark() {
                    return remark;
                }

                public String getTitle() {
                    return title;
                }

                public String getServiceImg() {
                    return serviceImg;
                }

                public int getLevel() {
                    return level;
                }

                public int getServiceId() {
                    return serviceId;
                }

                public String getOperateCode() {
                    return operateCode;
                }

                public int getUrlType() {
                    return urlType;
                }

                public String getPageInfoId() {
                    return pageInfoId;
                }
            }
        }
    }
}
