/*
 * Adds pinch zoom to an image view. Every touch goes to a ScaleGestureDetector, and its onScale
 * keeps the running zoom between 1 and maxZoom. It scales the image matrix by the step from the
 * old zoom to the new one, around the pinch focus.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView with pinch zoom, kept between 1x and the max zoom (3x unless setMaxZoom is called).
 */
public class TouchImageView extends AppCompatImageView {

    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private float maxZoom = 3f;
    private float zoom = 1f;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // At zoom 2.5 with max 3, a scale factor of 1.5 asks for 3.75, which is clamped to
                // 3, so the matrix grows by 3 / 2.5 = 1.2.
                float newZoom = Math.max(1f, Math.min(maxZoom, zoom * detector.getScaleFactor()));
                float factor = newZoom / zoom;
                zoom = newZoom;
                // Back at 1x the matrix is reset rather than scaled, which also drops the offsets
                // left by earlier focus points.
                if (zoom == 1f) {
                    matrix.reset();
                } else {
                    matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                }
                setScaleType(ScaleType.MATRIX);
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    public void setMaxZoom(float max) {
        maxZoom = max;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Returning true keeps the rest of the gesture coming; super is not called, so the base
        // view's own touch and click handling does not run.
        return true;
    }
}
