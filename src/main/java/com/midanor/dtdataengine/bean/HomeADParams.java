/*
 * Request body that carries only a phone number, fixed at construction, with no getters.
 */
package com.midanor.dtdataengine.bean;

public class HomeADParams {
    private String phone;
    public HomeADParams(String phone){
        this.phone = phone;
    }
}
