/*
 * Holds the response for showing one applied code. sendInfo is a generic envelope whose data is a
 * string map; the sample shows a qdmCode key. userInfo holds the holder's card number, name, photo
 * and validity. getUserInfo and every UserInfo getter return "" or a new object instead of null,
 * so display code can read them without checks; getSendInfo and the envelope getters can still
 * return null.
 */
package com.midanor.dtdataengine.bean;

import android.text.TextUtils;

import java.util.HashMap;

public class ApplyStaticCodeShowInfo {


    /**
     * sendInfo : {"code":200,"data":{"qdmCode":"553b44c86d534e038f2cee9fd2849b0b"},"detail":"","msg":"调用成功","success":true}
     * userInfo : {"validity":"1970-01-01"}
     */

    private SendInfo<HashMap<String,String>> sendInfo;
    private UserInfo userInfo;

    public void setSendInfo(SendInfo<HashMap<String,String>> sendInfo) {
        this.sendInfo = sendInfo;
    }

    public SendInfo<HashMap<String,String>> getSendInfo() {
        return sendInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public UserInfo getUserInfo() {
        // The empty UserInfo is created fresh on each call and not stored, so values set on it are
        // lost; use setUserInfo to keep them.
        return userInfo==null?new UserInfo():userInfo;
    }

    public  static class UserInfo {
        /**
         * validity : 1970-01-01
         */
        private String cardNo;
        private String name;
        private String photo;
        private String validity;
        private String secretName;

        /**
         * Same masking as the list bean, keeping the last character: "AB" gives "*B". It has no
         * try block, but the early return for a null or empty name means substring always gets a
         * valid index.
         */
        public String getSecretName(){
            if (TextUtils.isEmpty(name)){
                return "";
            }
            String retname = name.substring(name.length()-1);
            for (int i = 0;i<name.length()-1;i++){
                retname = "*"+retname;
            }
            return retname;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public void setValidity(String validity) {
            this.validity = validity;
        }

        public String getCardNo() {
            return TextUtils.isEmpty(cardNo) ? "" : cardNo;
        }

        public String getName() {
            return TextUtils.isEmpty(name)?"":name;
        }

        public String getPhoto() {
            return TextUtils.isEmpty(photo)?"":photo;
        }

        public String getValidity() {
            return TextUtils.isEmpty(validity)?"":validity;
        }
    }


    /**
     * Generic envelope: code is a primitive int that reads 0 when absent, while getSuccess returns
     * null when success was never set.
     */
    public static class SendInfo<T> {
        /**
         * code : 200
         * data : {"qdmCode":"553b44c86d534e038f2cee9fd2849b0b"}
         * detail :
         * msg : 调用成功
         * success : true
         */

        private int code;
        private T data;
        private String detail;
        private String msg;
        private Boolean success;
        /**
         * Kept separately from any qdmCode entry inside data; setting one does not change the
         * other.
         */
        private String qdmCode;

        public void setCode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        public void setData(T data) {
            this.data = data;
        }

        public T getData() {
            return data;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public Boolean getSuccess() {
            return success;
        }

        public void setSuccess(Boolean success) {
            this.success = success;
        }

        public void setQdmCode(String qdmCode) {
            this.qdmCode = qdmCode;
        }

        public String getQdmCode() {
            return qdmCode;
        }
    }
}
