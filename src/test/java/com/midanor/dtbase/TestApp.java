package com.midanor.dtbase;

import com.midanor.dtbase.app.App;

/**
 * App with its setup hooks empty: the base layer's own behaviour without the product's services.
 */
public class TestApp extends App {
    @Override
    public void setDefaultIP() {
    }

    @Override
    public void initTodayStepService() {
    }

    @Override
    public void registerPush() {
    }

    @Override
    public int getStepCount() {
        return 0;
    }

    @Override
    public void setDatabase() {
    }

    @Override
    public void setDataRepository() {
    }

    @Override
    public void setShareConfig() {
    }

    @Override
    public void initIflytek() {
    }

    @Override
    public void initEsscSdk() {
    }

    @Override
    public void initHanWebJssdk() {
    }

    @Override
    public void initQDMetroSDK() {
    }
}
