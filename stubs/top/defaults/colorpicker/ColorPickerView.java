// Stand-in for the colorpicker library: a hue strip (red at the left edge round to red at the
// right); a touch reports the colour under the finger to the subscribers with fromUser true.
package top.defaults.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Offers only fully saturated, full-brightness hues along one strip, unlike the library's colour
 * wheel with its brightness and alpha sliders, so darker, paler or translucent colours cannot be
 * picked here.
 */
public class ColorPickerView extends View {
    private final List<ColorObserver> observers = new ArrayList<>();
    private final Paint paint = new Paint();

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void subscribe(ColorObserver observer) {
        if (!observers.contains(observer)) observers.add(observer);
    }

    public void unsubscribe(ColorObserver observer) {
        observers.remove(observer);
    }

    private int colorAt(float x) {
        float fraction = Math.max(0f, Math.min(1f, x / getWidth()));
        return Color.HSVToColor(new float[]{fraction * 360f % 360f, 1f, 1f});
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        int[] stops = new int[7];
        for (int i = 0; i < stops.length; i++) stops[i] = Color.HSVToColor(new float[]{i * 60f % 360f, 1f, 1f});
        paint.setShader(new LinearGradient(0, 0, w, 0, stops, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int color = colorAt(event.getX());
        for (ColorObserver observer : new ArrayList<>(observers)) observer.onColor(color, true, true);
        return true;
    }
}
