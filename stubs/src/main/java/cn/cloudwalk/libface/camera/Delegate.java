// Stand-in for the Cloudwalk face SDK's camera delegate: told when the camera cannot be opened.
package cn.cloudwalk.libface.camera;

public interface Delegate {
    void onOpenCameraError();
}
