/*
 * Robolectric tests of the full-screen story editor. The editor asks for a gallery photo as soon
 * as it starts, then offers paint, text, stickers, save, share and story actions over a
 * PhotoEditorView. setUp prepares storage and a Movies folder, grants write permission, sets the
 * screen up and keeps the picker request it launched, so every test begins with that request
 * pending in picker. pick answers the request with a generated two-colour PNG. drawn renders the
 * editor view into a bitmap for pixel checks, and savedPngs lists the PNGs that saving left in
 * Movies.
 */
package com.mitetra.android.videome.story;

import static com.mitetra.android.videome.story.TouchEvents.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mitetra.android.videome.Activity.PhotoEditing.FullScreenEditActivity;
import com.mitetra.android.videome.Activity.PhotoEditing.NewEditImageActivity;
import com.mitetra.android.videome.R;
import com.mitetra.android.videome.TestPhone;
import com.mitetra.android.videome.photoeditor.StickerBSFragmentNew;
import com.mitetra.android.videome.photoeditor.TextEditorDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import ja.burhanrashid52.photoeditor.PhotoEditorView;

@RunWith(RobolectricTestRunner.class)
public class StoryEditorTest {

    /**
     * Folder where the tests look for saved PNGs; setUp creates it.
     */
    private final File movies = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_MOVIES);
    private FullScreenEditActivity activity;
    private PhotoEditorView editor;
    private IntentForResult picker;

    @Before
    public void setUp() {
        TestPhone.storage();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        movies.mkdirs();
        activity = Robolectric.buildActivity(FullScreenEditActivity.class).setup().get();
        editor = activity.findViewById(R.id.photoEditorView);
        // Kept so tests can answer the request with receiveResult, which matches on the original
        // intent. Popping the plain list as well leaves later getNextStartedActivity checks seeing
        // only what a test triggers.
        picker = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).getNextStartedActivity(); // the same picker, from the plain list
    }

    /** Answers the open picker with a 100x100 photo, red above row 60 and blue below. */
    private void pick() throws Exception {
        Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        // Blue fill first. setPixels then writes 60 full rows of red from (0, 0) with a stride of
        // 100, which leaves rows 60 to 99 blue.
        photo.eraseColor(Color.BLUE);
        int[] red = new int[100 * 60];
        Arrays.fill(red, Color.RED);
        photo.setPixels(red, 0, 100, 0, 0, 100, 60);
        // nanoTime in the name keeps a second pick from writing over the first file.
        File file = new File(activity.getCacheDir(), "photo" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers the file's Uri as a successful result for the request made with picker.intent.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private Bitmap drawn() {
        // Sized to the editor's laid-out bounds; draw renders its children too, so strokes and
        // layers appear in the pixels.
        Bitmap bitmap = Bitmap.createBitmap(editor.getWidth(), editor.getHeight(), Bitmap.Config.ARGB_8888);
        editor.draw(new Canvas(bitmap));
        return bitmap;
    }

    private File[] savedPngs() {
        // Only names ending in .png count; listFiles returns null if Movies is not a directory.
        return movies.listFiles((dir, name) -> name.endsWith(".png"));
    }

    @Test
    public void pickerOpensAtStartAndCancellingTheFirstPickCloses() {
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // Request code 100 ties the result to the photo pick. Cancelling this first pick, before
        // any photo, finishes the screen.
        assertEquals(100, picker.requestCode);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pickedPhotoSetsAGradientBackgroundAndFloatsAsALayer() throws Exception {
        pick();
        Bitmap background = ((BitmapDrawable) editor.getSource().getDrawable()).getBitmap();
        // Top colour from (0, 50): red; bottom colour from (25, 80): blue.
        int top = background.getPixel(50, 0), bottom = background.getPixel(50, 99);
        // Each end is checked within 15 of the pure colour, which allows for blending in the
        // gradient.
        assertTrue(Color.red(top) > 240 && Color.blue(top) < 15);
        assertTrue(Color.blue(bottom) > 240 && Color.red(bottom) < 15);
        // Four children after the first pick, with the photo layer at index 3 and red at its
        // top-left; each further pick adds one child.
        assertEquals(4, editor.getChildCount());
        Bitmap layer = ((BitmapDrawable) ((ImageView) editor.getChildAt(3)).getDrawable()).getBitmap();
        assertEquals(Color.RED, layer.getPixel(10, 10));

        activity.findViewById(R.id.iv_gallery).performClick();
        picker = shadowOf(activity).getNextStartedActivityForResult();
        pick();
        assertEquals(5, editor.getChildCount());
        // The same bitmap object, so the second pick adds a layer but keeps the background made
        // from the first.
        assertSame(background, ((BitmapDrawable) editor.getSource().getDrawable()).getBitmap());
        // Cancelling a later pick leaves the screen open, unlike the first.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void paintDrawsStrokesThatUndoRemoves() {
        View tools = activity.findViewById(R.id.cl_tools), paintTools = activity.findViewById(R.id.cl_paint_tool);
        // The paint tools start hidden; the paint button swaps them in for the main tools.
        assertEquals(View.GONE, paintTools.getVisibility());
        activity.findViewById(R.id.iv_paint).performClick();
        assertEquals(View.GONE, tools.getVisibility());
        assertEquals(View.VISIBLE, paintTools.getVisibility());

        // (100, 200) lies on the stroke's path from x = 50 to x = 150 at y = 200; its colour
        // before drawing is kept for the undo check.
        int before = drawn().getPixel(100, 200);
        editor.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 50, 200));
        editor.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 10, 100, 200));
        editor.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 20, 150, 200));
        assertEquals(Color.BLACK, drawn().getPixel(100, 200));
        activity.findViewById(R.id.iv_undo_paint).performClick();
        // Undo restores the exact earlier pixel value, so the stroke is gone.
        assertEquals(before, drawn().getPixel(100, 200));

        activity.findViewById(R.id.iv_done_paint).performClick();
        // Done swaps the main tools back in.
        assertEquals(View.VISIBLE, tools.getVisibility());
        assertEquals(View.GONE, paintTools.getVisibility());
    }

    @Test
    public void textAddsATextLayer() {
        activity.findViewById(R.id.iv_text).performClick();
        // Idling runs the pending fragment transaction, so findFragmentByTag can find the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag(TextEditorDialogFragment.TAG);
        ((EditText) dialog.requireView().findViewById(R.id.add_text_edit_text)).setText("Hello");
        dialog.requireView().findViewById(R.id.add_text_done_tv).performClick();
        // The new text view is appended as the editor's last child.
        assertEquals("Hello", ((TextView) editor.getChildAt(editor.getChildCount() - 1)).getText().toString());
    }

    private int stickerSheets() {
        // Idles first so that pending show and dismiss transactions have run, then counts the
        // sticker sheets among the fragments.
        shadowOf(Looper.getMainLooper()).idle();
        int n = 0;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            n += f instanceof StickerBSFragmentNew ? 1 : 0;
        }
        return n;
    }

    @Test
    public void stickersButtonAndSwipeUpShowTheSheetOnce() {
        activity.findViewById(R.id.iv_stickers).performClick();
        assertEquals(1, stickerSheets());
        ((StickerBSFragmentNew) activity.getSupportFragmentManager().getFragments().get(0)).dismiss();
        assertEquals(0, stickerSheets());

        // An upward swipe from y = 400 to y = 150 over 50 ms opens the sheet; the button pressed
        // while it is shown does not add a second one.
        editor.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 150, 400));
        editor.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 20, 150, 300));
        editor.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 40, 150, 200));
        editor.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 50, 150, 150));
        assertEquals(1, stickerSheets());
        activity.findViewById(R.id.iv_stickers).performClick();
        assertEquals(1, stickerSheets());
    }

    @Test
    public void downloadCancelOnlySavesAndEditOpensTheImageEditorWithThePng() {
        activity.findViewById(R.id.iv_download).performClick();
        // Cancel on the dialog saves one PNG and leaves the screen open with nothing started.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_edit_dialog_cancel).performClick();
        assertEquals(1, savedPngs().length);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.iv_download).performClick();
        // Edit saves a second PNG, opens the image editor with that file and finishes this screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_edit_dialog_edit).performClick();
        assertEquals(2, savedPngs().length);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewEditImageActivity.class.getName(), edit.getComponent().getClassName());
        // The uri extra holds a plain file path, not a Uri string, so it is used directly as a
        // File inside Movies.
        File png = new File(edit.getStringExtra("uri"));
        assertEquals(movies, png.getParentFile());
        // A non-null decode shows the saved file is a readable image.
        assertNotNull(BitmapFactory.decodeFile(png.getPath()));
        assertEquals("0", edit.getStringExtra("position"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareOffersTheSavedPngAndInstagramStorySaysNotInstalled() {
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/*");
        ResolveInfo target = new ResolveInfo();
        target.activityInfo = new android.content.pm.ActivityInfo();
        target.activityInfo.packageName = "some.share.target";
        target.activityInfo.name = "Share";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(send, target);

        activity.findViewById(R.id.btn_share_image).performClick();
        assertEquals(1, savedPngs().length);
        // The chooser wraps the send intent in EXTRA_INTENT, and that intent carries the saved PNG
        // as EXTRA_STREAM.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(shared.getParcelableExtra(Intent.EXTRA_STREAM));

        // The story button also saves a PNG first, then shows the not-installed toast.
        activity.findViewById(R.id.iv_circle_card).performClick();
        assertEquals(2, savedPngs().length);
        assertEquals(activity.getString(R.string.app_not_installed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutWritePermissionSaveShareAndStoryStopLoadingAndSaySo() {
        // Denied after setUp granted it, so the screen is already open when the three actions run.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.iv_download).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_edit_dialog_cancel).performClick();
        activity.findViewById(R.id.btn_share_image).performClick();
        activity.findViewById(R.id.iv_circle_card).performClick();
        // No loading dialog is left showing, and each action shows one toast, three in all; the
        // last reads Failed to save Image.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals("Failed to save Image", ShadowToast.getTextOfLatestToast());
    }
}
