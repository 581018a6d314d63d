/*
 * Wraps a single SendInfoBean holding a message string and a success flag; every field is
 * read-only, and success reads false unless filled.
 */
package com.midanor.dtdataengine.bean;

public class StaticCodeLogOffInfo {

    private SendInfoBean sendInfo;

    public SendInfoBean getSendInfo() {
        return sendInfo;
    }

    public static class SendInfoBean {

        private String msg;
        private boolean success;

        public String getMsg() {
            return msg;
        }

        public boolean getSuccess() {
            return success;
        }
    }
}
