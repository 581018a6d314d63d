/*
 * Declares the BaseResp payload as a List of DataBean entries, each with a title string, an
 * accountId string and an int question that reads 0 when absent.
 */
package com.midanor.dtdataengine.bean;

import com.midanor.dtdataengine.resp.BaseResp;

import java.util.List;

public class SecurityQuestionByAccountInfo extends BaseResp<List<SecurityQuestionByAccountInfo.DataBean>> {

    public static class DataBean {

        private String title;
        private String accountId;
        private int question;

        public String getTitle() {
            return title;
        }

        public String getAccountId() {
            return accountId;
        }

        public int getQuestion() {
            return question;
        }
    }
}
