/*
 * Holds the vaccination-status response. It extends BaseResp with DataVaccine as the payload type,
 * so the envelope fields come from BaseResp, and data holds a flag plus a list of VaccineModel
 * records. Every record value is kept as a string, including dates and counts such as
 * inoculateDate "2020-10-24" and vaccineCount "1", and nothing is parsed here. Both nested types
 * implement Serializable, so a payload can be passed where Serializable is required.
 */
package com.midanor.dtdataengine.bean;

import com.midanor.dtdataengine.resp.BaseResp;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Description: 疫苗状态
 */

public class HealthCodeVaccineModel extends BaseResp<HealthCodeVaccineModel.DataVaccine> {

    /**
     * data : {"flag":"1","vaccineList":[{"batchNum":"20118000214","fchildNo":"72780939","inoculateDate":"2020-10-24","lastStationName":"朝晖街道社区卫生服务中心","vaccineCode":"C01","vaccineCount":"1","vaccineFactoryCode":"P01"}]}
     * msg : 获取接种信息成功!
     * success : true
     * code : 200
     */


    /**
     * data : {"vaccineList":[{"batchNum":"batchNum","fchildNo":"childNo","inoculateDate":"inoculateDate","lastStationName":"lastStationName","phone":"132******88","vaccineCode":"code","vaccineCount":"count","vaccineFactoryCode":"factoryCode"}],"flag":"vaccineFlagNumber"}
     */
    public static class DataVaccine implements Serializable {
        /**
         * Stored as a string exactly as received; this class does not interpret it.
         */
        private String flag;
        /**
         * Package-private with no default, so getVaccineList returns null when the response has no
         * list.
         */
        ArrayList<VaccineModel> vaccineList;

        public void setVaccineList(ArrayList<VaccineModel> vaccineList) {
            this.vaccineList = vaccineList;
        }

        public ArrayList<VaccineModel> getVaccineList() {
            return vaccineList;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

    }

    public static class VaccineModel implements Serializable{
        /**
         * batchNum : batchNum
         * fchildNo : childNo
         * inoculateDate : inoculateDate
         * lastStationName : lastStationName
         * phone : 132******88
         * vaccineCode : code
         * vaccineCount : count
         * vaccineFactoryCode : factoryCode
         */

        private String batchNum;
        /**
         * Kept as a string, so leading zeros in the value survive.
         */
        private String fchildNo;
        private String inoculateDate;
        private String lastStationName;
        /**
         * Stored as given; the sample is already masked, and this class applies no masking of its
         * own.
         */
        private String phone;
        private String vaccineCode;
        private String vaccineCount;
        private String vaccineFactoryCode;

        public void setBatchNum(String batchNum) {
            this.batchNum = batchNum;
        }

        public String getBatchNum() {
            return batchNum;
        }

        public void setFchildNo(String fchildNo) {
            this.fchildNo = fchildNo;
        }

        public String getFchildNo() {
            return fchildNo;
        }

        public void setInoculateDate(String inoculateDate) {
            this.inoculateDate = inoculateDate;
        }

        public String getInoculateDate() {
            return inoculateDate;
        }

        public void setLastStationName(String lastStationName) {
            this.lastStationName = lastStationName;
        }

        public String getLastStationName() {
            return lastStationName;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getPhone() {
            return phone;
        }

        public void setVaccineCode(String vaccineCode) {
            this.vaccineCode = vaccineCode;
        }

        public String getVaccineCode() {
            return vaccineCode;
        }

        public void setVaccineCount(String vaccineCount) {
            this.vaccineCount = vaccineCount;
        }

        public String getVaccineCount() {
            return vaccineCount;
        }

        public void setVaccineFactoryCode(String vaccineFactoryCode) {
            this.vaccineFactoryCode = vaccineFactoryCode;
        }

        public String getVaccineFactoryCode() {
            return vaccineFactoryCode;
        }

    }

}
