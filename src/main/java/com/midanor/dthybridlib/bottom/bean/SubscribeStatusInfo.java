package com.midanor.dthybridlib.bottom.bean;

/**
 * How many subscriptions of the user name the service (1 when subscribed).
 */
public class SubscribeStatusInfo {

    private int count;

    public int getCount() {
        return count;
    }
}
