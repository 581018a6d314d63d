/*
 * Types the BaseResp payload as a List of DataBean categories, each with a name, an img and an id.
 */
package com.midanor.dtdataengine.bean;

import com.midanor.dtdataengine.resp.BaseResp;

import java.util.List;

public class MaterialCategoryInfo extends BaseResp<List<MaterialCategoryInfo.DataBean>> {

    public static class DataBean {

        private String name;
        private String img;
        /**
         * id is a boxed Integer, so it can be null, and unboxing a null into an int throws.
         */
        private Integer id;

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public Integer getId() {
            return id;
        }
    }
}
