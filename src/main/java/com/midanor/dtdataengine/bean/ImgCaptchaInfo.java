/*
 * Sets the BaseResp payload to a DataBean that pairs a codeId string with an image string, both
 * read-only through getters.
 */
package com.midanor.dtdataengine.bean;

import com.midanor.dtdataengine.resp.BaseResp;

public class ImgCaptchaInfo extends BaseResp<ImgCaptchaInfo.DataBean> {

    public static class DataBean {

        private String codeId;
        private String image;

        public String getCodeId() {
            return codeId;
        }

        public String getImage() {
            return image;
        }
    }
}
