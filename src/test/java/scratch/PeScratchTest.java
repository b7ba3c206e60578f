package scratch;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ja.burhanrashid52.photoeditor.*;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class PeScratchTest {
    Activity activity;
    PhotoEditorView view;
    PhotoEditor editor;
    List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        LinearLayout root = new LinearLayout(activity);
        view = new PhotoEditorView(activity);
        root.addView(view, new LinearLayout.LayoutParams(100, 80));
        activity.setContentView(root);
        Bitmap white = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.rgb(200, 100, 50));
        view.getSource().setImageBitmap(white);
        editor = new PhotoEditor.Builder(activity, view).setPinchTextScalable(true).build();
        editor.setOnPhotoEditorListener(new OnPhotoEditorListener() {
            public void onEditTextChangeListener(View rootView, String text, int colorCode) { events.add("edit " + text + " " + colorCode); }
            public void onAddViewListener(ViewType t, int n) { events.add("add " + t + " " + n); }
            public void onRemoveViewListener(ViewType t, int n) { events.add("remove " + t + " " + n); }
            public void onStartViewChangeListener(ViewType t) { }
            public void onStopViewChangeListener(ViewType t) { }
        });
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    Bitmap flat() {
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 80);
        final Bitmap[] out = new Bitmap[1];
        editor.saveAsBitmap(new OnSaveBitmap() {
            public void onBitmapReady(Bitmap b) { out[0] = b; }
            public void onFailure(Exception e) { throw new RuntimeException(e); }
        });
        return out[0];
    }

    void touch(View target, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        target.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void layersBrushFilterSave() throws Exception {
        System.out.println("size " + view.getWidth() + "x" + view.getHeight());
        assertEquals(3, view.getChildCount());
        Bitmap b = flat();
        assertEquals(100, b.getWidth());
        assertEquals(80, b.getHeight());
        assertEquals(Color.rgb(200, 100, 50), b.getPixel(50, 40));

        // brush
        editor.setBrushDrawingMode(true);
        editor.setBrushColor(Color.BLUE);
        editor.setBrushSize(10);
        editor.setOpacity(100);
        touch(view, MotionEvent.ACTION_DOWN, 10, 40);
        touch(view, MotionEvent.ACTION_MOVE, 50, 40);
        touch(view, MotionEvent.ACTION_MOVE, 90, 40);
        touch(view, MotionEvent.ACTION_UP, 90, 40);
        assertEquals(1, editor.getUndoSize());
        View bv = view.getChildAt(2);
        System.out.println("brush " + bv.getWidth() + "x" + bv.getHeight() + " vis " + bv.getVisibility() + " willNotDraw " + bv.willNotDraw());
        Bitmap dbg = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        bv.draw(new android.graphics.Canvas(dbg));
        System.out.println("direct " + Integer.toHexString(dbg.getPixel(50, 40)) + " " + Integer.toHexString(dbg.getPixel(12, 40)));
        android.graphics.Path pa = new android.graphics.Path(); pa.moveTo(10,40); pa.quadTo(10,40,30,40); pa.quadTo(50,40,70,40); pa.lineTo(90,40);
        android.graphics.Paint pp = new android.graphics.Paint(); pp.setStyle(android.graphics.Paint.Style.STROKE); pp.setStrokeWidth(10); pp.setColor(Color.BLUE);
        Bitmap dbg2 = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        new android.graphics.Canvas(dbg2).drawPath(pa, pp);
        Bitmap dbg3 = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(dbg3));
        System.out.println("whole " + Integer.toHexString(dbg3.getPixel(50, 40)));
        System.out.println("manual " + Integer.toHexString(dbg2.getPixel(50, 40)));
        b = flat();
        assertEquals(Color.BLUE, b.getPixel(50, 40));
        assertEquals(Color.rgb(200, 100, 50), b.getPixel(50, 10));
        editor.brushEraser();
        touch(view, MotionEvent.ACTION_DOWN, 40, 40);
        touch(view, MotionEvent.ACTION_MOVE, 60, 40);
        touch(view, MotionEvent.ACTION_UP, 60, 40);
        b = flat();
        assertEquals(Color.rgb(200, 100, 50), b.getPixel(50, 40));
        assertEquals(Color.BLUE, b.getPixel(20, 40));
        editor.undo(view);
        assertEquals(Color.BLUE, flat().getPixel(50, 40));
        editor.undo(view);
        assertEquals(Color.rgb(200, 100, 50), flat().getPixel(50, 40));
        editor.redo(view);
        assertEquals(Color.BLUE, flat().getPixel(50, 40));
        editor.setBrushDrawingMode(false);

        // opacity half
        editor.setBrushDrawingMode(true);
        editor.setOpacity(50);
        editor.setBrushColor(Color.BLACK);
        touch(view, MotionEvent.ACTION_DOWN, 10, 70);
        touch(view, MotionEvent.ACTION_MOVE, 90, 70);
        touch(view, MotionEvent.ACTION_UP, 90, 70);
        int p = flat().getPixel(50, 70);
        System.out.println("half black over: " + Integer.toHexString(p));
        assertTrue(Color.red(p) > 80 && Color.red(p) < 120);
        editor.setBrushDrawingMode(false);

        // filter
        editor.setFilterEffect(PhotoFilter.GRAY_SCALE);
        p = ((android.graphics.drawable.BitmapDrawable) view.getSource().getDrawable()).getBitmap().getPixel(5, 5);
        assertEquals(Color.red(p), Color.green(p));
        assertEquals(Color.red(p), Color.blue(p));
        editor.setFilterEffect(PhotoFilter.NEGATIVE);
        p = ((android.graphics.drawable.BitmapDrawable) view.getSource().getDrawable()).getBitmap().getPixel(5, 5);
        assertEquals(Color.rgb(55, 155, 205), p);
        for (PhotoFilter f : PhotoFilter.values()) editor.setFilterEffect(f);
        editor.setFilterEffect(PhotoFilter.NONE);

        // image layer + drag
        Bitmap red = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        editor.addSticker(red);
        assertEquals(4, view.getChildCount());
        b = flat();
        assertEquals(Color.RED, b.getPixel(50, 40));
        View layer = view.getChildAt(3);
        touch(view, MotionEvent.ACTION_DOWN, 50, 40);
        touch(view, MotionEvent.ACTION_MOVE, 60, 45);
        touch(view, MotionEvent.ACTION_MOVE, 70, 50);
        touch(view, MotionEvent.ACTION_UP, 70, 50);
        assertEquals(20f, layer.getTranslationX(), 0.01);
        assertEquals(10f, layer.getTranslationY(), 0.01);
        b = flat();
        assertEquals(Color.RED, b.getPixel(70, 50));

        // non-editable layer: no move
        editor.addNonEditableImage(red);
        View ne = view.getChildAt(4);
        touch(view, MotionEvent.ACTION_DOWN, 50, 40);
        touch(view, MotionEvent.ACTION_MOVE, 70, 60);
        touch(view, MotionEvent.ACTION_UP, 70, 60);
        assertEquals(0f, ne.getTranslationX(), 0.01);

        // text
        TextStyleBuilder s = new TextStyleBuilder();
        s.withTextColor(Color.GREEN);
        s.withTextSize(20);
        editor.addText("Hi", s);
        flat();
        TextView tv = (TextView) view.getChildAt(5);
        System.out.println("text size " + tv.getWidth() + "x" + tv.getHeight());
        float cx = tv.getLeft() + tv.getWidth() / 2f, cy = tv.getTop() + tv.getHeight() / 2f;
        touch(view, MotionEvent.ACTION_DOWN, cx, cy);
        touch(view, MotionEvent.ACTION_UP, cx, cy);
        assertTrue(events.toString(), events.contains("edit Hi " + Color.GREEN));
        TextStyleBuilder s2 = new TextStyleBuilder();
        s2.withTextColor(Color.YELLOW);
        editor.editText(tv, "Yo", s2);
        assertEquals("Yo", tv.getText().toString());
        b = flat();
        int green = 0;
        for (int x = 0; x < 100; x++) for (int y = 0; y < 80; y++) if (b.getPixel(x, y) == Color.YELLOW) green++;
        System.out.println("yellow text pixels " + green);
        assertTrue(green > 0);

        // undo hides etc; save file
        assertEquals(5, editor.getUndoSize());
        editor.undo(view);
        assertEquals(5, view.getChildCount());
        assertEquals(1, editor.getRedoSize());
        editor.redo(view);
        assertEquals(6, view.getChildCount());
        File f = new File(activity.getCacheDir(), "x.png");
        final String[] ok = new String[1];
        editor.saveAsFile(f.getAbsolutePath(), new SaveSettings.Builder().setClearViewsEnabled(true).setTransparencyEnabled(true).build(), new PhotoEditor.OnSaveListener() {
            public void onSuccess(String path, PhotoEditorView v) { ok[0] = path; }
            public void onFailure(Exception e) { throw new RuntimeException(e); }
        });
        assertEquals(f.getAbsolutePath(), ok[0]);
        Bitmap saved = BitmapFactory.decodeFile(f.getAbsolutePath());
        assertEquals(100, saved.getWidth());
        assertEquals(Color.RED, saved.getPixel(70, 50));
        assertEquals(3, view.getChildCount());
        assertEquals(0, editor.getUndoSize());
        // failure path
        final Exception[] fail = new Exception[1];
        editor.saveAsFile("/nonexistent/dir/x.png", new SaveSettings.Builder().build(), new PhotoEditor.OnSaveListener() {
            public void onSuccess(String path, PhotoEditorView v) { }
            public void onFailure(Exception e) { fail[0] = e; }
        });
        assertNotNull(fail[0]);
    }

    @Test
    public void transparentMarginsCutAndZeroSize() {
        PhotoEditorView v2 = new PhotoEditorView(activity);
        Bitmap src = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        src.eraseColor(Color.GREEN);
        v2.getSource().setImageBitmap(src);
        PhotoEditor e2 = new PhotoEditor.Builder(activity, v2).build();
        final Bitmap[] out = new Bitmap[1];
        e2.saveAsBitmap(new OnSaveBitmap() {
            public void onBitmapReady(Bitmap b) { out[0] = b; }
            public void onFailure(Exception e) { throw new RuntimeException(e); }
        });
        assertEquals(40, out[0].getWidth());
        assertEquals(30, out[0].getHeight());
        // margins: view 100x100, image 40x30 fit centre -> 100x75
        v2.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        v2.layout(0, 0, 100, 100);
        e2.saveAsBitmap(new OnSaveBitmap() {
            public void onBitmapReady(Bitmap b) { out[0] = b; }
            public void onFailure(Exception e) { throw new RuntimeException(e); }
        });
        assertEquals(100, out[0].getWidth());
        assertEquals(75, out[0].getHeight());
    }
}
