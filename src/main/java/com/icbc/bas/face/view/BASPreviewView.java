/*
 * Two calls race to start the preview: cwStartCamera opens the camera and works out its rotation
 * and preview size, and surfaceCreated marks the surface ready. showCameraPreview runs from both
 * and starts only once the camera is open, the surface exists and no preview runs, so whichever
 * comes second starts it. Each frame then goes through onPreviewFrame with the size and rotations
 * cached at open time. surfaceDestroyed stops only the preview and keeps the camera; cwStopCamera
 * releases it, after which cwStartCamera can open it again.
 */
package com.icbc.bas.face.view;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.cloudwalk.libface.camera.Delegate;

import com.icbc.bas.face.utils.LOG;

import java.io.IOException;
import java.util.List;

/**
 * 相机预览. Opens the camera facing the chosen way (setCaremaId takes a
 * Camera.CameraInfo.CAMERA_FACING_* value), shows its preview and hands every NV21 frame to the
 * CWPreviewCallback. A camera that is missing or cannot be opened is reported to the Delegate.
 */
public class BASPreviewView extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /** Receives each preview frame, to be pushed to the face engine. */
    public interface CWPreviewCallback {
        /**
         * @param data           the frame, NV21.
         * @param previewWidth   frame width.
         * @param previewHeight  frame height.
         * @param rotation       the camera sensor's orientation, in degrees.
         * @param cameraFacing   Camera.CameraInfo.CAMERA_FACING_FRONT or _BACK.
         * @param imageRotation  degrees the frame turns clockwise to stand upright on the screen.
         */
        void onCWPreviewFrame(byte[] data, int previewWidth, int previewHeight, int rotation,
                              int cameraFacing, int imageRotation);
    }

    /**
     * The wanted preview size; closestSize takes the supported size with the smallest summed width
     * and height difference, e.g. 720x480 (distance 80) beats 640x360 (distance 120).
     */
    private static final int PREFERRED_WIDTH = 640;
    private static final int PREFERRED_HEIGHT = 480;

    private Camera mCamera;
    /**
     * Read only when cwStartCamera opens the camera, so changing it while a camera is open has no
     * effect until cwStopCamera.
     */
    private int mCameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    /**
     * Consulted only when getDisplay() is null; landscape then counts as 90 degrees, anything else
     * as 0.
     */
    private int mScreenOrientation = Configuration.ORIENTATION_PORTRAIT;
    private CWPreviewCallback mPreviewCallback;
    private Delegate mDelegate;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed; showCameraPreview does nothing while
     * it is false.
     */
    private boolean mSurfaceReady;
    /**
     * True from a successful startPreview until stopCameraPreview, so a second showCameraPreview
     * cannot start the preview twice.
     */
    private boolean mPreviewing;
    /**
     * The preview size read back from the camera after setParameters, passed with every frame.
     */
    private int mPreviewWidth;
    private int mPreviewHeight;
    /**
     * Sensor orientation and the clockwise turn that makes a frame upright, both fixed in
     * setUpCamera at open time.
     */
    private int mSensorOrientation;
    private int mImageRotation;

    public BASPreviewView(Context context) {
        this(context, null);
    }

    public BASPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Lets the surface lifecycle drive the preview through surfaceCreated and
        // surfaceDestroyed.
        getHolder().addCallback(this);
    }

    /** The screen's Configuration orientation, used while the view has no display. */
    public void setScreenOrientation(int orientation) {
        mScreenOrientation = orientation;
    }

    public void setCaremaId(int cameraFacing) {
        mCameraFacing = cameraFacing;
    }

    public void setCWPreviewCallback(CWPreviewCallback callback) {
        mPreviewCallback = callback;
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public boolean getPreviewing() {
        return mPreviewing;
    }

    /** Opens the camera (once) and starts the preview as soon as the surface is there. */
    public void cwStartCamera() {
        // A camera already open is kept as is; a repeated call neither reopens it nor reapplies
        // the facing.
        if (mCamera != null) {
            return;
        }
        try {
            int cameraId = findCamera(mCameraFacing);
            // A missing camera is thrown as a RuntimeException so it takes the same path as a
            // failing Camera.open: release, then onOpenCameraError.
            if (cameraId < 0) {
                throw new RuntimeException("no camera facing " + mCameraFacing);
            }
            mCamera = Camera.open(cameraId);
            // setUpCamera sits inside the try, so a failing getParameters or setParameters also
            // releases the camera and reports the error.
            setUpCamera(cameraId);
        } catch (RuntimeException e) {
            LOG.w("Cannot open the camera: %s.", e.getMessage());
            // Releases a half-opened camera and leaves mCamera null, so a later cwStartCamera can
            // try again.
            cwStopCamera();
            if (mDelegate != null) {
                mDelegate.onOpenCameraError();
            }
            return;
        }
        // If the surface is not ready yet this does nothing, and surfaceCreated starts the preview
        // later.
        showCameraPreview();
    }

    /** Stops the preview and releases the camera. */
    public void cwStopCamera() {
        // The preview and its frame callback are stopped before release so no frame reaches this
        // view from a released camera.
        stopCameraPreview();
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
    }

    public void showCameraPreview() {
        // Returns quietly when any precondition is missing; the other of cwStartCamera or
        // surfaceCreated starts the preview later.
        if (mCamera == null || mPreviewing || !mSurfaceReady) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(getHolder());
            // The frame callback is set before startPreview so the first frames already reach
            // onPreviewFrame.
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
            mPreviewing = true;
        } catch (IOException | RuntimeException e) {
            LOG.w("Cannot start the preview: %s.", e.getMessage());
            // A failed start releases the camera; mPreviewing stays false, so a new cwStartCamera
            // starts from scratch.
            cwStopCamera();
            if (mDelegate != null) {
                mDelegate.onOpenCameraError();
            }
        }
    }

    public void stopCameraPreview() {
        // The callback is cleared before stopPreview so no frame is delivered after the stop;
        // mPreviewing is reset even without a camera.
        if (mCamera != null && mPreviewing) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
        }
        mPreviewing = false;
    }

    private static int findCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Returns the first camera with the wanted facing, or -1 when none has it.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return -1;
    }

    private void setUpCamera(int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        mSensorOrientation = info.orientation;
        int degrees = getDisplayDegrees();
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The front preview is mirrored, so the display turns the other way: a sensor at 270
            // with display 0 gives image rotation 270 and display orientation (360-270)%360 = 90.
            mImageRotation = (info.orientation + degrees) % 360;
            // the front preview is mirrored
            mCamera.setDisplayOrientation((360 - mImageRotation) % 360);
        } else {
            // The added 360 keeps the result non-negative: sensor 90 with display 270 gives
            // (90-270+360)%360 = 180; with display 0 it gives 90.
            mImageRotation = (info.orientation - degrees + 360) % 360;
            mCamera.setDisplayOrientation(mImageRotation);
        }

        Camera.Parameters parameters = mCamera.getParameters();
        // With no list of supported sizes closestSize returns null and the camera's current size
        // stays.
        Camera.Size size = closestSize(parameters.getSupportedPreviewSizes());
        if (size != null) {
            parameters.setPreviewSize(size.width, size.height);
            mCamera.setParameters(parameters);
        }
        // Reads the size back from the camera, so the frame dimensions match what it actually
        // uses.
        Camera.Size previewSize = mCamera.getParameters().getPreviewSize();
        mPreviewWidth = previewSize.width;
        mPreviewHeight = previewSize.height;
    }

    private static Camera.Size closestSize(List<Camera.Size> sizes) {
        Camera.Size best = null;
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                // Only a strictly smaller distance replaces the best, so on a tie the earlier size
                // in the list wins.
                if (best == null || distance(size) < distance(best)) {
                    best = size;
                }
            }
        }
        return best;
    }

    private static int distance(Camera.Size size) {
        return Math.abs(size.width - PREFERRED_WIDTH) + Math.abs(size.height - PREFERRED_HEIGHT);
    }

    private int getDisplayDegrees() {
        Display display = getDisplay();
        if (display == null) {
            // Without a display (view not attached) the orientation given by setScreenOrientation
            // stands in for the rotation.
            return mScreenOrientation == Configuration.ORIENTATION_LANDSCAPE ? 90 : 0;
        }
        switch (display.getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The field is read once, so the null check and the call use the same callback even if
        // setCWPreviewCallback runs meanwhile.
        CWPreviewCallback callback = mPreviewCallback;
        if (callback != null && data != null) {
            // Passes the values cached by setUpCamera; they are not recomputed if the screen turns
            // while the camera stays open.
            callback.onCWPreviewFrame(data, mPreviewWidth, mPreviewHeight, mSensorOrientation,
                    mCameraFacing, mImageRotation);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        // The camera may have been opened before the surface existed; this starts the preview it
        // was waiting for.
        showCameraPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the preview stops and the camera stays open, so the next surfaceCreated restarts
        // the preview without reopening.
        stopCameraPreview();
        mSurfaceReady = false;
    }
}
