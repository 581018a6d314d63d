/*
 * Sets the BaseResp payload to a DataBean with two doubles, totalSize and usedSize, each 0.0 when
 * absent; no unit or ratio is computed here.
 */
package com.midanor.dtdataengine.bean;

import com.midanor.dtdataengine.resp.BaseResp;

public class MaterialContentInfo extends BaseResp<MaterialContentInfo.DataBean> {

    public static class DataBean {

        private double totalSize;
        private double usedSize;

        public double getTotalSize() {
            return totalSize;
        }

        public double getUsedSize() {
            return usedSize;
        }
    }
}
