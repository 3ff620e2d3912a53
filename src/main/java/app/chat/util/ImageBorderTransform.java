package app.chat.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Draws a photo inside a shape with a thin border of the given colour: shape 0 is a circle, 1 a
 * rounded square (centre crop) and 2 a rounded rectangle of the photo's own size; radius is the
 * corner radius in pixels (for the circle, the border width is radius / 4).
 */
public final class ImageBorderTransform implements Transformation {

    public final int shape, radius, color;

    public ImageBorderTransform(int shape, int radius, int color) {
        this.shape = shape;
        this.radius = radius;
        this.color = color;
    }

    @Override public Bitmap transform(Bitmap source) {
        int width = source.getWidth(), height = source.getHeight();
        // Example: a 300x200 photo becomes 200x200 for shapes 0 and 1, cropped from x offset 50.
        if (shape != 2) {
            width = height = Math.min(width, height);
        }
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(cropped, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
        border.setStyle(Paint.Style.STROKE);
        border.setColor(color);
        // For the circle, radius 20 gives a 5 px border, with a minimum of 1 px; the other shapes
        // always use 2 px.
        float stroke = shape == 0 ? Math.max(1, radius / 4f) : 2;
        border.setStrokeWidth(stroke);
        // The rectangle is inset by half the stroke so the border is not clipped at the bitmap
        // edges.
        RectF rect = new RectF(stroke / 2, stroke / 2, width - stroke / 2, height - stroke / 2);
        if (shape == 0) {
            canvas.drawOval(rect, paint);
            canvas.drawOval(rect, border);
        } else {
            canvas.drawRoundRect(rect, radius, radius, paint);
            canvas.drawRoundRect(rect, radius, radius, border);
        }
        // createBitmap can return the source itself when nothing is cropped, so this avoids
        // recycling the same bitmap twice.
        if (cropped != source) {
            cropped.recycle();
        }
        // Picasso expects the source to be recycled when a new bitmap is returned.
        source.recycle();
        return bitmap;
    }

    @Override public String key() {
        // The key includes shape, radius and colour, so cached results of different variants stay
        // separate.
        return "border-" + shape + "-" + radius + "-" + color;
    }
}
