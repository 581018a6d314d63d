/*
 * Holds a list result: a success flag, a result code, an error detail and an ArrayList of
 * BlockChainDataModel items. Each item has a data uid, name, image, code, url, id, and creation
 * and update times. The outer object only stores and returns these values, with no checks.
 */
package com.midanor.dtdataengine.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MineBlockChainDataInfo {
    private boolean success;
    private String resultCode;
    private String errorDetail;
    private ArrayList<BlockChainDataModel> data;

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

    /**
     * Returns the stored list itself, so the caller and this object share it.
     */
    public ArrayList<BlockChainDataModel> getData() {
        return data;
    }

    public void setData(ArrayList<BlockChainDataModel> data) {
        this.data = data;
    }

    /**
     * Implements Serializable and has only String fields, so an item, or an ArrayList of items,
     * can go through Java serialization, for example with putSerializable into an Android Bundle.
     * The outer MineBlockChainDataInfo does not implement Serializable.
     */
    public static class BlockChainDataModel implements Serializable {
        /**
         * Times are kept as strings in whatever form they were set, with no parsing here.
         */
        private String createAt;
        private String dataCode;
        private String dataImg;
        private String dataName;
        private String dataUid;
        private String dataUrl;
        private String id;
        private String updateAt;

        public void setCreateAt(String createAt) {
            this.createAt = createAt;
        }

        public String getCreateAt() {
            return createAt;
        }

        public void setDataCode(String dataCode) {
            this.dataCode = dataCode;
        }

        public String getDataCode() {
            return dataCode;
        }

        public void setDataImg(String dataImg) {
            this.dataImg = dataImg;
        }

        public String getDataImg() {
            return dataImg;
        }

        public void setDataName(String dataName) {
            this.dataName = dataName;
        }

        public String getDataName() {
            return dataName;
        }

        public void setDataUid(String dataUid) {
            this.dataUid = dataUid;
        }

        public String getDataUid() {
            return dataUid;
        }

        public void setDataUrl(String dataUrl) {
            this.dataUrl = dataUrl;
        }

        public String getDataUrl() {
            return dataUrl;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public void setUpdateAt(String updateAt) {
            this.updateAt = updateAt;
        }

        public String getUpdateAt() {
            return updateAt;
        }

    }
}
