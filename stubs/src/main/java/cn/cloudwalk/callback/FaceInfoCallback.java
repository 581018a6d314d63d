// Stand-in for the Cloudwalk face SDK's face-tracking callback. With no face engine here it is
// never called (see CloudwalkSDK).
package cn.cloudwalk.callback;

import com.libface.bh.library.FaceInfo;

public interface FaceInfoCallback {
    void detectFaceInfo(FaceInfo[] faceInfos, int faceNum);
}
