package com.midanor.dtcamera.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

/**
 * Takes a picture of one side of an ID card and returns its file path. The camera is a device
 * that this build has none of, so the screen answers as on a device without a camera: it says so
 * and closes with no picture (RESULT_CANCELED).
 */
public class CameraActivity2 extends Activity {

    /** Front (portrait) side of the ID card. */
    public static final int TYPE_IDCARD_FRONT = 1;
    /** Back (national emblem) side of the ID card. */
    public static final int TYPE_IDCARD_BACK = 2;
    public static final int REQUEST_CODE_IDCARD_FRONT = 17;
    public static final int REQUEST_CODE_IDCARD_BACK = 20;
    /** The result code that comes with a picture's path. */
    public static final int RESULT_CODE = 18;

    private static final String EXTRA_IMAGE_PATH = "image_path";

    /**
     * Starts the camera for the given side; the result comes back under that side's request code.
     */
    public static void toCameraActivity(Activity activity, int type) {
        int requestCode = type == TYPE_IDCARD_BACK ? REQUEST_CODE_IDCARD_BACK : REQUEST_CODE_IDCARD_FRONT;
        activity.startActivityForResult(new Intent(activity, CameraActivity2.class), requestCode);
    }

    /**
     * The picture's path from a result, or null when there is none.
     */
    public static String getImagePath(Intent data) {
        return data == null ? null : data.getStringExtra(EXTRA_IMAGE_PATH);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toast.makeText(this, "未检测到可用的相机", Toast.LENGTH_SHORT).show();
        setResult(RESULT_CANCELED);
        finish();
    }
}
