/*
 * Holds a list of groups, each with a groupName and a list of String-to-String maps, read only
 * through getters. It does not extend BaseResp.
 */
package com.midanor.dtdataengine.bean;

import java.util.List;
import java.util.Map;

public class CredentialsInfo {

    private List<CardBagVOListBean> cardBagVOList;

    public List<CardBagVOListBean> getCardBagVOList() {
        return cardBagVOList;
    }

    public static class CardBagVOListBean {

        private List<Map<String,String>> cardComList;
        private String groupName;

        public List<Map<String,String>> getCardComList() {
            return cardComList;
        }

        public String getGroupName() {
            return groupName;
        }
    }
}
