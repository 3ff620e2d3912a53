// Stand-in for PhotoView's OnMatrixChangedListener (com.github.chrisbanes.photoview), which no served package
// provides: told the image's displayed rectangle after each zoom.
package com.github.chrisbanes.photoview;

import android.graphics.RectF;

public interface OnMatrixChangedListener {
    void onMatrixChanged(RectF rect);
}
