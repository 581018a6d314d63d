/*
 * Collects a token, an idCard, a driverLicence and a name as strings through setters, with no
 * getters or validation.
 */
package com.midanor.dtdataengine.body;

public class DrivingAuth {

    private String token;
    private String idCard;
    private String driverLicence;
    private String name;

    public void setToken(String token) {
        this.token = token;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setDriverLicence(String driverLicence) {
        this.driverLicence = driverLicence;
    }

    public void setName(String name) {
        this.name = name;
    }
}
