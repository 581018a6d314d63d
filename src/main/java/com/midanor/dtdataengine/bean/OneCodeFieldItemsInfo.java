/*
 * Holds a two-level list: sendInfo is a list of FieldItemInfo groups, each with an int twoId, a
 * twoName and a threeList of ThreeInfo entries. Each ThreeInfo has its own id, a twoId, a region,
 * a threeName and a picture url. All accessors store and return values as given, so lists may be
 * null and ints default to 0.
 */
package com.midanor.dtdataengine.bean;

import java.util.ArrayList;

public class OneCodeFieldItemsInfo {
    private ArrayList<FieldItemInfo> sendInfo;

    public void setSendInfo(ArrayList<FieldItemInfo> sendInfo) {
        this.sendInfo = sendInfo;
    }

    public ArrayList<FieldItemInfo> getSendInfo() {
        return sendInfo;
    }

    public static class FieldItemInfo {
        /**
         * Returned as the same list reference; null means setThreeList was never called, which
         * differs from an empty group.
         */
        private ArrayList<ThreeInfo> threeList;
        private int twoId;
        private String twoName;

        public void setThreeList(ArrayList<ThreeInfo> threeList) {
            this.threeList = threeList;
        }

        public void setTwoName(String twoName) {
            this.twoName = twoName;
        }

        public ArrayList<ThreeInfo> getThreeList() {
            return threeList;
        }

        public String getTwoName() {
            return twoName;
        }

        public void setTwoId(int twoId) {
            this.twoId = twoId;
        }

        public int getTwoId() {
            return twoId;
        }

        public static class ThreeInfo {
            private String region;
            private int id;
            /**
             * Set separately from the enclosing FieldItemInfo's twoId, and nothing here keeps the
             * two equal, so an entry moved into another group keeps its old value unless reset.
             */
            private int twoId;
            private String threeName;
            private String threePictureUrl;

            public void setRegion(String region) {
                this.region = region;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setThreeName(String threeName) {
                this.threeName = threeName;
            }

            public void setThreePictureUrl(String threePictureUrl) {
                this.threePictureUrl = threePictureUrl;
            }

            public void setTwoId(int twoId) {
                this.twoId = twoId;
            }

            public String getRegion() {
                return region;
            }

            public int getId() {
                return id;
            }

            public int getTwoId() {
                return twoId;
            }

            public String getThreeName() {
                return threeName;
            }

            public String getThreePictureUrl() {
                return threePictureUrl;
            }

        }
    }
}
