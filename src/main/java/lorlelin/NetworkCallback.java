/*
 * Interface for running a network request that a page asks for.
 */
package lorlelin;

/**
 * 网页经JsBridge发起的网络请求，结果以json字符串交给网页的callbackName函数
 */
public interface NetworkCallback {

    void onNetworkRequest(boolean showLoading, String url, String jsonParams, String callbackName);
}
