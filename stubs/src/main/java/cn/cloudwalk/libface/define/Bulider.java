// Stand-in for the Cloudwalk face SDK's shared settings and captured faces: the anti-spoofing
// method and the best/next face images with their info. Nothing is captured here (see
// CloudwalkSDK).
package cn.cloudwalk.libface.define;

public class Bulider {
    public static int antiHackMethod;
    public static byte[] bestFaceData;
    public static byte[] clipedBestFaceData;
    public static byte[] nextFaceData;
    public static String bestInfo;
    public static String nextInfo;
}
