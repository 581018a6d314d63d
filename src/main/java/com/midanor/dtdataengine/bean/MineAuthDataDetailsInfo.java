/*
 * Wraps one detail result: a success flag, a result code, an error detail and a single Model that
 * gives a data name, a uid and a list of BaseMode records. BaseMode declares nothing, so it serves
 * only as the element type of that list; BasicsModel is the one subclass here and carries a
 * person's basic fields.
 */
package com.midanor.dtdataengine.bean;

import java.util.ArrayList;

public class MineAuthDataDetailsInfo {
    private boolean success;
    private String resultCode;
    private String errorDetail;
    /**
     * A single Model rather than a list; it is null until setData is called.
     */
    private Model data;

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

    public void setData(Model data) {
        this.data = data;
    }

    public Model getData() {
        return data;
    }

    public static class Model {
        /**
         * Package-private, so classes in the same package can read or replace the list directly as
         * well as through the accessors.
         */
        ArrayList<BaseMode> data;
        String dataName;
        String uid;

        public void setDataName(String dataName) {
            this.dataName = dataName;
        }

        public String getDataName() {
            return dataName;
        }

        public void setData(ArrayList<BaseMode> data) {
            this.data = data;
        }

        public ArrayList<BaseMode> getData() {
            return data;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getUid() {
            return uid;
        }
    }

    /**
     * Has no fields or methods. Code that takes an element from Model.getData() and needs
     * BasicsModel's getters must check with instanceof and cast, and the cast only succeeds if the
     * list was filled with BasicsModel objects.
     */
    public static class BaseMode {
    }

    /**
     * All seven fields are package-private strings, so CT and CSRQ are text and need parsing
     * before they can be used as a number or a date.
     */
    public static class BasicsModel extends BaseMode {
        String CT;//数量
        String GMSFHM;//公民身份证号码
        String XM;//姓名
        String ZP;//照片
        String MC_XB;//性别
        String CSRQ;//出生日期
        String MC_MZ;//民族

        public void setCSRQ(String CSRQ) {
            this.CSRQ = CSRQ;
        }

        public String getCSRQ() {
            return CSRQ;
        }

        public void setCT(String CT) {
            this.CT = CT;
        }

        public String getCT() {
            return CT;
        }

        public void setGMSFHM(String GMSFHM) {
            this.GMSFHM = GMSFHM;
        }

        public String getGMSFHM() {
            return GMSFHM;
        }

        public void setMC_MZ(String MC_MZ) {
            this.MC_MZ = MC_MZ;
        }

        public String getMC_MZ() {
            return MC_MZ;
        }

        public void setMC_XB(String MC_XB) {
            this.MC_XB = MC_XB;
        }

        public String getMC_XB() {
            return MC_XB;
        }

        public void setXM(String XM) {
            this.XM = XM;
        }

        public String getXM() {
            return XM;
        }

        public void setZP(String ZP) {
            this.ZP = ZP;
        }

        public String getZP() {
            return ZP;
        }

    }
}
