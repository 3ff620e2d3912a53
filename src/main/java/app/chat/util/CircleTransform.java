package app.chat.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public final class CircleTransform implements Transformation {

    /**
     * Crops the center square, then draws it into a circle. For example, 300x200 gives size 200,
     * x=50, y=0.
     */
    @Override public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());

        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        try {
            Bitmap squaredBitmap = Bitmap.createBitmap(source, x, y, size, size);
            if (squaredBitmap != source) {
                // Only recycled when a new bitmap was made; createBitmap can return the source
                // itself when the crop covers the whole image.
                source.recycle();
            }

            // The square keeps the source's config and, unlike the source, is not recycled yet.
            Bitmap bitmap = Bitmap.createBitmap(size, size, squaredBitmap.getConfig());

            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            BitmapShader shader = new BitmapShader(squaredBitmap,
                    Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            paint.setShader(shader);
            paint.setAntiAlias(true);

            float radius = size / 2f;
            canvas.drawCircle(radius, radius, radius, paint);

            squaredBitmap.recycle();
            return bitmap;
        }catch ( Exception e ){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The key that tells this transform apart from others, for example in a cache.
     */
    @Override public String key() {
        return "circle";
    }
}
