// Stand-in for the Hanweb platform library's request callback: a success with the answer, or a
// failure with a status code and message.
package com.hanweb.android.complat.http.callback;

public abstract class RequestCallBack<T> {

    public abstract void onSuccess(T result);

    public abstract void onFail(int status, String message);
}
