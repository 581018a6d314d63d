/*
 * Wraps the BaseResp payload in a DataBeanX that holds a single data list of DataBean messages, so
 * reaching a message takes getData() on the payload and then a list access. Each message carries
 * strings for its app, title, text, links and image, an int isRead, two action name/url pairs, two
 * string lists and an int currentProcess, all getter-only.
 */
package com.midanor.dtdataengine.bean;

import com.midanor.dtdataengine.resp.BaseResp;

import java.util.List;

public class MessageInfo extends BaseResp<MessageInfo.DataBeanX> {

    public static class DataBeanX {

        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {

            private String appId;
            private String appName;
            private String title;
            private String appIcon;
            /**
             * isRead is an int rather than a boolean and reads 0 when absent; this class does not
             * interpret its values.
             */
            private int isRead;
            private String createTime;
            private String contentUrl;
            /**
             * actionName1 goes with actionUrl1 and actionName2 with actionUrl2 only by their
             * names; nothing here links each pair.
             */
            private String actionName1;
            private String actionName2;
            private String actionUrl1;
            private String actionUrl2;
            private String text;
            private String imgUrl;
            private List<String> processList;
            private List<String> timePointList;
            /**
             * currentProcess is a plain int that is never checked against the size of processList
             * or timePointList, so callers must bound-check it before using it as an index.
             */
            private int currentProcess;

            public String getAppId() {
                return appId;
            }

            public String getAppName() {
                return appName;
            }

            public String getTitle() {
                return title;
            }

            public String getAppIcon() {
                return appIcon;
            }

            public int getIsRead() {
                return isRead;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getContentUrl() {
                return contentUrl;
            }

            public String getActionName1() {
                return actionName1;
            }

            public String getActionName2() {
                return actionName2;
            }

            public String getActionUrl1() {
                return actionUrl1;
            }

            public String getActionUrl2() {
                return actionUrl2;
            }

            public String getText() {
                return text;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public List<String> getProcessList() {
                return processList;
            }

            public List<String> getTimePointList() {
                return timePointList;
            }

            public int getCurrentProcess() {
                return currentProcess;
            }
        }
    }
}
