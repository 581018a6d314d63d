/*
 * Holds one result of a licence-application list: a success flag, a result code, an error detail
 * string and a list of ApplyLicenceItemModel entries. Every field is read and written through
 * plain accessors with no checks, so any string or the list may be null until it is set. Each item
 * carries data-resource fields (uid, name, image, code, url, id and two timestamps), a licence's
 * name, code and id, and the details of one authorization: who holds it, who answers for it, its
 * counts, its start and end times and its state.
 */
package com.midanor.dtdataengine.bean;

import java.util.ArrayList;

/**
 * A new instance has success false and every string and the data list null until their setters
 * run.
 */
public class MineApplyLicenceListData {
    private boolean success;
    private String resultCode;
    private String errorDetail;

    /**
     * Stored and returned as the same ArrayList reference, so a change a caller makes to the
     * returned list shows up in this object; a null list and an empty list are different states
     * that a reader has to check for separately.
     */
    private ArrayList<ApplyLicenceItemModel> data;

    public void setData(ArrayList<ApplyLicenceItemModel> data) {
        this.data = data;
    }

    public ArrayList<ApplyLicenceItemModel> getData() {
        return data;
    }

    public void setErrorDetail(String errorDetail) {
        this.errorDetail = errorDetail;
    }

    public String getErrorDetail() {
        return errorDetail;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultCode() {
        return resultCode;
    }

    /**
     * Reads the same field as isSuccess, so either name gives the one flag.
     */
    public boolean getSuccess() {
        return success;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Static nested, so items can be created without an outer MineApplyLicenceListData instance.
     * MineBlockChainDataInfo.BlockChainDataModel has the same eight data fields, but the two are
     * unrelated types, so one can't be passed where the other is expected, and this one does not
     * implement Serializable.
     */
    public static class ApplyLicenceItemModel {
        /**
         * All data fields are text; createAt and updateAt are strings, so any ordering by time
         * depends on their text format rather than on a parsed date.
         */
        private String dataUid;
        private String dataName;
        private String dataImg;
        private String dataCode;
        private String updateAt;
        private String id;
        private String dataUrl;
        private String createAt;

        /**
         * Licence and authorization fields are plain strings whose getters do no null checks. In
         * MineLicenceListData.LicenceItemModel, several getters turn null into an empty string,
         * but nothing here does.
         */
        private String licenseName;
        private String licenseCode;
        private String authorizationUserIdCode;
        /**
         * Counts are kept as text: turning "5" into 5 needs Integer.parseInt, which throws
         * NumberFormatException for null, an empty string or non-digits.
         */
        private String authorizationCount;
        /**
         * Start and end times are strings too; comparing them with compareTo orders them character
         * by character, which matches time order only when both use the same fixed-width format.
         */
        private String authorizationEndTime;
        private String authorizationId;
        private String authorizationResidueCount;
        private String authorizationStartTime;
        private String authorizationState;
        private String authorizationUserName;
        private String createTime;
        private String licenseId;
        private String responsibleUserId;
        private String responsibleUserIdCode;
        private String responsibleUserName;
        private String responsibleUserPhone;

        public void setDataUid(String dataUid) {
            this.dataUid = dataUid;
        }

        public String getDataUid() {
            return dataUid;
        }

        public void setDataName(String dataName) {
            this.dataName = dataName;
        }

        public String getDataName() {
            return dataName;
        }

        public void setDataImg(String dataImg) {
            this.dataImg = dataImg;
        }

        public String getDataImg() {
            return dataImg;
        }

        public void setDataCode(String dataCode) {
            this.dataCode = dataCode;
        }

        public String getDataCode() {
            return dataCode;
        }

        public void setUpdateAt(String updateAt) {
            this.updateAt = updateAt;
        }

        public String getUpdateAt() {
            return updateAt;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public void setDataUrl(String dataUrl) {
            this.dataUrl = dataUrl;
        }

        public String getDataUrl() {
            return dataUrl;
        }

        public void setCreateAt(String createAt) {
            this.createAt = createAt;
        }

        public String getCreateAt() {
            return createAt;
        }

        public void setLicenseName(String licenseName) {
            this.licenseName = licenseName;
        }

        public String getLicenseName() {
            return licenseName;
        }

        public void setLicenseCode(String licenseCode) {
            this.licenseCode = licenseCode;
        }

        public String getLicenseCode() {
            return licenseCode;
        }

        public void setAuthorizationUserIdCode(String authorizationUserIdCode) {
            this.authorizationUserIdCode = authorizationUserIdCode;
        }

        public String getAuthorizationUserIdCode() {
            return authorizationUserIdCode;
        }

        public void setAuthorizationCount(String authorizationCount) {
            this.authorizationCount = authorizationCount;
        }

        public String getAuthorizationCount() {
            return authorizationCount;
        }

        public void setAuthorizationEndTime(String authorizationEndTime) {
            this.authorizationEndTime = authorizationEndTime;
        }

        public String getAuthorizationEndTime() {
            return authorizationEndTime;
        }

        public void setAuthorizationId(String authorizationId) {
            this.authorizationId = authorizationId;
        }

        public String getAuthorizationId() {
            return authorizationId;
        }

        public void setAuthorizationResidueCount(String authorizationResidueCount) {
            this.authorizationResidueCount = authorizationResidueCount;
        }

        public String getAuthorizationResidueCount() {
            return authorizationResidueCount;
        }

        public void setAuthorizationStartTime(String authorizationStartTime) {
            this.authorizationStartTime = authorizationStartTime;
        }

        public String getAuthorizationStartTime() {
            return authorizationStartTime;
        }

        public void setAuthorizationState(String authorizationState) {
            this.authorizationState = authorizationState;
        }

        public String getAuthorizationState() {
            return authorizationState;
        }

        public void setAuthorizationUserName(String authorizationUserName) {
            this.authorizationUserName = authorizationUserName;
        }

        public String getAuthorizationUserName() {
            return authorizationUserName;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setLicenseId(String licenseId) {
            this.licenseId = licenseId;
        }

        public String getLicenseId() {
            return licenseId;
        }

        public void setResponsibleUserId(String responsibleUserId) {
            this.responsibleUserId = responsibleUserId;
        }

        public String getResponsibleUserId() {
            return responsibleUserId;
        }

        public void setResponsibleUserIdCode(String responsibleUserIdCode) {
            this.responsibleUserIdCode = responsibleUserIdCode;
        }

        public String getResponsibleUserIdCode() {
            return responsibleUserIdCode;
        }

        public void setResponsibleUserName(String responsibleUserName) {
            this.responsibleUserName = responsibleUserName;
        }

        public String getResponsibleUserName() {
            return responsibleUserName;
        }

        public void setResponsibleUserPhone(String responsibleUserPhone) {
            this.responsibleUserPhone = responsibleUserPhone;
        }

        public String getResponsibleUserPhone() {
            return responsibleUserPhone;
        }

    }
}
