/*
 * Holds one SendInfoBean with a success flag, a message and a String-to-String map. It does not
 * extend BaseResp.
 */
package com.midanor.dtdataengine.bean;

import java.util.HashMap;

public class ApplyStaticCodeInfo {

    private SendInfoBean sendInfo;

    public SendInfoBean getSendInfo() {
        return sendInfo;
    }

    public static class SendInfoBean {

        private boolean success;
        private String msg;
        /**
         * Declared as HashMap, not Map, so whatever fills it must supply a HashMap.
         */
        private HashMap<String,String> data;

        public boolean getSuccess() {
            return success;
        }

        public String getMsg() {
            return msg;
        }

        public HashMap<String,String> getData() {
            return data;
        }
    }
}
