/*
 * Comment-list response: data is a DataBean, and the comments sit one level deeper, in that bean's
 * own data list.
 */
package com.midanor.dtdataengine.resp;

import com.midanor.dtdataengine.bean.ServiceCommentInfo;

import java.util.List;

public class ServiceCommentListResp extends BaseResp<ServiceCommentListResp.DataBean> {

    public static class DataBean {

        private List<ServiceCommentInfo> data;

        public List<ServiceCommentInfo> getData() {
            return data;
        }
    }
}
