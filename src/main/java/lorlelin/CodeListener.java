/*
 * Callback that delivers a single integer code type through onCode.
 */
package lorlelin;

public interface CodeListener {
    void onCode(int type);
}
