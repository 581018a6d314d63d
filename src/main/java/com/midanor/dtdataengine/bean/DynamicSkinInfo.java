/*
 * Describes a list of entries inside a BaseResp. Each entry has a value string, an int type and a
 * code string, read only through getters.
 */
package com.midanor.dtdataengine.bean;

import com.midanor.dtdataengine.resp.BaseResp;

import java.util.List;

public class DynamicSkinInfo extends BaseResp<List<DynamicSkinInfo.DataBean>> {

    public static class DataBean {

        private String value;
        private int type;
        private String code;

        public String getValue() {
            return value;
        }

        public int getType() {
            return type;
        }

        public String getCode() {
            return code;
        }
    }
}
