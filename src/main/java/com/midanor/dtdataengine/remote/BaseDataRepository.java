/*
 * Shared helpers for the remote repositories: the error texts they put into ErrorMessage, a fixed
 * error mapping, and writes into CacheData.
 */
package com.midanor.dtdataengine.remote;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.local.entity.CacheData;
import com.google.gson.Gson;

public class BaseDataRepository {

    static final String MUCH_ERROR = "当前用户过多，请稍后再试";
    static final String OTHER_ERROR = "网络或服务器错误，请稍后重试";
    static final String NET_ERROR = "业务繁忙，请稍后再试！";

    /**
     * Returns false when context is null or there is no active network, and otherwise the active
     * network's availability.
     */
    private boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * t is not inspected, so every transport failure maps to NET_ERROR.
     */
    String getHttpExceptionErrorDetail(Throwable t){
        return NET_ERROR;
    }

    /**
     * insertOrReplace overwrites an existing row with the same key, so the latest write wins.
     */
    void setCacheData(String key,String data){
        DataRepository.sDaoSession.insertOrReplace(new CacheData(key, data));
    }

    /**
     * Serializes with a new Gson on each call, then stores the JSON under key.
     */
    void setCacheData(String key, Object data){
        setCacheData(key, new Gson().toJson(data));
    }
}
