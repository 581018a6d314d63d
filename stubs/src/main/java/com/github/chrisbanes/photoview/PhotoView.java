// Stand-in for PhotoView (com.github.chrisbanes:PhotoView): an ImageView that shows its image
// fitted and centred, and lets the user zoom it (pinch, or double tap to zoom in and back out,
// between 1x and 3x) and drag the zoomed image within its bounds.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    /** The fitted, centred image; mZoom is applied on top of it. */
    private final Matrix mBase = new Matrix();
    private final Matrix mZoom = new Matrix();
    private final Matrix mDraw = new Matrix();
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                mZoom.postTranslate(-distanceX, -distanceY);
                apply();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Toggles 1x and 2x with no animation; PhotoView animates through its three
                // levels, by default 1x, 1.75x and 3x, then back to 1x.
                float target = scale() > 1.01f ? 1f : DOUBLE_TAP_SCALE;
                zoomBy(target / scale(), e.getX(), e.getY());
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        refit();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        refit();
    }

    /** A new image starts unzoomed (ImageView's constructor may set one before the fields exist). */
    private void refit() {
        if (mZoom != null) {
            mZoom.reset();
            fit();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        // Once zoomed, the parent may never intercept; PhotoView by default lets it take over when
        // the image is dragged against an edge, so an enclosing pager can still turn.
        if (scale() > 1.01f && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    private float scale() {
        float[] values = new float[9];
        mZoom.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float target = Math.max(1f, Math.min(MAX_SCALE, scale() * factor));
        mZoom.postScale(target / scale(), target / scale(), focusX, focusY);
        apply();
    }

    private void fit() {
        Drawable drawable = getDrawable();
        mBase.reset();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && getWidth() > 0 && getHeight() > 0) {
            // Always fit-centre; PhotoView follows the view's scale type (FIT_CENTER by default),
            // so CENTER_CROP, for one, fills the view.
            mBase.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    /** Keeps the zoomed image covering the view where it is larger, centred where it is smaller. */
    private void apply() {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            mDraw.set(mBase);
            mDraw.postConcat(mZoom);
            RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mDraw.mapRect(rect);
            mZoom.postTranslate(correction(rect.left, rect.right, getWidth()), correction(rect.top, rect.bottom, getHeight()));
        }
        mDraw.set(mBase);
        mDraw.postConcat(mZoom);
        setImageMatrix(mDraw);
    }

    private static float correction(float start, float end, int size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        return end < size ? size - end : 0;
    }
}
