/*
 * Keeps one shared native face detector behind static methods. initAlgorithm copies the six model
 * and license files from assets into the app's files directory, parses the license and creates the
 * detector. initResult records the outcome (0 means ready), so later calls skip setup. detectFace
 * needs a successful init first, and release resets initResult so the next initAlgorithm builds
 * the detector again.
 */
package com.pridelia.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.cloudwalk.jni.FaceDetTrack;
import cn.cloudwalk.util.IOUtils;
import cn.cloudwalk.util.LogUtils;
import cn.cloudwalk.util.SystemUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class DetectUtil {

    public static final String FACE_DETECT_FILE = "faceDetector3_21deepnet.mdl";
    public static final String FACE_KEYPT_FILE = "keypt_detect_model_sdm_9pts.bin";
    public static final String FACE_QUALITY_FILE = "faceanalyze.20191226.deepnet.bin";
    public static final String FACE_LIVENESS_FILE = "liveness181010.bin";
    public static final String FACE_LICENSE_FILE = "auth_client.cw";

    public static Context mContext;
    public static int initResult = -1;
    public static FaceDetTrack faceDetTrack = new FaceDetTrack();

    public static boolean detectFace(Bitmap bitmap) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
        byte[] data = output.toByteArray();

        // The track id is the clock in milliseconds modulo one million, so a time of 9876543210 ms
        // gives 543210.
        long trackId = System.currentTimeMillis() % 1000000;

        faceDetTrack.cwFaceDetectTrack(data, trackId, bitmap.getWidth(), bitmap.getHeight(), 6, 0, 0, 0x16, 1);
        // Returns true when the detector reports at least one face in the frame it was just given.
        return (faceDetTrack.mFaceNum > 0);
    }

    public static boolean initAlgorithm(Context context) {
        mContext = context;
        String sdCard = context.getFilesDir().getAbsolutePath();
        StringBuilder mploginpath = new StringBuilder(sdCard);

        StringBuilder pFaceDetectFile = new StringBuilder(mploginpath.toString() + File.separator + FACE_DETECT_FILE);
        StringBuilder pFaceKeyptFile = new StringBuilder(mploginpath.toString() + File.separator + FACE_KEYPT_FILE);
        // This path is the same file as the keypoint path above, so the same model is copied,
        // checked and passed for both keypoint arguments.
        StringBuilder pFaceKeyptRgbFile = new StringBuilder(mploginpath.toString() + File.separator + FACE_KEYPT_FILE);
        StringBuilder pFaceQualityFile = new StringBuilder(mploginpath.toString() + File.separator + FACE_QUALITY_FILE);
        StringBuilder pFaceAliveDetectFile = new StringBuilder(mploginpath.toString() + File.separator + FACE_LIVENESS_FILE);
        StringBuilder pFaceLicenseFile = new StringBuilder(mploginpath.toString() + File.separator + FACE_LICENSE_FILE);


        // Once a create call has returned 0, later calls skip all file work and return true
        // straight away.
        if (initResult != 0) {
            boolean face_detect_ = IOUtils.isFileExist(pFaceDetectFile.toString());
            boolean face_key_pt_ = IOUtils.isFileExist(pFaceKeyptFile.toString());
            boolean face_key_pt_rgb_ = IOUtils.isFileExist(pFaceKeyptRgbFile.toString());
            boolean face_quality_ = IOUtils.isFileExist(pFaceQualityFile.toString());
            boolean face_alive_detect_ = IOUtils.isFileExist(pFaceAliveDetectFile.toString());
            boolean face_license_ = IOUtils.isFileExist(pFaceLicenseFile.toString());

            // If even one file is missing, all six are copied again from assets, not just the
            // missing ones.
            if (!(face_detect_ && face_key_pt_ && face_key_pt_rgb_ && face_quality_ && face_alive_detect_ && face_license_)) {
                IOUtils.copyAssetsToDest(mContext, FACE_DETECT_FILE, pFaceDetectFile.toString());
                IOUtils.copyAssetsToDest(mContext, FACE_KEYPT_FILE, pFaceKeyptFile.toString());
                IOUtils.copyAssetsToDest(mContext, FACE_KEYPT_FILE, pFaceKeyptRgbFile.toString());
                IOUtils.copyAssetsToDest(mContext, FACE_QUALITY_FILE, pFaceQualityFile.toString());
                IOUtils.copyAssetsToDest(mContext, FACE_LIVENESS_FILE, pFaceAliveDetectFile.toString());
                IOUtils.copyAssetsToDest(mContext, FACE_LICENSE_FILE, pFaceLicenseFile.toString());
            }

            // 复制后再次检查模型文件是否存在
            face_detect_ = IOUtils.isFileExist(pFaceDetectFile.toString());
            face_key_pt_ = IOUtils.isFileExist(pFaceKeyptFile.toString());
            face_key_pt_rgb_ = IOUtils.isFileExist(pFaceKeyptRgbFile.toString());
            face_quality_ = IOUtils.isFileExist(pFaceQualityFile.toString());
            face_alive_detect_ = IOUtils.isFileExist(pFaceAliveDetectFile.toString());
            face_license_ = IOUtils.isFileExist(pFaceLicenseFile.toString());
            // A return from any check below leaves initResult and the copied files as they are, so
            // the next call runs the whole setup again.
            if (!face_detect_) {
                return false;
            }
            if (!face_key_pt_ || !face_key_pt_rgb_) {
                return false;
            }
            if (!face_quality_) {
                return false;
            }
            if (!face_alive_detect_) {
                return false;
            }
            if (!face_license_) {
                return false;
            }
            LogUtils.LOGI("fushui", " pFaceLicenseFile = " + pFaceLicenseFile.toString());
            String packName = SystemUtils.getPackageName(mContext);
            String parseLicense = faceDetTrack.cwGetLicenseFromFile(packName, pFaceLicenseFile.toString());
            LogUtils.LOGI("fushui", " cwGetLicenseFromFile ret = " + faceDetTrack.mParseLicenseResult);
            // The license step must give a non-empty string and a parse result of 0, or setup
            // stops before the detector is created.
            if (TextUtils.isEmpty(parseLicense)) {
                return false;
            }
            if (faceDetTrack.mParseLicenseResult != 0) {
                return false;
            }

            initResult = faceDetTrack.cwCreateDetectorFromFile(pFaceDetectFile.toString(),
                    pFaceKeyptFile.toString(),
                    pFaceKeyptRgbFile.toString(),
                    pFaceQualityFile.toString(),
                    pFaceAliveDetectFile.toString(),
                    parseLicense,
                    0);
        }
        LogUtils.LOGI("fushui", "初始化结果： ret" + initResult);
        // This branch is only reached after a failed create call, and deleting all six files makes
        // the next init copy fresh ones from assets.
        if (initResult != 0) {
            IOUtils.deleteFile(pFaceDetectFile.toString());
            IOUtils.deleteFile(pFaceKeyptFile.toString());
            IOUtils.deleteFile(pFaceKeyptRgbFile.toString());
            IOUtils.deleteFile(pFaceQualityFile.toString());
            IOUtils.deleteFile(pFaceAliveDetectFile.toString());
            IOUtils.deleteFile(pFaceLicenseFile.toString());
        }
        return initResult == 0;
    }

    public static boolean release() {
        // initResult is reset before the native release, so the next initAlgorithm rebuilds the
        // detector even if the release returns an error.
        initResult = -1;
        int res = faceDetTrack.cwReleaseDetector();
        LogUtils.LOGI("fushui", "cwReleaseDetector release = " + res);
        return res == 0;
    }

}
