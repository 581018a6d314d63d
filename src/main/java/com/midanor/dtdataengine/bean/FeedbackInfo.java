/*
 * Carries a BaseResp whose payload is a DataBean: a list of FeedbackDoListBean entries plus an int
 * total. Every field is private and getter-only, and nothing here assigns them, so each reads null
 * or 0 unless it is set reflectively.
 */
package com.midanor.dtdataengine.bean;

import com.midanor.dtdataengine.resp.BaseResp;

import java.util.List;

public class FeedbackInfo extends BaseResp<FeedbackInfo.DataBean> {

    public static class DataBean {

        private List<FeedbackDoListBean> feedbackDoList;
        /**
         * total is stored apart from feedbackDoList, so it need not equal the list's size, and it
         * reads 0 when absent.
         */
        private int total;

        public List<FeedbackDoListBean> getFeedbackDoList() {
            return feedbackDoList;
        }

        public int getTotal() {
            return total;
        }

        public static class FeedbackDoListBean {

            /**
             * createTime and replyTime are primitive longs, so an absent time reads 0 rather than
             * null.
             */
            private long createTime;
            private String content;
            private long replyTime;
            private String response;
            private String image;
            private int status;

            public long getCreateTime() {
                return createTime;
            }

            public String getContent() {
                return content;
            }

            public long getReplyTime() {
                return replyTime;
            }

            public String getResponse() {
                return response;
            }

            public String getImage() {
                return image;
            }

            public int getStatus() {
                return status;
            }
        }
    }
}
