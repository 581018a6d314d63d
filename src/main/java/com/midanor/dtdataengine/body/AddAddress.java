/*
 * Accumulates a postal address as strings: receiver, mobile, zip code, free-text details, street
 * and three region levels each paired with a code, plus a token, an id and an isDefault flag.
 * Every field is private and has only a setter, so the class exposes nothing for reading.
 */
package com.midanor.dtdataengine.body;

public class AddAddress {

    private String token;
    private String receiverName;
    private String mobile;
    private String zipCode;
    private String details;
    /**
     * Province, city and district each have a name field and a separate code field, set
     * independently with nothing linking the pair.
     */
    private String province;
    private String provinceCode;
    private String city;
    private String cityCode;
    private String district;
    private String districtCode;
    private String street;
    /**
     * A String, not a boolean: whatever text the caller passes is stored unchanged.
     */
    private String isDefault;
    private String id;

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
