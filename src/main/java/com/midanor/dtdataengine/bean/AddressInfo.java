/*
 * Describes a list of address records inside a BaseResp whose type argument is a List of DataBean.
 * Each record keeps every field as a String, the codes included, so no number parsing happens
 * here. isDefault is the only field with a setter, so callers can change which record is marked
 * default without rebuilding the record.
 */
package com.midanor.dtdataengine.bean;

import com.midanor.dtdataengine.resp.BaseResp;

import java.util.List;

public class AddressInfo extends BaseResp<List<AddressInfo.DataBean>> {

    public static class DataBean {

        private String id;
        /**
         * A String, not a boolean. This class applies no rule to its content, so any check against
         * a default marker happens in the caller.
         */
        private String isDefault;
        private String receiverName;
        private String mobile;
        private String province;
        private String city;
        private String district;
        private String street;
        private String details;
        /**
         * The three codes and zipCode are Strings, so leading zeros stay exactly as written.
         */
        private String provinceCode;
        private String cityCode;
        private String districtCode;
        private String zipCode;

        public String getId() {
            return id;
        }

        public String getIsDefault() {
            return isDefault;
        }

        /**
         * The only mutator in the record. It stores the value as given, null included.
         */
        public void setIsDefault(String isDefault) {
            this.isDefault = isDefault;
        }

        public String getReceiverName() {
            return receiverName;
        }

        public String getMobile() {
            return mobile;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getDistrict() {
            return district;
        }

        public String getStreet() {
            return street;
        }

        public String getDetails() {
            return details;
        }

        public String getProvinceCode() {
            return provinceCode;
        }

        public String getCityCode() {
            return cityCode;
        }

        public String getDistrictCode() {
            return districtCode;
        }

        public String getZipCode() {
            return zipCode;
        }
    }
}
