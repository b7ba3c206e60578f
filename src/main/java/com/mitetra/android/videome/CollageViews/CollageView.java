/*
 * An ImageView that draws a white outline rectangle over its image, inset from the edges by a
 * fixed padding. The one- and two-argument constructors apply that padding. The image content is
 * therefore inset the same amount as the border.
 */
package com.mitetra.android.videome.CollageViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CollageView extends ImageView {

    /**
     * Stroke width in pixels; a STROKE-style paint centers the line on the rectangle's edge.
     */
    private static final float STROKE_WIDTH = 8.0f;
    private static final int PADDING = 8;
    private Paint mBorderPaint;

    public CollageView(Context context) {
        this(context, null);
    }

    public CollageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        // The padding is applied after delegating, so the one-argument constructor also gets it
        // through this path.
        setPadding(PADDING, PADDING, PADDING, PADDING);
    }

    public CollageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBorderPaint();
    }

    private void initBorderPaint() {
        mBorderPaint = new Paint();

        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(Color.WHITE);
        mBorderPaint.setStrokeWidth(STROKE_WIDTH);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after super.onDraw so the border sits on top of the image; for a 200x100 view the
        // rectangle runs from (8,8) to (192,92).
        canvas.drawRect(PADDING, PADDING, getWidth() - PADDING, getHeight() - PADDING, mBorderPaint);
    }
}
