package com.midanor.android.pushlib.bean;

/**
 * Outcome of a push registration: on success the registration id the push channel gave this
 * device (getResponse), otherwise the error code and message.
 */
public class RegisterResult {
    private final boolean success;
    private final String response;
    private final int errorCode;
    private final String errorMessage;

    public RegisterResult(boolean success, String response, int errorCode, String errorMessage) {
        this.success = success;
        this.response = response;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getResponse() {
        return response;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
