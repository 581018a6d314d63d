/*
 * Holds a test-result summary plus a list of per-test entries (testItemInfo). The outer getters
 * replace null with a default: "" for strings, false for the Boolean flags and a new empty list
 * for sendInfo. In testItemInfo only getTestTime and getTestResult do this; getIsTest and
 * getTestOrgName return null when unset.
 */
package com.midanor.dtdataengine.bean;

import java.util.ArrayList;

/**
 * Description:会计测试信息
 */

public class AccountingTestInfo {
    /**
     * isTest : 1
     * latestTwoDay : false
     * latestWeek : true
     * sendInfo : [{"isTest":"1","testOrgName":"浙江省新冠病毒","testResult":"不及格","testTime":"2019-12-12 12:00:12"}]
     * testResult : 不及格
     * testTime : 2019-12-12 12:00:12
     * value : 已完成核酸检测，无阳性检测
     */
    private String isTest;
    private Boolean latestTwoDay;
    private Boolean latestWeek;
    private ArrayList<testItemInfo> sendInfo;
    private String testResult;
    private String testTime;
    private String value;

    public void setSendInfo(ArrayList<testItemInfo> sendInfo) {
        this.sendInfo = sendInfo;
    }

    public ArrayList<testItemInfo> getSendInfo() {
        // When sendInfo is null, each call returns a new list that is not stored, so items added
        // to it are lost; setSendInfo is the only way to keep entries.
        return sendInfo==null?new ArrayList<>():sendInfo;
    }

    public void setIsTest(String isTest) {
        this.isTest = isTest;
    }

    public Boolean getLatestTwoDay() {
        // Mapping null to false means a caller can unbox the result in a condition without a
        // NullPointerException, even when the field was never set.
        return latestTwoDay==null?false:latestTwoDay;
    }

    public void setLatestTwoDay(Boolean latestTwoDay) {
        this.latestTwoDay = latestTwoDay;
    }

    public Boolean getLatestWeek() {
        return latestWeek==null?false:latestWeek;
    }

    public void setLatestWeek(Boolean latestWeek) {
        this.latestWeek = latestWeek;
    }

    public String getIsTest() {
        return isTest==null?"":isTest;
    }

    public void setTestResult(String testResult) {
        this.testResult = testResult;
    }

    public String getTestResult() {
        return testResult==null?"":testResult;
    }

    public void setTestTime(String testTime) {
        this.testTime = testTime;
    }

    public String getTestTime() {
        return testTime==null?"":testTime;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value==null?"":value;
    }


    /**
     * Static nested type, so entries can be created without an outer instance.
     */
    public static class testItemInfo{
        /**
         * isTest : 1
         * testOrgName : 浙江省新冠病毒
         * testResult : 不及格
         * testTime : 2019-12-12 12:00:12
         */
        private String isTest;
        private String testOrgName;
        private String testResult;
        private String testTime;

        public void setTestTime(String testTime) {
            this.testTime = testTime;
        }

        public void setTestResult(String testResult) {
            this.testResult = testResult;
        }

        public void setIsTest(String isTest) {
            this.isTest = isTest;
        }

        public void setTestOrgName(String testOrgName) {
            this.testOrgName = testOrgName;
        }

        public String getTestTime() {
            return testTime==null?"":testTime;
        }

        public String getTestResult() {
            return testResult==null?"":testResult;
        }

        /**
         * Unlike getTestTime and getTestResult, this returns null when unset.
         */
        public String getIsTest() {
            return isTest;
        }

        public String getTestOrgName() {
            return testOrgName;
        }
    }
}
