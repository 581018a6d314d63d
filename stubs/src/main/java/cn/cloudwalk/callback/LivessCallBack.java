// Stand-in for the Cloudwalk face SDK's liveness callback. With no face engine here it is never
// called (see CloudwalkSDK).
package cn.cloudwalk.callback;

public interface LivessCallBack {
    void detectReady();

    void detectFinished();

    void detectInfo(int info);

    void detectLivess(int result, byte[] faceImage);

    void onActionNotStandard(int action);
}
