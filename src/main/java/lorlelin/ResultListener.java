/*
 * Listener for outcomes, each carrying a message and a code, plus changes to loading-indicator
 * visibility.
 */
package lorlelin;

public interface ResultListener {

    void onSuccess(String msg, String code);

    void onFailure(String msg, String code);

    void onLoadingChanged(boolean isShow);

    void onWarning(String msg, String code);

    void onMessage(String msg, String code);

}
