/*
 * Holds login input: a numeric type, a ticket, a login name and password, and two device IDs.
 * Every field is set through a setter and none has a getter.
 */
package com.midanor.dtdataengine.body;

public class UserLogin {

    /**
     * type is an int, so it reads 0 until setType is called.
     */
    private int type;
    private String ticket;
    private String loginname;
    private String password;
    private String aliDeviceId;
    private String phoneDeviceId;

    public void setType(int type) {
        this.type = type;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public void setLoginname(String loginname) {
        this.loginname = loginname;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setAliDeviceId(String aliDeviceId) {
        this.aliDeviceId = aliDeviceId;
    }

    public void setPhoneDeviceId(String phoneDeviceId) {
        this.phoneDeviceId = phoneDeviceId;
    }
}
