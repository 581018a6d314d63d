package com.midanor.dtdataengine.info;

/**
 * What a failed request hands to IRequestCallback.onFetchFail: the text to show and whether the
 * failure came from an expired login (the repositories pass true for result code 3).
 */
public class ErrorMessage {

    private String errorDetail;
    private boolean expired;

    public ErrorMessage(String errorDetail) {
        this.errorDetail = errorDetail;
    }

    public ErrorMessage(String errorDetail, boolean expired) {
        this.errorDetail = errorDetail;
        this.expired = expired;
    }

    public String getErrorDetail() {
        return errorDetail;
    }

    public void setErrorDetail(String errorDetail) {
        this.errorDetail = errorDetail;
    }

    public boolean isExpired() {
        return expired;
    }
}
