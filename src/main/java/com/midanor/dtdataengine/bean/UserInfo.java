/*
 * Wraps a user lookup result: status flags, a result code and error text around a nested DataBean
 * that holds the user's profile. The outer class has getter and setter pairs, while DataBean has
 * only getters, so its values must be written directly into its fields. The three booleans are
 * independent and start false, so a fresh object reads as unsuccessful with neither failure flag
 * set. Nothing here keeps the flags consistent with resultCode.
 */
package com.midanor.dtdataengine.bean;

public class UserInfo {

    private boolean success;
    private int resultCode;
    private String errorDetail;
    private DataBean data;
    /**
     * Typed as Object, so whatever is stored comes back untyped and callers must check and cast it
     * themselves.
     */
    private Object pointData;
    /**
     * Kept separate from success and from each other, so more than one of the three flags can be
     * true at once.
     */
    private boolean loginFail;
    private boolean interfaceFail;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getErrorDetail() {
        return errorDetail;
    }

    public void setErrorDetail(String errorDetail) {
        this.errorDetail = errorDetail;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public Object getPointData() {
        return pointData;
    }

    public void setPointData(Object pointData) {
        this.pointData = pointData;
    }

    public boolean isLoginFail() {
        return loginFail;
    }

    public void setLoginFail(boolean loginFail) {
        this.loginFail = loginFail;
    }

    public boolean isInterfaceFail() {
        return interfaceFail;
    }

    public void setInterfaceFail(boolean interfaceFail) {
        this.interfaceFail = interfaceFail;
    }

    /**
     * Static nested class, so it can be created without an outer UserInfo instance. Every field is
     * a String, including sex and authlevel, so numeric-looking values come through as text.
     */
    public static class DataBean {

        private String nation;
        private String idnum;
        private String nickName;
        private String sex;
        private String email;
        private String mobilephone;
        private String loginname;
        private String userid;
        private String username;
        private String headpicture;
        private String authlevel;
        private String originalName; //原数据 姓名
        private String originalIdnum; //原数据 身份证
        private String originalPhone; //原数据 手机号
        private String originalLoginname; //原数据 登陆的用户名
        private String sinCode;

        public String getNation() {
            return nation;
        }

        public String getLoginname() {
            return loginname;
        }

        public String getSex() {
            return sex;
        }

        public String getHeadpicture() {
            return headpicture;
        }

        public String getUserid() {
            return userid;
        }

        public String getMobilephone() {
            return mobilephone;
        }

        public String getEmail() {
            return email;
        }

        public String getAuthlevel() {
            return authlevel;
        }

        public String getIdnum() {
            return idnum;
        }

        public String getUsername() {
            return username;
        }

        public String getNickName() {
            return nickName;
        }

        public String getOriginalName() {
            return originalName;
        }

        public String getOriginalIdnum() {
            return originalIdnum;
        }

        public String getOriginalPhone() {
            return originalPhone;
        }

        public String getOriginalLoginname() {
            return originalLoginname;
        }

        public String getSinCode() {
            return sinCode;
        }
    }
}
