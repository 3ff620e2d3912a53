package n5;

import image.ImageLoader;

/** Picasso's entry point under its renamed members: d() = get(), e(url) = load(url). */
public final class r_2 {

    static final r_2 INSTANCE = new r_2();

    public static r_2 d() { return INSTANCE; }

    public v_2 e(String url) { return new v_2(ImageLoader.get().load(url).creator); }
}
