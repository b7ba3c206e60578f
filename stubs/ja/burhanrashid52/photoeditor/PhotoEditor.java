// Stand-in for the PhotoEditor library (ja.burhanrashid52.photoeditor) variant the app calls:
// adds image, text and brush layers to a PhotoEditorView, undoes and redoes them, applies
// filters to the source's pixels and flattens the view with its layers into a Bitmap or PNG file.
package ja.burhanrashid52.photoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class PhotoEditor implements BrushDrawingView.StrokeListener {
    private final Context context;
    private final PhotoEditorView parentView;
    private final BrushDrawingView brushDrawingView;
    private final boolean pinchTextScalable;
    private OnPhotoEditorListener listener;
    /** Added layers (Views) and brush strokes, oldest first; undo takes the last one. */
    private final List<Object> undoList = new ArrayList<>();
    private final List<Object> redoList = new ArrayList<>();
    private Bitmap filterOriginal, filtered;

    private PhotoEditor(Builder builder) {
        context = builder.context;
        parentView = builder.parentView;
        pinchTextScalable = builder.pinchTextScalable;
        brushDrawingView = parentView.getBrushDrawingView();
        brushDrawingView.strokeListener = this;
    }

    public void setOnPhotoEditorListener(OnPhotoEditorListener listener) {
        this.listener = listener;
    }

    /** A movable, pinch-scalable image layer. */
    public void addImage(Bitmap bitmap) {
        addImageLayer(bitmap, true, false);
    }

    public void addSticker(Bitmap bitmap) {
        addImageLayer(bitmap, true, false);
    }

    public void addFloatingImage(Bitmap bitmap) {
        addImageLayer(bitmap, true, false);
    }

    /** A movable layer sized to the bitmap's own width and height. */
    public void addFloatingImageWithDimension(Bitmap bitmap) {
        addImageLayer(bitmap, true, true);
    }

    /** A layer that stays where it is put: no drag, no pinch. */
    public void addNonEditableImage(Bitmap bitmap) {
        addImageLayer(bitmap, false, false);
    }

    private void addImageLayer(Bitmap bitmap, boolean movable, boolean ownSize) {
        ImageView imageView = new ImageView(context);
        imageView.setImageBitmap(bitmap);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout.LayoutParams params = ownSize
                ? new RelativeLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight())
                : new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        if (movable) {
            imageView.setOnTouchListener(new LayerTouchListener(ViewType.IMAGE, true));
        }
        addLayer(imageView, params, ViewType.IMAGE);
    }

    /** A movable text layer; a tap on it reports it through onEditTextChangeListener. */
    public void addText(String text, TextStyleBuilder styleBuilder) {
        TextView textView = new TextView(context);
        textView.setText(text);
        styleBuilder.applyStyle(textView);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        textView.setOnTouchListener(new LayerTouchListener(ViewType.TEXT, pinchTextScalable));
        addLayer(textView, params, ViewType.TEXT);
    }

    /** Gives a text layer (the view onEditTextChangeListener handed out) new text and style. */
    public void editText(View view, String inputText, TextStyleBuilder styleBuilder) {
        if (view instanceof TextView && parentView.indexOfChild(view) >= 0) {
            ((TextView) view).setText(inputText);
            styleBuilder.applyStyle((TextView) view);
        }
    }

    /**
     * The library wraps each added image or text layer in a border with a close button that
     * removes it. Here the bare view goes in, so only undo or clearAllViews take a layer away.
     */
    private void addLayer(View view, RelativeLayout.LayoutParams params, ViewType type) {
        parentView.addView(view, params);
        undoList.add(view);
        redoList.clear();
        if (listener != null) {
            listener.onAddViewListener(type, undoList.size());
        }
    }

    /** On: touches on the editor draw brush strokes (and leave eraser mode). Off: strokes stay, touches no longer draw. */
    public void setBrushDrawingMode(boolean brushDrawingMode) {
        brushDrawingView.drawingMode = brushDrawingMode;
        brushDrawingView.eraser = false;
        if (brushDrawingMode) {
            brushDrawingView.setVisibility(View.VISIBLE);
        }
    }

    public void setBrushColor(int color) {
        brushDrawingView.color = color;
    }

    public void setBrushSize(float size) {
        brushDrawingView.size = size;
    }

    /** Stroke opacity in percent, 0 to 100. */
    public void setOpacity(int opacity) {
        brushDrawingView.opacity = Math.max(0, Math.min(100, opacity)) * 255 / 100;
    }

    /** Touches now erase earlier strokes. */
    public void brushEraser() {
        brushDrawingView.drawingMode = true;
        brushDrawingView.eraser = true;
        brushDrawingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStrokeStart() {
        if (listener != null) {
            listener.onStartViewChangeListener(ViewType.BRUSH_DRAWING);
        }
    }

    @Override
    public void onStrokeEnd(BrushDrawingView.Stroke stroke) {
        undoList.add(stroke);
        redoList.clear();
        if (listener != null) {
            listener.onStopViewChangeListener(ViewType.BRUSH_DRAWING);
            listener.onAddViewListener(ViewType.BRUSH_DRAWING, undoList.size());
        }
    }

    /** Filters the source image, always starting from its unfiltered picture. */
    public void setFilterEffect(PhotoFilter filter) {
        // The library draws filters with OpenGL in a view of its own over the source. Here the
        // bitmap from filter.apply replaces the source ImageView's picture, and filterOriginal
        // keeps the unfiltered one, so a second filter starts from the original rather than from
        // the first filter's result.
        Drawable drawable = parentView.getSource().getDrawable();
        if (!(drawable instanceof BitmapDrawable)) {
            return;
        }
        Bitmap current = ((BitmapDrawable) drawable).getBitmap();
        if (current != filtered) {
            filterOriginal = current;
        }
        filtered = filter.apply(filterOriginal);
        parentView.getSource().setImageBitmap(filtered);
    }

    /** Removes the last added layer or stroke and keeps it for redo. */
    public boolean undo(PhotoEditorView view) {
        if (undoList.isEmpty()) {
            return false;
        }
        Object last = undoList.remove(undoList.size() - 1);
        redoList.add(last);
        ViewType type = detach(view, last);
        if (listener != null) {
            listener.onRemoveViewListener(type, undoList.size());
        }
        return true;
    }

    /** Brings back the layer or stroke the last undo removed. */
    public boolean redo(PhotoEditorView view) {
        if (redoList.isEmpty()) {
            return false;
        }
        Object last = redoList.remove(redoList.size() - 1);
        undoList.add(last);
        ViewType type;
        if (last instanceof View) {
            view.addView((View) last);
            type = last instanceof TextView ? ViewType.TEXT : ViewType.IMAGE;
        } else {
            brushDrawingView.strokes.add((BrushDrawingView.Stroke) last);
            brushDrawingView.invalidate();
            type = ViewType.BRUSH_DRAWING;
        }
        if (listener != null) {
            listener.onAddViewListener(type, undoList.size());
        }
        return true;
    }

    private ViewType detach(PhotoEditorView view, Object item) {
        if (item instanceof View) {
            view.removeView((View) item);
            return item instanceof TextView ? ViewType.TEXT : ViewType.IMAGE;
        }
        brushDrawingView.strokes.remove(item);
        brushDrawingView.invalidate();
        return ViewType.BRUSH_DRAWING;
    }

    public int getUndoSize() {
        return undoList.size();
    }

    public int getRedoSize() {
        return redoList.size();
    }

    /** Removes every layer and stroke; nothing is left to undo or redo. */
    public void clearAllViews() {
        for (Object item : undoList) {
            detach(parentView, item);
        }
        undoList.clear();
        redoList.clear();
    }

    /** The view with its visible layers, flattened, transparent margins cut away; layers are kept. */
    public void saveAsBitmap(OnSaveBitmap onSaveBitmap) {
        // Flattening and both callbacks run at once on the calling thread, and the same holds for
        // saveAsFile. The library does this saving in the background.
        Bitmap bitmap;
        try {
            bitmap = flatten(true);
        } catch (Exception e) {
            onSaveBitmap.onFailure(e);
            return;
        }
        onSaveBitmap.onBitmapReady(bitmap);
    }

    /** Writes the flattened view as a PNG to imagePath. */
    public void saveAsFile(String imagePath, SaveSettings saveSettings, OnSaveListener onSaveListener) {
        try (FileOutputStream out = new FileOutputStream(imagePath)) {
            Bitmap bitmap = flatten(saveSettings.isTransparencyEnabled());
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new java.io.IOException("PNG encoding failed");
            }
        } catch (Exception e) {
            onSaveListener.onFailure(e);
            return;
        }
        if (saveSettings.isClearViewsEnabled()) {
            clearAllViews();
        }
        onSaveListener.onSuccess(imagePath, parentView);
    }

    private Bitmap flatten(boolean cutTransparentMargins) {
        if (parentView.getWidth() == 0 || parentView.getHeight() == 0) {
            // Never laid out: lay it out at the source picture's size.
            Drawable source = parentView.getSource().getDrawable();
            int w = source != null ? source.getIntrinsicWidth() : parentView.getLayoutParams().width;
            int h = source != null ? source.getIntrinsicHeight() : parentView.getLayoutParams().height;
            parentView.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            parentView.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(parentView.getWidth(), parentView.getHeight(), Bitmap.Config.ARGB_8888);
        parentView.draw(new Canvas(bitmap));
        return cutTransparentMargins ? removeTransparency(bitmap) : bitmap;
    }

    private static Bitmap removeTransparency(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int left = w, top = h, right = -1, bottom = -1;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if ((pixels[y * w + x] >>> 24) != 0) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        if (right < 0 || (left == 0 && top == 0 && right == w - 1 && bottom == h - 1)) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom - top + 1);
    }

    /** One finger drags the layer; two fingers scale it (when scalable); a tap on a text layer reports it. */
    private class LayerTouchListener implements View.OnTouchListener {
        /**
         * Drag and pinch scaling only. The library's multi-touch handling also rotates a layer
         * with two fingers, which this listener never does.
         */
        private final ViewType type;
        private final boolean scalable;
        private float downX, downY, startTx, startTy, startDistance, startScale;
        private boolean moved;

        LayerTouchListener(ViewType type, boolean scalable) {
            this.type = type;
            this.scalable = scalable;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (brushDrawingView.drawingMode) {
                // While painting, touches go through to the brush layer below.
                return false;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    startTx = v.getTranslationX();
                    startTy = v.getTranslationY();
                    moved = false;
                    if (listener != null) {
                        listener.onStartViewChangeListener(type);
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    startDistance = distance(event);
                    startScale = v.getScaleX();
                    moved = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (event.getPointerCount() > 1) {
                        if (scalable && startDistance > 0) {
                            float scale = startScale * distance(event) / startDistance;
                            v.setScaleX(scale);
                            v.setScaleY(scale);
                        }
                    } else {
                        float dx = event.getRawX() - downX, dy = event.getRawY() - downY;
                        if (Math.hypot(dx, dy) > ViewConfiguration.get(context).getScaledTouchSlop()) {
                            moved = true;
                        }
                        if (moved) {
                            v.setTranslationX(startTx + dx);
                            v.setTranslationY(startTy + dy);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (listener != null) {
                        listener.onStopViewChangeListener(type);
                        if (!moved && v instanceof TextView) {
                            TextView textView = (TextView) v;
                            listener.onEditTextChangeListener(v, textView.getText().toString(), textView.getCurrentTextColor());
                        }
                    }
                    break;
            }
            return true;
        }

        private float distance(MotionEvent event) {
            return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
        }
    }

    public interface OnSaveListener {
        void onSuccess(String imagePath, PhotoEditorView photoEditorView);

        void onFailure(Exception exception);
    }

    public static class Builder {
        private final Context context;
        private final PhotoEditorView parentView;
        private boolean pinchTextScalable = true;

        public Builder(Context context, PhotoEditorView photoEditorView) {
            this.context = context;
            this.parentView = photoEditorView;
        }

        public Builder setPinchTextScalable(boolean pinchTextScalable) {
            this.pinchTextScalable = pinchTextScalable;
            return this;
        }

        public PhotoEditor build() {
            return new PhotoEditor(this);
        }
    }
}
