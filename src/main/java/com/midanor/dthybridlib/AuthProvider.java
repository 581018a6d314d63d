/*
 * Lets the host hand over a refresh token asynchronously, answering through SingleResult onSuccess
 * or onFail.
 */
package com.midanor.dthybridlib;

public interface AuthProvider {
    interface SingleResult<T> {
        void onSuccess(T result);

        void onFail();
    }

    /**
     * 附加Token
     *
     * @param callback 回调
     */
    void appendRefreshToken(SingleResult<String> callback);
}
