package com.midanor.dtcard.binder;

import java.util.Map;

/**
 * One card of a credentials page: the card's fields as the server sends them (cardName, icon,
 * bgColor, relation, userOwn...) and the page type, which picks the binder that draws it (1: the
 * add-credentials item, otherwise the card item).
 */
public class CredentialsBean {

    private Map<String, String> map;
    private int type;

    public Map<String, String> getMap() {
        return map;
    }

    public void setMap(Map<String, String> map) {
        this.map = map;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
