/*
 * Evaluation-status response: data holds a DataBean with one int, canEvaluateService, which its
 * getter returns unchanged.
 */
package com.midanor.dtdataengine.resp;

public class ServiceCommentStatusResp extends BaseResp<ServiceCommentStatusResp.DataBean> {

    public static class DataBean {

        private int canEvaluateService;

        public int getCanEvaluateService() {
            return canEvaluateService;
        }
    }
}
