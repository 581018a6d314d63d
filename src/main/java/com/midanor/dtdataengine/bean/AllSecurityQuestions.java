/*
 * Wraps a list of entries in a BaseResp. Each entry pairs a title string with an int question
 * value, and both can only be read.
 */
package com.midanor.dtdataengine.bean;

import com.midanor.dtdataengine.resp.BaseResp;

import java.util.List;

public class AllSecurityQuestions extends BaseResp<List<AllSecurityQuestions.DataBean>> {

    public static class DataBean {

        private String title;
        private int question;

        public String getTitle() {
            return title;
        }

        public int getQuestion() {
            return question;
        }
    }
}
