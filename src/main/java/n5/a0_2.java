package n5;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/** Picasso's Transformation under its renamed members: a = transform, b = key. */
public interface a0_2 extends Transformation {

    Bitmap a(Bitmap source);

    String b();

    @Override default Bitmap transform(Bitmap source) { return a(source); }

    @Override default String key() { return b(); }
}
