package com.midanor.android.pushlib.bean;

/**
 * The answer to a command sent to the push channel (register, set alias, subscribe a topic…):
 * which command, whether it succeeded, and the error detail when it did not.
 */
public class CommonCommandMessage {
    private final String command;
    private final boolean success;
    private final String errorDetail;

    public CommonCommandMessage(String command, boolean success, String errorDetail) {
        this.command = command;
        this.success = success;
        this.errorDetail = errorDetail;
    }

    public String getCommand() {
        return command;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getErrorDetail() {
        return errorDetail;
    }
}
