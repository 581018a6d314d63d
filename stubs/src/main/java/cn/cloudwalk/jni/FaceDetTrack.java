// Stand-in for the Cloudwalk native face detector. The native engine and its licence are not
// here: the licence file never parses (null, with a nonzero status), the detector is never
// created (nonzero answer) and no face is ever found (mFaceNum stays 0).
package cn.cloudwalk.jni;

public class FaceDetTrack {

    private static final int ERROR_NOT_LICENSED = 20003;

    public int mFaceNum;
    public int mParseLicenseResult;

    public String cwGetLicenseFromFile(String packageName, String licenseFile) {
        mParseLicenseResult = ERROR_NOT_LICENSED;
        return null;
    }

    public int cwCreateDetectorFromFile(String detectFile, String keyptFile, String keyptRgbFile,
                                        String qualityFile, String livenessFile, String license,
                                        int flag) {
        return ERROR_NOT_LICENSED;
    }

    public int cwFaceDetectTrack(byte[] image, long trackId, int width, int height, int format,
                                 int angle, int mirror, int op, int maxFaces) {
        mFaceNum = 0;
        return ERROR_NOT_LICENSED;
    }

    public int cwReleaseDetector() {
        return 0;
    }
}
