/*
 * Holds a response listing intent labels, together with a result code, error detail and success
 * flag. The list elements are HomeIntendInfo.IntendModel, declared in that class, not the nested
 * IntendModel defined here.
 */
package com.midanor.dtdataengine.bean;

import java.util.ArrayList;

/**
 * 首页意图信息
 */

public class HomeIntendDetailsInfo {

    /**
     * data : [{"id":1,"serviceId":"abc","labelId":"abc","labelCode":"code","isSelect":"1"},{"id":1,"serviceId":"abc","labelId":"abc","labelCode":"code","isSelect":"1"}]
     * errorDetail :
     * resultCode : 200
     * success : true
     */


    private ArrayList<HomeIntendInfo.IntendModel> data;
    private String errorDetail;
    /**
     * Kept as a string (the sample has "200"), so callers compare it as text, not as a number.
     */
    private String resultCode;
    /**
     * Primitive boolean with no setter; it reads false when absent from the data.
     */
    private boolean success;

    public boolean getSuccess() {
        return success;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getErrorDetail() {
        return errorDetail;
    }

    public void setErrorDetail(String errorDetail) {
        this.errorDetail = errorDetail;
    }

    public ArrayList<HomeIntendInfo.IntendModel> getData() {
        return data;
    }

    public void setData(ArrayList<HomeIntendInfo.IntendModel> data) {
        this.data = data;
    }

    /**
     * Mostly read-only: only labelName has a setter. id is a long that reads 0 when unset, and the
     * string getters return null.
     */
    public static class IntendModel {
        /**
         * id : 1
         * serviceId : abc
         * labelId : abc
         * labelCode : code
         * isSelect : 1
         */

        private long id;
        private String serviceId;
        private String labelId;
        private String labelName;
        private String labelColor;
        private String labelCode;
        private String isSelect;

        public void setLabelName(String labelName) {
            this.labelName = labelName;
        }

        public String getLabelName() {
            return labelName;
        }


        public long getId() {
            return id;
        }

        public String getLabelId() {
            return labelId;
        }

        public String getLabelColor() {
            return labelColor;
        }

        public String getServiceId() {
            return serviceId;
        }
    }
}
