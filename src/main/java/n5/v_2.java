package n5;

import android.widget.ImageView;

import com.squareup.picasso.RequestCreator;

import image.ImageRequest;

/** Picasso's RequestCreator under its renamed name (members in ImageRequest). */
public final class v_2 extends ImageRequest {

    /** The placeholder drawable shown while loading (0: none). */
    public int c;

    public v_2(RequestCreator creator) { super(creator); }

    @Override
    public void into(ImageView view) {
        if (c != 0) {
            creator.placeholder(c);
        }
        super.into(view);
    }
}
