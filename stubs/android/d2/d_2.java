// Stand-in for PhotoView's OnMatrixChangedListener, which no served package provides: told the image's
// displayed rectangle after each zoom.
package d2;

import android.graphics.RectF;

public interface d_2 {
    default void a(RectF rect) {
    }
}
