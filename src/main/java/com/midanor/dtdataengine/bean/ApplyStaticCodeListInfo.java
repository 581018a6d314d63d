/*
 * Holds one page of applied codes: sendInfo wraps the rows and a total count. Each row,
 * InsideListInfo, is Serializable and stores the holder's card, name, contact and place fields as
 * received. getSecretName and getSecretCardNo build masked text from name and cardNo on every
 * call; they never read the secretName or secretCardNo fields.
 */
package com.midanor.dtdataengine.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Description:已申请的常用码列表
 */

public class ApplyStaticCodeListInfo {
    /**
     * sendInfo : {"rows":[{"allowDW":true,"address":"地址","agentName":"代理人名称","applyTime":"2020-04-25","applyType":"应用类型","cardType":"身份证","skinNumber":0,"uid":"xxxxxxxxxx","validity":"2020-03-27"}],"total":1}
     */
    private SendInfo sendInfo;
    public void setSendInfo(SendInfo sendInfo) {
        this.sendInfo = sendInfo;
    }
    /**
     * Returns null when no sendInfo was set; this getter gives no default.
     */
    public SendInfo getSendInfo() {
        return sendInfo;
    }
    public static class SendInfo {
        /**
         * allowDW : true
         * address : 地址
         * agentName : 代理人名称
         * applyTime : 2020-04-25
         * applyType : 应用类型
         * cardType : 身份证
         * skinNumber : 0
         * uid : xxxxxxxxxx
         * validity : 2020-03-27
         */
        public ArrayList<InsideListInfo> rows;
        /**
         * rows is null and total is 0 until they are assigned; both fields are public and have no
         * accessors.
         */
        public int total;
        public static class InsideListInfo implements Serializable {
            private Boolean allowDW;
            private String address;
            private String agentName;
            private String applyTime;
            private String applyType;
            private String cardNo;
            private String cardType;
            private String uid;
            private String validity;
            private String name;
            private String phone;
            private String photo;
            /**
             * Primitive int, so it reads 0 when never set.
             */
            private int skinNumber;
            private String city;//城市名称
            private String area;//区域
            private String isEnable;//是否启用
            private String secretCardNo;
            private String secretName;

            public void setAllowDW(Boolean allowDW) {
                this.allowDW = allowDW;
            }

            public Boolean getAllowDW() {
                // Null is mapped to false, so the result can be unboxed in a condition.
                return allowDW==null?false:allowDW;
            }

            public void setSkinNumber(int skinNumber) {
                this.skinNumber = skinNumber;
            }

            public int getSkinNumber() {
                return skinNumber;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getPhone() {
                return phone;
            }

            public void setCardType(String cardType) {
                this.cardType = cardType;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setAgentName(String agentName) {
                this.agentName = agentName;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public void setApplyTime(String applyTime) {
                this.applyTime = applyTime;
            }

            public void setApplyType(String applyType) {
                this.applyType = applyType;
            }

            public void setCardNo(String cardNo) {
                this.cardNo = cardNo;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public void setValidity(String validity) {
                this.validity = validity;
            }

            public String getName() {
                return name;
            }

            /**
             * Keeps the last character and puts one star in front for each other character: "ABC"
             * gives "**C", and a one-character name is returned unchanged; a null or empty name
             * gives "".
             */
            public String getSecretName(){
                if (TextUtils.isEmpty(name)){
                    return "";
                }
                try {
                    // After the emptiness check the length is at least 1, so this index is never
                    // negative.
                    String retname = name.substring(name.length()-1);
                    for (int i = 0;i<name.length()-1;i++){
                        retname = "*"+retname;
                    }
                    return retname;
                }catch (Exception e){
                    return "";
                }
            }

            public String getAgentName() {
                return agentName;
            }

            public String getPhoto() {
                return photo;
            }

            public String getCardType() {
                return cardType;
            }

            public String getApplyTime() {
                return applyTime;
            }

            public String getApplyType() {
                return applyType;
            }

            public String getCardNo() {
                return cardNo;
            }

            /**
             * Keeps characters 0–3, inserts twelve stars, then keeps characters 16–17:
             * "ABCDEFGHIJKLMNOPQR" gives "ABCD************QR". Input longer than 18 characters
             * loses everything after index 17. Input shorter than 18 throws inside substring, and
             * the catch returns "".
             */
            public String getSecretCardNo(){
                if (TextUtils.isEmpty(cardNo)){
                    return "";
                }
                try {

                    return cardNo.substring(0, 4) + "************" + cardNo.substring(16, 18);
                }catch (Exception e){
                    return "";
                }
            }

            public void setIsEnable(String isEnable) {
                this.isEnable = isEnable;
            }
            public String getIsEnable() {
                return isEnable;
            }
            public String getCity() {
                return city;
            }
            public void setCity(String city) {
                this.city = city;
            }
            public String getArea() {
                return area;
            }
            public void setArea(String area) {
                this.area = area;
            }
            public String getAddress() {
                return address;
            }
            public String getUid() {
                return uid;
            }
            public String getValidity() {
                return validity;
            }
        }
    }
}
