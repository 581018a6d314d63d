/*
 * Fixes the BaseResp payload as an IntendModel, which holds an openStatus string and an ArrayList
 * of ItemModel entries; each entry is a label name, a label color and an id, all strings.
 */
package com.midanor.dtdataengine.bean;

import com.midanor.dtdataengine.resp.BaseResp;

import java.util.ArrayList;

public class HomeIntendInfo extends BaseResp<HomeIntendInfo.IntendModel> {

    public static class IntendModel {

        private String openStatus;
        /**
         * Declared as ArrayList rather than List, so the getter hands callers the concrete type;
         * it is null when never set.
         */
        private ArrayList<ItemModel> rclist;

        public String getOpenStatus() {
            return openStatus;
        }

        public ArrayList<ItemModel> getRclist() {
            return rclist;
        }

        public static class ItemModel {

            private String labelName;
            private String labelColor;
            private String id;

            public String getLabelName() {
                return labelName;
            }

            public String getLabelColor() {
                return labelColor;
            }

            public String getId() {
                return id;
            }
        }
    }
}
