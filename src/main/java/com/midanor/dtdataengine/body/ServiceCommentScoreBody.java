/*
 * Wraps one appId string supplied to its only constructor.
 */
package com.midanor.dtdataengine.body;

public class ServiceCommentScoreBody {

    private String appId;

    public ServiceCommentScoreBody(String appId) {
        this.appId = appId;
    }
}
