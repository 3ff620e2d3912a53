// Stand-in for PhotoView (com.github.chrisbanes.photoview.PhotoView), which no served package provides:
// an ImageView that zooms with a pinch or a double tap, through its PhotoViewAttacher.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attacher is not kept, so unlike PhotoView the view offers no
        // setOnMatrixChangeListener.
        new PhotoViewAttacher(this);
    }
}
