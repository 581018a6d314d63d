/*
 * Holds a list of FieldInfo entries in sendInfo, each with an int id, a oneName string and a
 * region string, behind plain setters and getters.
 */
package com.midanor.dtdataengine.bean;

import java.util.ArrayList;

public class OneCodeFieldInfo {
    /**
     * Null until setSendInfo is called; getSendInfo returns it as is, with no empty-list fallback.
     */
    private ArrayList<FieldInfo> sendInfo;

    public void setSendInfo(ArrayList<FieldInfo> sendInfo) {
        this.sendInfo = sendInfo;
    }

    public ArrayList<FieldInfo> getSendInfo() {
        return sendInfo;
    }

    public static class FieldInfo {

        private int id;
        private String oneName;
        private String region;

        public void setId(int id) {
            this.id = id;
        }

        public void setOneName(String oneName) {
            this.oneName = oneName;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public int getId() {
            return id;
        }

        public String getOneName() {
            return oneName;
        }

        public String getRegion() {
            return region;
        }
    }
}
