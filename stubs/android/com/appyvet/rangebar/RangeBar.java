package com.appyvet.rangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the material RangeBar widget (com.appyvet:materialrangebar, not served), with the
 * members the app calls: setRangePinsByIndices() sets the two pins by tick index, and the
 * listener's onRangeChangeListener() hears the new pair. Ticks run from 0 to android:max
 * (default 5), each valued its index; a touch moves the nearer pin to the touched tick.
 */
public class RangeBar extends View {

    /** Hears the pins' tick indexes and values after each change. */
    public interface OnRangeBarChangeListener {
        void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, String leftPinValue, String rightPinValue);
    }

    final int max;
    int left, right;
    OnRangeBarChangeListener listener;
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Ticks come from android:max here, while the library reads its own tick start, end and
        // interval attributes.
        max = Math.max(1, attrs == null ? 5 : attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "max", 5));
        right = max;
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        this.listener = listener;
    }

    /** Sets the pins to the tick indexes left and right. */
    public void setRangePinsByIndices(int leftPinIndex, int rightPinIndex) {
        // Out-of-range indexes are clamped here, while the library throws
        // IllegalArgumentException.
        left = Math.max(0, Math.min(leftPinIndex, max));
        right = Math.max(left, Math.min(rightPinIndex, max));
        invalidate();
        if (listener != null) {
            listener.onRangeChangeListener(this, left, right, String.valueOf(left), String.valueOf(right));
        }
    }

    /** The horizontal position of a tick. */
    float tickX(int tick) {
        float pad = getHeight() / 2f;
        return pad + (getWidth() - 2 * pad) * tick / max;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float pad = getHeight() / 2f;
        float width = Math.max(1, getWidth() - 2 * pad);
        int tick = Math.round(Math.max(0, Math.min(1, (event.getX() - pad) / width)) * max);
        if (Math.abs(tick - left) <= Math.abs(tick - right) && tick <= right) {
            setRangePinsByIndices(tick, right);
        } else {
            setRangePinsByIndices(left, Math.max(tick, left));
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setStrokeWidth(y / 4);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(tickX(0), y, tickX(max), y, paint);
        paint.setColor(Color.parseColor("#12988D"));
        canvas.drawLine(tickX(left), y, tickX(right), y, paint);
        canvas.drawCircle(tickX(left), y, y * 0.8f, paint);
        canvas.drawCircle(tickX(right), y, y * 0.8f, paint);
    }
}
