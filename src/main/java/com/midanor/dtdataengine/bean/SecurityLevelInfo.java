/*
 * Types the BaseResp payload as a DataBean with an int accountSecurityLevel and a list named
 * securityQuestionDtos.
 */
package com.midanor.dtdataengine.bean;

import com.midanor.dtdataengine.resp.BaseResp;

import java.util.List;

public class SecurityLevelInfo extends BaseResp<SecurityLevelInfo.DataBean> {

    public static class DataBean {

        private int accountSecurityLevel;
        /**
         * The list's element type is Object, so each entry must be cast before use.
         */
        private List<Object> securityQuestionDtos;

        public int getAccountSecurityLevel() {
            return accountSecurityLevel;
        }

        public List<Object> getSecurityQuestionDtos() {
            return securityQuestionDtos;
        }
    }
}
