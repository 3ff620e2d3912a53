package n5;

import com.squareup.picasso.RequestCreator;

import image.ImageRequest;

/** Picasso's RequestCreator under its renamed name (members in ImageRequest). */
public final class v_2 extends ImageRequest {

    public v_2(RequestCreator creator) { super(creator); }
}
