package image;

import android.net.Uri;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

/**
 * Bridge to Picasso's RequestCreator under the names the screens use: the size holder is reached
 * as data, options, resizer, builder or b; the centre crop as centerCrop, execute, start, prepare
 * or a; into as c; transform as setTransform or d.
 */
public class ImageRequest {

    public final RequestCreator creator;
    public final Size data = new Size(), options = data, resizer = data, builder = data, b = data;

    public ImageRequest(RequestCreator creator) { this.creator = creator; }

    /** A request for a drawable resource (the uri is unused, as in the screens' calls). */
    public ImageRequest(ImageLoader loader, Uri uri, int resourceId) { this(Picasso.get().load(resourceId)); }

    public final class Size {
        public Size resize(int width, int height) { creator.resize(width, height); return this; }
        public Size setSize(int width, int height) { return resize(width, height); }
        public Size a(int width, int height) { return resize(width, height); }
    }

    public ImageRequest centerCrop() { creator.centerCrop(); return this; }
    public ImageRequest centerInside() { creator.centerInside(); return this; }
    public ImageRequest execute() { return centerCrop(); }
    public ImageRequest start() { return centerCrop(); }
    public ImageRequest prepare() { return centerCrop(); }
    public ImageRequest a() { return centerCrop(); }

    public ImageRequest transform(Transformation transformation) { creator.transform(transformation); return this; }
    public ImageRequest setTransform(Transformation transformation) { return transform(transformation); }
    public ImageRequest d(Transformation transformation) { return transform(transformation); }

    public void into(ImageView view) { creator.into(view); }
    public void c(ImageView view) { into(view); }
}
