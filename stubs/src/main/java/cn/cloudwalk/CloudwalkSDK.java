// Stand-in for the Cloudwalk face liveness SDK. The face engine and its licence are not here:
// cwInit answers a licence error (never 0), so the liveness check stops before it starts; frames
// pushed to it are dropped, no face is verified (cwVerifyBestImg is never 0) and no face image is
// captured.
package cn.cloudwalk;

import android.content.Context;

import cn.cloudwalk.callback.FaceInfoCallback;
import cn.cloudwalk.callback.LivessCallBack;

public class CloudwalkSDK {

    /** Answer of cwInit and cwVerifyBestImg: the SDK is not licensed on this device. */
    private static final int ERROR_NOT_LICENSED = 20003;

    public enum DetectType {
        LIVE_DETECT
    }

    private static final CloudwalkSDK INSTANCE = new CloudwalkSDK();

    private CloudwalkSDK() {
    }

    public static CloudwalkSDK getInstance() {
        return INSTANCE;
    }

    public int cwInit(Context context) {
        return ERROR_NOT_LICENSED;
    }

    public String cwGetVersionInfo() {
        return "";
    }

    public void cwFaceInfoCallback(FaceInfoCallback callback) {
    }

    public void cwLivessInfoCallback(LivessCallBack callback) {
    }

    public void setWorkType(DetectType type) {
    }

    public void setStageflag(int flag) {
    }

    public void setPushFrame(boolean push) {
    }

    public void cwPushFrame(byte[] frame, int a, int b, int c, int d, int e) {
    }

    public void cwResetLivenessTarget() {
    }

    public void cwStartLivess(int livessType) {
    }

    public void cwStopLivess() {
    }

    public int cwVerifyBestImg() {
        return ERROR_NOT_LICENSED;
    }

    public byte[] cwGetClipedBestFace() {
        return new byte[0];
    }

    public byte[] cwGetOriBestFace() {
        return new byte[0];
    }

    public byte[] cwGetNextFace() {
        return new byte[0];
    }

    public String cwGetBestInfo() {
        return "";
    }

    public String cwGetNextInfo() {
        return "";
    }

    public void cwClearBestFace() {
    }

    public void cwDestory() {
    }
}
