/*
 * Response with an untyped data payload and an extra pointData object beside the common frame.
 */
package com.midanor.dtdataengine.resp;

public class PointResp extends BaseResp<Object> {

    /**
     * This field has no setter, so only the response parser fills it; it stays null when the
     * answer lacks it.
     */
    private PointDataBean pointData;

    public PointDataBean getPointData() {
        return pointData;
    }

    public static class PointDataBean {

        private String displayText;
        private int point;

        public String getDisplayText() {
            return displayText;
        }

        public int getPoint() {
            return point;
        }
    }
}
