package com.icbc.bas.face.acitivity;

/**
 * Runs a retry asked for off the main thread on the main thread, where retry() restarts the
 * check itself.
 */
class UiThreadRetryRunnable implements Runnable {

    final AliveBaseActivity activity;

    UiThreadRetryRunnable(AliveBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.retry();
    }
}
