/*
 * Types the BaseResp payload as an ArrayList of DataMetro trips, each with a start and end time,
 * start and end station names, an amount, an orderNo and a tradeTitle, all as strings.
 */
package com.midanor.dtdataengine.bean;

import com.midanor.dtdataengine.resp.BaseResp;

import java.util.ArrayList;

public class QDMetroInfo extends BaseResp<ArrayList<QDMetroInfo.DataMetro>> {

    public static class DataMetro {

        private String startTime;
        private String endTime;
        /**
         * amount is a String, so summing amounts means parsing them first; the times likewise get
         * no parsing here.
         */
        private String amount;
        private String orderNo;
        private String startStationName;
        private String endStationName;
        private String tradeTitle;

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getAmount() {
            return amount;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getStartStationName() {
            return startStationName;
        }

        public String getEndStationName() {
            return endStationName;
        }

        public String getTradeTitle() {
            return tradeTitle;
        }
    }
}
