/*
 * Describes a list of service entries inside a BaseResp. Unlike the other holders here, most
 * fields have setters, so an Exhibition can also be built or edited by hand. Entries carry name,
 * describe, image, url, operateCode, tagImg and tagVersion strings, a long id and several int
 * fields.
 */
package com.midanor.dtdataengine.bean;

import com.midanor.dtdataengine.resp.BaseResp;

import java.util.List;

public class ExhibitionInfo extends BaseResp<List<ExhibitionInfo.Exhibition>> {

    public static class Exhibition {

        private String serviceName;
        /**
         * describe, operateCode, tagVersion and isFlash have getters but no setters, so on an
         * Exhibition built with setters they stay null or 0.
         */
        private String describe;
        private String serviceImg;
        private int status;
        private String url;
        private int level;
        private int type;
        private int serviceId;
        private String operateCode;
        /**
         * The only long field. The other ids, serviceId and exhibitionId, are ints, so a value
         * beyond the int range fits only here.
         */
        private long id;
        /**
         * effectiveLength, exhibitionId, socked and sort have setters but no getters, so once set
         * they can be read back only by code that reads private fields.
         */
        private int effectiveLength;
        private int exhibitionId;
        private int socked;
        private int sort;
        private String tagImg;
        private String tagVersion;
        private int isFlash;

        public String getServiceName() {
            return serviceName;
        }

        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }

        public String getDescribe() {
            return describe;
        }

        public String getServiceImg() {
            return serviceImg;
        }

        public void setServiceImg(String serviceImg) {
            this.serviceImg = serviceImg;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getServiceId() {
            return serviceId;
        }

        public void setServiceId(int serviceId) {
            this.serviceId = serviceId;
        }

        public String getOperateCode() {
            return operateCode;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setEffectiveLength(int effectiveLength) {
            this.effectiveLength = effectiveLength;
        }

        public void setExhibitionId(int exhibitionId) {
            this.exhibitionId = exhibitionId;
        }

        public void setSocked(int socked) {
            this.socked = socked;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public String getTagImg() {
            return tagImg;
        }

        public void setTagImg(String tagImg) {
            this.tagImg = tagImg;
        }

        public String getTagVersion() {
            return tagVersion;
        }

        public int getIsFlash() {
            return isFlash;
        }
    }
}
