package com.midanor.dthybridlib.bottom.bean;

/**
 * Whether the user may evaluate the service: canEvaluateService 1 means yes.
 */
public class EvaluateStatusInfo {

    private int canEvaluateService;

    public int getCanEvaluateService() {
        return canEvaluateService;
    }
}
