/*
 * Types the BaseResp payload as an ArrayList of LabelModel entries, each with an interestName, an
 * id and an isSelect flag.
 */
package com.midanor.dtdataengine.bean;

import com.midanor.dtdataengine.resp.BaseResp;

import java.util.ArrayList;

public class MineLabelInfo extends BaseResp<ArrayList<MineLabelInfo.LabelModel>> {

    public static class LabelModel {

        private String interestName;
        /**
         * isSelect is a String, not a boolean, and it is the only field with a setter, so callers
         * can flip it in place.
         */
        private String isSelect;
        private String id;

        public String getInterestName() {
            return interestName;
        }

        public String getIsSelect() {
            return isSelect;
        }

        public void setIsSelect(String isSelect) {
            this.isSelect = isSelect;
        }

        public String getId() {
            return id;
        }
    }
}
