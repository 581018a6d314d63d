/*
 * Holds a licence list result: a success flag, a result code, an error detail and an ArrayList of
 * LicenceItemModel entries. Each entry describes one licence with its id, code, name, icon, image,
 * source and status, plus an H5 url with an isH5 flag and an isSelect flag. Five of the item
 * getters use TextUtils.isEmpty to turn a null or empty value into an empty string. The other
 * getters return the stored value as is, so only those others can hand back null.
 */
package com.midanor.dtdataengine.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class MineLicenceListData {
    private boolean success;
    private String resultCode;
    private String errorDetail;
    private ArrayList<LicenceItemModel> data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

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

    public ArrayList<LicenceItemModel> getData() {
        return data;
    }

    public void setData(ArrayList<LicenceItemModel> data) {
        this.data = data;
    }


    /**
     * Serializable with only String fields, so an entry can be passed whole through Java
     * serialization.
     */
    public static class LicenceItemModel implements Serializable {
        private String h5Url;
        private String id;
        private String isH5;
        private String licenseImg;
        private String isSelect;
        private String licenseCode;
        private String licenseIcon;
        private String licenseName;
        private String licenseSource;
        private String status;

        public void setH5Url(String h5Url) {
            this.h5Url = h5Url;
        }

        public String getH5Url() {
            return h5Url;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * TextUtils.isEmpty is true for both null and "". So getId() gives "" after setId(null),
         * after setId(""), and when the id was never set, and callers can't tell these cases
         * apart. A value such as "12" comes back unchanged.
         */
        public String getId() {
            return TextUtils.isEmpty(id) ? "" : id;
        }

        public void setIsH5(String isH5) {
            this.isH5 = isH5;
        }

        /**
         * isH5 and isSelect are strings, not booleans. An unset flag reads as "", so calling
         * equals on the result never throws.
         */
        public String getIsH5() {
            return TextUtils.isEmpty(isH5) ? "" : isH5;
        }

        public void setLicenseImg(String licenseImg) {
            this.licenseImg = licenseImg;
        }

        public String getLicenseImg() {
            // No empty-string fallback here: licenseImg, licenseIcon, licenseSource, status and
            // h5Url may all come back null.
            return licenseImg;
        }

        public void setIsSelect(String isSelect) {
            this.isSelect = isSelect;
        }

        public String getIsSelect() {
            return TextUtils.isEmpty(isSelect) ? "" : isSelect;
        }

        public void setLicenseCode(String licenseCode) {
            this.licenseCode = licenseCode;
        }

        public String getLicenseCode() {
            return TextUtils.isEmpty(licenseCode) ? "" : licenseCode;
        }

        public void setLicenseIcon(String licenseIcon) {
            this.licenseIcon = licenseIcon;
        }

        public String getLicenseIcon() {
            return licenseIcon;
        }

        public void setLicenseName(String licenseName) {
            this.licenseName = licenseName;
        }

        public String getLicenseName() {
            return TextUtils.isEmpty(licenseName) ? "" : licenseName;
        }

        public void setLicenseSource(String licenseSource) {
            this.licenseSource = licenseSource;
        }

        public String getLicenseSource() {
            return licenseSource;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStatus() {
            return status;
        }

    }
}
