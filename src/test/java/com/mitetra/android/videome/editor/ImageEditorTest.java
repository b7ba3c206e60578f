/*
 * Robolectric tests for `NewEditImageActivity` and `CropImageActivity`. The editor opens on a
 * 200x100 PNG that is red on the left and blue on the right, so any flattened, cropped or saved
 * copy is checked by sampling each half. Tools are reached through the `rvConstraintTools` list.
 * Positions 0 and 1 open the crop screen for rotating or cropping, and positions 2 to 9 each open
 * a tool screen for a result. The tests feed results back with `receiveResult`, then check the
 * stacked layers, undo and redo, saving into Movies, the exit dialog and an undecodable picture.
 */
package com.mitetra.android.videome.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.edmodo.cropper.cropwindow.edge.Edge;
import com.mitetra.android.videome.Activity.CropImageActivity;
import com.mitetra.android.videome.Activity.PhotoEditing.AutoCutoutActivity;
import com.mitetra.android.videome.Activity.PhotoEditing.BlurBackgroundActivity;
import com.mitetra.android.videome.Activity.PhotoEditing.BrushEraserActivity;
import com.mitetra.android.videome.Activity.PhotoEditing.FilterActivity;
import com.mitetra.android.videome.Activity.PhotoEditing.FramesActivity;
import com.mitetra.android.videome.Activity.PhotoEditing.NewEditImageActivity;
import com.mitetra.android.videome.Activity.PhotoEditing.OverlayActivity;
import com.mitetra.android.videome.Activity.PhotoEditing.SpiralActivity;
import com.mitetra.android.videome.Activity.PhotoEditing.StickersActivity;
import com.mitetra.android.videome.Activity.PhotoEditing.TextActivity;
import com.mitetra.android.videome.R;
import com.mitetra.android.videome.Utils.ImageUtils;
import com.mitetra.android.videome.Utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import ja.burhanrashid52.photoeditor.PhotoEditorView;

@RunWith(RobolectricTestRunner.class)
public class ImageEditorTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** A w x h PNG, red on its left half and blue on its right. */
    private String png(int w, int h) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        // Columns from w/2 onward are blue, so for odd w the red half is one column narrower.
        for (int y = 0; y < h; y++) for (int x = w / 2; x < w; x++) b.setPixel(x, y, Color.BLUE);
        // Named by size so pictures of different sizes do not overwrite each other in the cache.
        File f = new File(app.getCacheDir(), "pick" + w + "x" + h + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(ImageUtils.getBitmapArray(b));
        }
        return f.getAbsolutePath();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private NewEditImageActivity editor(String path) {
        // Granted before setup so the editor starts with storage allowed. One test denies it again
        // after the editor is open.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The position goes in as the string "2", and the save test expects it back unchanged.
        Intent i = new Intent(app, NewEditImageActivity.class).putExtra("uri", path).putExtra("position", "2");
        NewEditImageActivity a = Robolectric.buildActivity(NewEditImageActivity.class, i).setup().get();
        // Runs work posted during setup so the source picture is in place before the test reads
        // it.
        idle(0);
        return a;
    }

    private static ShadowActivity.IntentForResult tapTool(Activity a, int position) {
        RecyclerView rv = a.findViewById(R.id.rvConstraintTools);
        // Scrolls first because `findViewHolderForAdapterPosition` returns null for rows that are
        // not laid out.
        rv.scrollToPosition(position);
        idle(0);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        // 150 ms of looper time lets the click's posted work start the next screen.
        idle(150);
        // Null when the tap started nothing for a result.
        return shadowOf(a).getNextStartedActivityForResult();
    }

    private static Bitmap bytes(Intent i) {
        return ImageUtils.getBitmapFromByteArray(i.getByteArrayExtra("image"));
    }

    private static CropImageActivity crop(Intent i) {
        return Robolectric.buildActivity(CropImageActivity.class, i).setup().get();
    }

    @Test
    public void eachToolGetsTheFlattenedImageAndItsResultIsStacked() throws Exception {
        NewEditImageActivity a = editor(png(200, 100));
        PhotoEditorView view = a.findViewById(R.id.photoEditorView);
        // The source keeps the picture's full 200-pixel width.
        assertEquals(200, view.getSource().getDrawable().getIntrinsicWidth());

        Class<?>[] screens = {BrushEraserActivity.class, TextActivity.class, FilterActivity.class, SpiralActivity.class,
                OverlayActivity.class, FramesActivity.class, StickersActivity.class, BlurBackgroundActivity.class};
        // Request codes in the same order as `screens`, for tool positions 2 to 9. Several screens
        // share a code, such as 7 for text, filter, spiral and overlay.
        int[] codes = {10, 7, 7, 7, 7, 5, 6, 5};
        ShadowActivity.IntentForResult r = null;
        for (int t = 0; t < screens.length; t++) {
            r = tapTool(a, t + 2);
            assertEquals(screens[t].getName(), r.intent.getComponent().getClassName());
            assertEquals(codes[t], r.requestCode);
            Bitmap flat = bytes(r.intent);
            // The flattened bitmap matches the width and height extras within one pixel. Both
            // halves keep their colours at a quarter and three quarters across.
            assertEquals(r.intent.getFloatExtra("width", 0), flat.getWidth(), 1);
            assertEquals(r.intent.getFloatExtra("height", 0), flat.getHeight(), 1);
            assertEquals(Color.RED, flat.getPixel(flat.getWidth() / 4, flat.getHeight() / 2));
            assertEquals(Color.BLUE, flat.getPixel(flat.getWidth() * 3 / 4, flat.getHeight() / 2));
        }
        // Position 0 opens crop with rotation=true and position 1 with false. Both get a non-empty
        // file in `crop_img`, with `ratiox` equal to the width sent to the last tool.
        for (int t = 0; t < 2; t++) {
            ShadowActivity.IntentForResult c = tapTool(a, t);
            assertEquals(CropImageActivity.class.getName(), c.intent.getComponent().getClassName());
            assertEquals(3, c.requestCode);
            assertEquals(t == 0, c.intent.getBooleanExtra("rotation", false));
            assertTrue(new File(c.intent.getStringExtra("crop_img")).length() > 0);
            assertEquals((int) r.intent.getFloatExtra("width", 0), c.intent.getIntExtra("ratiox", 0));
        }

        Bitmap green = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        // `r` still holds the last tool's request. Returning a 40x40 green picture adds it as a
        // fourth child above the three the editor starts with.
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, new Intent().putExtra("image", ImageUtils.getBitmapArray(green)));
        assertEquals(4, view.getChildCount());
        ImageView layer = (ImageView) view.getChildAt(3);
        assertEquals(40, ((BitmapDrawable) layer.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void rotateAndCropOpenWithoutTheStoragePermission() throws Exception {
        NewEditImageActivity a = editor(png(200, 100));
        // Denied only after the editor is open; rotate and crop must still start the crop screen.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        for (int t = 0; t < 2; t++) {
            ShadowActivity.IntentForResult c = tapTool(a, t);
            assertNotNull(c);
            assertEquals(CropImageActivity.class.getName(), c.intent.getComponent().getClassName());
        }
    }

    @Test
    public void rotatingAnUnchangeableBitmapByNoAngleKeepsItUsable() {
        // `copy` with false makes an immutable bitmap, and an angle of 0 must not hand back a
        // recycled one.
        Bitmap b = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, false);
        assertFalse(Utils.rotateBitmap(b, 0).isRecycled());
    }

    @Test
    public void rotateResultBecomesTheOnlyVisibleLayerWithUndoRedo() throws Exception {
        NewEditImageActivity a = editor(png(200, 100));
        PhotoEditorView view = a.findViewById(R.id.photoEditorView);
        ShadowActivity.IntentForResult r = tapTool(a, 0);
        // The picture handed to the crop screen, kept to compare its size with the rotated result.
        Bitmap before = BitmapFactory.decodeFile(r.intent.getStringExtra("crop_img"));

        CropImageActivity c = crop(r.intent);
        c.findViewById(R.id.tv_crop_rotate).performClick();
        c.findViewById(R.id.tv_crop_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        Bitmap turned = bytes(shadowOf(c).getResultIntent());
        // One rotate press swaps width and height.
        assertEquals(before.getHeight(), turned.getWidth());
        assertEquals(before.getWidth(), turned.getHeight());

        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, shadowOf(c).getResultIntent());
        idle(150);
        assertEquals(4, view.getChildCount());
        View top = view.getChildAt(3);
        // The new layer is sized to the returned bitmap, and the source and the two other initial
        // children are hidden, so only it is seen.
        assertEquals(turned.getWidth(), top.getLayoutParams().width);
        assertEquals(turned.getHeight(), top.getLayoutParams().height);
        for (int i = 0; i < 3; i++) assertEquals(View.GONE, view.getChildAt(i).getVisibility());

        // Undo removes the layer and shows the source again; redo puts the layer back and hides
        // the source.
        a.findViewById(R.id.imgUndo).performClick();
        assertEquals(3, view.getChildCount());
        assertEquals(View.VISIBLE, view.getSource().getVisibility());
        a.findViewById(R.id.imgRedo).performClick();
        assertEquals(4, view.getChildCount());
        assertEquals(View.VISIBLE, view.getChildAt(3).getVisibility());
        assertEquals(View.GONE, view.getSource().getVisibility());
    }

    /** Drags the crop window's bottom-right corner by (dx, dy) pixels. */
    private static void dragCorner(CropImageActivity c, float dx, float dy) {
        View window = ((ViewGroup) c.findViewById(R.id.iv_crop_image)).getChildAt(1);
        // `Edge` is an enum, so these coordinates are shared state describing the crop window last
        // laid out.
        float x = Edge.RIGHT.getCoordinate(), y = Edge.BOTTOM.getCoordinate();
        long t = SystemClock.uptimeMillis();
        // Down, move and up at 0, 50 and 100 ms form one drag of the corner.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    @Test
    public void cropReturnsTheDraggedWindowAtThePicturesAspectAsANewLayer() throws Exception {
        NewEditImageActivity a = editor(png(200, 100));
        PhotoEditorView view = a.findViewById(R.id.photoEditorView);
        ShadowActivity.IntentForResult r = tapTool(a, 1);
        Bitmap before = BitmapFactory.decodeFile(r.intent.getStringExtra("crop_img"));
        CropImageActivity c = crop(r.intent);
        // The crop tool at position 1 was started with rotation=false, and its screen hides the
        // rotate button.
        assertEquals(View.GONE, c.findViewById(R.id.tv_crop_rotate).getVisibility());
        // The move is 60 by 30, the picture's 2:1 aspect. The aspect assertion below allows 0.05
        // of slack.
        dragCorner(c, -60, -30);
        c.findViewById(R.id.tv_crop_done).performClick();
        Bitmap b = bytes(shadowOf(c).getResultIntent());
        assertTrue(b.getWidth() < before.getWidth() * 0.9);
        assertEquals((float) before.getWidth() / before.getHeight(), (float) b.getWidth() / b.getHeight(), 0.05);
        // Red at the top-left and blue at the bottom-right show the window still spans both halves
        // from the picture's top-left.
        assertEquals(Color.RED, b.getPixel(0, 0));
        assertEquals(Color.BLUE, b.getPixel(b.getWidth() - 1, b.getHeight() - 1));

        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, shadowOf(c).getResultIntent());
        idle(150);
        assertEquals(4, view.getChildCount());
        assertEquals(b.getWidth(), view.getChildAt(3).getLayoutParams().width);
    }

    @Test
    public void cropFromHomeGoesOnToCutoutWithTheWindowAndCancelReturnsNothing() throws Exception {
        String path = png(200, 100);
        // This intent carries no `ratiox` or `ratioy`. The test expects a drag that shrinks height
        // more than width to leave the box wider than 2:1, checked as above 2.2.
        CropImageActivity home = crop(new Intent(app, CropImageActivity.class).putExtra("crop_img", path).putExtra("from_home", true));
        dragCorner(home, -20, -30);
        home.findViewById(R.id.tv_crop_done).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(AutoCutoutActivity.class.getName(), next.getComponent().getClassName());
        Bitmap b = bytes(next);
        assertTrue(b.getWidth() < 200 && b.getHeight() < 100);
        assertTrue((float) b.getWidth() / b.getHeight() > 2.2);
        assertEquals(Color.RED, b.getPixel(0, 0));
        assertEquals(Color.BLUE, b.getPixel(b.getWidth() - 1, b.getHeight() - 1));
        // Going on to cutout sets no result, so the code stays `RESULT_CANCELED`.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(home).getResultCode());

        CropImageActivity c = crop(new Intent(app, CropImageActivity.class).putExtra("crop_img", path).putExtra("ratiox", 1).putExtra("ratioy", 1));
        // Cancel finishes with `RESULT_CANCELED` and no result intent, even when ratio extras were
        // given.
        c.findViewById(R.id.tv_crop_cancel).performClick();
        assertTrue(c.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(c).getResultCode());
        assertNull(shadowOf(c).getResultIntent());
    }

    @Test
    public void saveWritesPngIntoMoviesAndReturnsPathAndPosition() throws Exception {
        // Movies is created up front so the saved file's parent folder can be compared with it.
        File movies = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_MOVIES);
        movies.mkdirs();
        NewEditImageActivity a = editor(png(200, 100));
        a.findViewById(R.id.imgSave).performClick();
        idle(0);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        File saved = new File(result.getStringExtra("imagePath"));
        assertEquals(movies.getAbsolutePath(), saved.getParent());
        assertTrue(saved.getName().endsWith(".png"));
        Bitmap b = BitmapFactory.decodeFile(saved.getPath());
        // The saved PNG keeps the blue right half, and the position from the starting intent comes
        // back as the same string.
        assertEquals(Color.BLUE, b.getPixel(b.getWidth() * 3 / 4, b.getHeight() / 2));
        assertEquals("2", result.getStringExtra("position"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void closeAsksAndLeavesOnlyOnOk() throws Exception {
        NewEditImageActivity a = editor(png(200, 100));
        // Close and Back both show the exit dialog. Cancel dismisses it and stays; ok dismisses it
        // and finishes.
        a.findViewById(R.id.imgClose).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(R.id.tv_exit_dialog_cancel).performClick();
        assertFalse(d.isShowing());
        assertFalse(a.isFinishing());

        a.onBackPressed();
        Dialog d2 = ShadowDialog.getLatestDialog();
        d2.findViewById(R.id.tv_exit_dialog_ok).performClick();
        assertFalse(d2.isShowing());
        assertTrue(a.isFinishing());
    }

    @Test
    public void undecodablePictureSaysNonEditable() throws Exception {
        File f = new File(app.getCacheDir(), "broken.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Text bytes that no image decoder accepts.
            out.write("not a picture".getBytes());
        }
        NewEditImageActivity a = editor(f.getAbsolutePath());
        // The editor reports the failure with a toast and leaves the source without a drawable.
        assertEquals("Non-editable image selected.", ShadowToast.getTextOfLatestToast());
        assertNull(((PhotoEditorView) a.findViewById(R.id.photoEditorView)).getSource().getDrawable());
    }
}
