package image;

import com.squareup.picasso.Picasso;

/**
 * Bridge to Picasso under the names the screens use (getInstance(), get(), load(String)).
 */
public class ImageLoader {

    static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() { return INSTANCE; }

    public static ImageLoader get() { return INSTANCE; }

    public ImageRequest load(String url) { return new ImageRequest(Picasso.get().load(url)); }
}
