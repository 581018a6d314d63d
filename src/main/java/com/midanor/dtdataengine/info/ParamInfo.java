package com.midanor.dtdataengine.info;

import com.midanor.dtdataengine.inter.IRequestCallback;

/**
 * Wraps a request's callback with its cache settings. isCache asks the repositories to answer
 * from the local cache first; id is the cache key the answer is stored under. Without an id of
 * its own, the key is the callback's class name, so each call site reads back what it stored.
 */
public class ParamInfo<T> {

    private boolean isCache;
    private IRequestCallback<T> requestCallback;
    private String id;

    public ParamInfo(boolean isCache, IRequestCallback<T> requestCallback) {
        this(isCache, requestCallback, requestCallback.getClass().getName());
    }

    public ParamInfo(boolean isCache, IRequestCallback<T> requestCallback, String id) {
        this.isCache = isCache;
        this.requestCallback = requestCallback;
        this.id = id;
    }

    public boolean isCache() {
        return isCache;
    }

    public IRequestCallback<T> getRequestCallback() {
        return requestCallback;
    }

    public String getId() {
        return id;
    }
}
