/*
 * Read-only holder for a status string, exposed through a single getter.
 */
package com.midanor.dtdataengine.bean;

public class HomeADInfo {
    private String status;

    public String getStatus() {
        return status;
    }
}
