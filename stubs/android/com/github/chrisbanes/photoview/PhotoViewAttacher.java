// Stand-in for PhotoView's attacher (PhotoViewAttacher), which no served package provides: it takes over an
// ImageView's touches, zooms its image by a pinch (1x to 4x) or a double tap (1x / 2x), and tells its
// OnMatrixChangedListener of each change.
package com.github.chrisbanes.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class PhotoViewAttacher implements View.OnTouchListener {

    /** Told of every change of the image's matrix. */
    OnMatrixChangedListener matrixListener;

    final ImageView view;
    final Matrix matrix = new Matrix();
    float scale = 1f;
    final ScaleGestureDetector pinch;
    final GestureDetector taps;

    public PhotoViewAttacher(ImageView view) {
        this.view = view;
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        view.setOnTouchListener(this);
        pinch = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        taps = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap here only toggles between 1x and 2x, whereas PhotoView by default
                // steps through its minimum, medium and maximum scales (1x, 1.75x, 3x).
                zoom(scale < 2f ? 2f : 1f, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (scale > 1f) {
                    // Dragging here moves the image freely with no limit at its edges, whereas
                    // PhotoView checks the matrix bounds after each move so the image cannot be
                    // pulled away from the view's sides.
                    matrix.postTranslate(-dx, -dy);
                    apply();
                }
                return scale > 1f;
            }
        });
    }

    /** Zooms to the given scale (kept within 1x..4x) around a point of the view. */
    void zoom(float to, float x, float y) {
        // Zoom is held to 1x to 4x here, while PhotoView's default maximum scale is 3x.
        float target = Math.max(1f, Math.min(4f, to));
        if (view.getScaleType() != ImageView.ScaleType.MATRIX) {
            matrix.set(view.getImageMatrix());
            view.setScaleType(ImageView.ScaleType.MATRIX);
        }
        matrix.postScale(target / scale, target / scale, x, y);
        scale = target;
        if (scale == 1f) {
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        apply();
    }

    public void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
        matrixListener = listener;
    }

    void apply() {
        if (view.getScaleType() == ImageView.ScaleType.MATRIX) {
            view.setImageMatrix(matrix);
        }
        Drawable drawable = view.getDrawable();
        if (matrixListener != null && drawable != null) {
            RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            view.getImageMatrix().mapRect(rect);
            matrixListener.onMatrixChanged(rect);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = pinch.onTouchEvent(event);
        handled |= taps.onTouchEvent(event);
        if (scale > 1f && v.getParent() != null) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
        }
        return handled || scale > 1f;
    }
}
