/*
 * Write-only set of five strings (username, idnum, ticketId, bizNo and token), each stored
 * verbatim by its setter with no getters to read them.
 */
package com.midanor.dtdataengine.body;

public class BridgeCertifyResult {

    private String username;
    private String idnum;
    private String ticketId;
    private String bizNo;
    private String token;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setIdnum(String idnum) {
        this.idnum = idnum;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    public void setBizNo(String bizNo) {
        this.bizNo = bizNo;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
