package com.midanor.dthybridlib.bottom.net;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Gets the answer of one call, on the main thread: onResponse with the backend's answer, whose data
 * is read as T (the type argument the subclass gives), onFailure when no answer could be read.
 */
public abstract class Callback<T> {

    public abstract void onResponse(Response<T> response);

    public abstract void onFailure(Response<T> response);

    Type getDataType() {
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            return ((ParameterizedType) superclass).getActualTypeArguments()[0];
        }
        return Object.class;
    }
}
