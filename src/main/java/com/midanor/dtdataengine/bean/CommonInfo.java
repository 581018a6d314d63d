/*
 * Adds two strings that can only be read, healthState and bak, beside what BaseResp holds, with
 * BaseResp's type argument set to Object.
 */
package com.midanor.dtdataengine.bean;

import com.midanor.dtdataengine.resp.BaseResp;

public class CommonInfo extends BaseResp<Object> {

    private String healthState;
    private String bak;

    public String getHealthState() {
        return healthState;
    }

    public String getBak() {
        return bak;
    }
}
