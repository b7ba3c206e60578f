// Stand-in for the PhotoEditor library (ja.burhanrashid52.photoeditor) variant the app calls:
// the brush layer. In drawing mode each touch gesture becomes a stroke (a Path with its Paint);
// the strokes are painted on an offscreen Bitmap so that eraser strokes (PorterDuff CLEAR) wipe
// earlier strokes only, never the picture below.
package ja.burhanrashid52.photoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

class BrushDrawingView extends View {
    interface StrokeListener {
        void onStrokeStart();

        void onStrokeEnd(Stroke stroke);
    }

    static class Stroke {
        final Path path = new Path();
        final Paint paint;

        Stroke(Paint paint) {
            this.paint = paint;
        }
    }

    final List<Stroke> strokes = new ArrayList<>();
    boolean drawingMode;
    boolean eraser;
    int color = Color.BLACK;
    float size = 25;
    float eraserSize = 50;
    int opacity = 255;
    StrokeListener strokeListener;
    private Stroke current;
    private float lastX, lastY;
    private Bitmap layer;

    BrushDrawingView(Context context) {
        super(context);
    }

    private Paint newPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        if (eraser) {
            paint.setStrokeWidth(eraserSize);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else {
            paint.setStrokeWidth(size);
            paint.setColor(color);
            paint.setAlpha(opacity);
        }
        return paint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (strokes.isEmpty() || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        if (layer == null || layer.getWidth() != getWidth() || layer.getHeight() != getHeight()) {
            layer = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        }
        layer.eraseColor(Color.TRANSPARENT);
        Canvas layerCanvas = new Canvas(layer);
        for (Stroke stroke : strokes) {
            layerCanvas.drawPath(stroke.path, stroke.paint);
        }
        canvas.drawBitmap(layer, 0, 0, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!drawingMode) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = new Stroke(newPaint());
                current.path.moveTo(x, y);
                strokes.add(current);
                lastX = x;
                lastY = y;
                if (strokeListener != null) {
                    strokeListener.onStrokeStart();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    // The library extends the path only once the finger has moved past a small
                    // touch tolerance from the last point. Here every move event adds a curve
                    // segment, however small.
                    current.path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                    lastX = x;
                    lastY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (current != null) {
                    current.path.lineTo(x, y);
                    Stroke done = current;
                    current = null;
                    if (strokeListener != null) {
                        strokeListener.onStrokeEnd(done);
                    }
                }
                break;
        }
        invalidate();
        return true;
    }
}
