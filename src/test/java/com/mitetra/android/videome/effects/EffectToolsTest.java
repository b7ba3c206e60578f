/*
 * Drives the image editor's effect screens under Robolectric. Each test starts an activity with a
 * bitmap packed into the intent the way the editor sends it, taps rows of its RecyclerView, and
 * then reads either the views left in the photo editor or the bitmap returned in the result
 * intent. Every helper that acts drains the main looper afterwards, so posted layout and click
 * work has run before anything is checked. Pictures are built with a left and a right colour so
 * the tests can tell where the photo lands in the output.
 */
package com.mitetra.android.videome.effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.mitetra.android.videome.Activity.PhotoEditing.FilterActivity;
import com.mitetra.android.videome.Activity.PhotoEditing.FramesActivity;
import com.mitetra.android.videome.Activity.PhotoEditing.OverlayActivity;
import com.mitetra.android.videome.Activity.PhotoEditing.SpiralActivity;
import com.mitetra.android.videome.R;
import com.mitetra.android.videome.Utils.ImageUtils;
import com.mitetra.android.videome.Utils.Pref;
import com.mitetra.android.videome.photoeditor.ImageArrays.FramesArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ja.burhanrashid52.photoeditor.PhotoFilter;

/** The Filter, Spiral, Overlay and Frames tools, opened as the image editor opens them. */
@RunWith(RobolectricTestRunner.class)
public class EffectToolsTest {
    /**
     * Its red, green and blue channels differ, so a greyscale result can never equal it.
     */
    private static final int ORANGE = 0xFFDC781E;

    /**
     * Fills every column with x < w/2 in the left colour and the rest in the right one; for w =
     * 300 columns 0 to 149 take left and 150 to 299 take right, so the edge sits at x = 150.
     */
    private static Bitmap picture(int w, int h, int left, int right) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < w; x++) for (int y = 0; y < h; y++) b.setPixel(x, y, x < w / 2 ? left : right);
        return b;
    }

    /**
     * The activity expects the picture as a byte array under "image" and its size as float extras;
     * setup() takes it through create, start and resume before the looper is drained.
     */
    private static <T extends Activity> T open(Class<T> type, Bitmap picture) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("image", ImageUtils.getBitmapArray(picture))
                .putExtra("width", (float) picture.getWidth()).putExtra("height", (float) picture.getHeight());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * The main looper is paused under Robolectric, so posted tasks run only when it is idled here.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls the list to the row and taps it (its picture, where it has one). */
    private static void tap(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // The holder exists only once the row is laid out; without the scroll and idle,
        // findViewHolderForAdapterPosition returns null for an off-screen row and the next line
        // throws.
        list.scrollToPosition(position);
        idle();
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // Rows with an imgSticker take the click on that picture, so the row itself is clicked
        // only when it has none.
        View picture = row.findViewById(R.id.imgSticker);
        (picture != null ? picture : row).performClick();
        idle();
    }

    /**
     * Presses done and requires RESULT_OK and a finishing activity before decoding the "image"
     * byte array from the result intent.
     */
    private static Bitmap done(Activity activity, int doneId) {
        activity.findViewById(doneId).performClick();
        idle();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        return ImageUtils.getBitmapFromByteArray(shadowOf(activity).getResultIntent().getByteArrayExtra("image"));
    }

    /** Layers added on top of the editor's three base children. */
    private static int layers(Activity activity) {
        // Subtracts the three base children, so a fresh editor reports 0.
        return ((ViewGroup) activity.findViewById(R.id.photoEditorView)).getChildCount() - 3;
    }

    /**
     * The newest layer is the last child; the casts assume it is an ImageView holding a
     * BitmapDrawable.
     */
    private static Bitmap topLayer(Activity activity) {
        ViewGroup editor = activity.findViewById(R.id.photoEditorView);
        return ((BitmapDrawable) ((ImageView) editor.getChildAt(editor.getChildCount() - 1)).getDrawable()).getBitmap();
    }

    /**
     * For a 200 by 150 bitmap this reads pixel (100, 75).
     */
    private static int centre(Bitmap b) {
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /**
     * Loads the named asset from the app's assets and reads one pixel, used to check that an
     * output pixel came from that asset.
     */
    private static int asset(String name, int x, int y) {
        return ImageUtils.getBitmapFromAsset(RuntimeEnvironment.getApplication(), name).getPixel(x, y);
    }

    /**
     * The filter row is chosen by the PhotoFilter ordinal, which assumes the list shows filters in
     * enum order.
     */
    @Test
    public void filterGreysThePictureAndASecondChoiceReplacesTheFirst() {
        FilterActivity first = open(FilterActivity.class, picture(200, 150, ORANGE, ORANGE));
        tap(first, R.id.rvFilterView, PhotoFilter.GRAY_SCALE.ordinal());
        int grey = centre(done(first, R.id.iv_filter_done));
        assertNotEquals(ORANGE, grey);
        // Equal red, green and blue channels are what make the centre grey.
        assertTrue(Color.red(grey) == Color.green(grey) && Color.green(grey) == Color.blue(grey));

        // Negative then greyscale must give exactly the greyscale-only colour, so the second
        // choice replaces the first instead of stacking on it.
        FilterActivity second = open(FilterActivity.class, picture(200, 150, ORANGE, ORANGE));
        tap(second, R.id.rvFilterView, PhotoFilter.NEGATIVE.ordinal());
        tap(second, R.id.rvFilterView, PhotoFilter.GRAY_SCALE.ordinal());
        assertEquals(grey, centre(done(second, R.id.iv_filter_done)));
    }

    @Test
    public void filterCloseReturnsNothing() {
        // Sepia is picked before cancelling so that cancelling discards a real choice.
        FilterActivity activity = open(FilterActivity.class, picture(200, 150, ORANGE, ORANGE));
        tap(activity, R.id.rvFilterView, PhotoFilter.SEPIA.ordinal());
        activity.findViewById(R.id.iv_filter_cancel).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertNull(shadowOf(activity).getResultIntent());
    }

    @Test
    public void spiralEachTapAddsALayer() {
        // Unlike filters, spirals stack: two taps leave two layers.
        SpiralActivity activity = open(SpiralActivity.class, picture(200, 200, Color.WHITE, Color.WHITE));
        tap(activity, R.id.rvFilterView, 0);
        tap(activity, R.id.rvFilterView, 1);
        assertEquals(2, layers(activity));
        // The centre of the output matches spirals[1], the last one tapped, so the newest layer is
        // on top.
        assertEquals(asset(FramesArray.spirals[1], 40, 40), centre(done(activity, R.id.iv_filter_done)));
    }

    @Test
    public void overlayReplacesRotatesFadesAndGoesAway() throws InterruptedException {
        OverlayActivity activity = open(OverlayActivity.class, picture(200, 200, Color.WHITE, Color.WHITE));
        SeekBar bar = activity.findViewById(R.id.seekbar_overlay_transaperancy);
        View rotate = activity.findViewById(R.id.tv_rotate_overlay);
        // The transparency bar stays hidden until an overlay is chosen.
        assertEquals(View.GONE, bar.getVisibility());
        tap(activity, R.id.rvFilterView, 1);
        tap(activity, R.id.rvFilterView, 2);
        // Overlays replace each other, so two taps leave one layer.
        assertEquals(1, layers(activity));
        // Row 0 removes the overlay (see the end of this test), so row 2 shows overlays[1]; its
        // layer is 100 by 60, whose centre is (50, 30).
        assertEquals(asset(FramesArray.overlays[1], 50, 30), centre(topLayer(activity)));
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.VISIBLE, rotate.getVisibility());

        // Each rotate swaps width and height, 100 by 60 to 60 by 100 and back, in place without
        // adding a layer.
        rotate.performClick();
        assertEquals(60, topLayer(activity).getWidth());
        assertEquals(100, topLayer(activity).getHeight());
        rotate.performClick();
        assertEquals(100, topLayer(activity).getWidth());
        assertEquals(1, layers(activity));

        // Progress 40 gives alpha 255 × 40 / 100 = 102; the faded bitmap arrives asynchronously,
        // so the loop polls every 10 ms for up to about 10 s until alpha leaves 255.
        bar.setProgress(40);
        for (int i = 0; i < 1000 && Color.alpha(centre(topLayer(activity))) == 255; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(102, Color.alpha(centre(topLayer(activity))));
        // Rotating a faded overlay keeps its alpha.
        rotate.performClick();
        assertEquals(60, topLayer(activity).getWidth());
        assertEquals(102, Color.alpha(centre(topLayer(activity))));
        bar.setProgress(70);
        // Waits for the second fade to land, then checks it kept the rotated 60-pixel width.
        for (int i = 0; i < 1000 && Color.alpha(centre(topLayer(activity))) == 102; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(60, topLayer(activity).getWidth());

        tap(activity, R.id.rvFilterView, 0);
        // The short sleep lets the removal finish before the looper is drained.
        Thread.sleep(100);
        idle();
        assertEquals(0, layers(activity));
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(View.GONE, rotate.getVisibility());
    }

    @Test
    public void framesListFollowsOrientationAndCategory() {
        // A 300 by 200 picture counts as landscape and gets the landscape birthday frames.
        RecyclerView wide = open(FramesActivity.class, picture(300, 200, Color.RED, Color.BLUE)).findViewById(R.id.rvConstraintFrames);
        assertEquals(FramesArray.landScapeBirthdayFrameList.length, wide.getAdapter().getItemCount());
        // A square picture is treated as portrait.
        FramesActivity square = open(FramesActivity.class, picture(200, 200, Color.RED, Color.BLUE));
        RecyclerView list = square.findViewById(R.id.rvConstraintFrames);
        assertEquals(FramesArray.portraitBirthdayFrameList.length, list.getAdapter().getItemCount());
        // The category buttons swap the list's contents, and the wide activity, reached through
        // its list's grandparent below, switches to the landscape school frames.
        square.findViewById(R.id.buttonSchool).performClick();
        assertEquals(FramesArray.schoolFrameList.length, list.getAdapter().getItemCount());
        ((View) wide.getParent().getParent()).findViewById(R.id.buttonSchool).performClick();
        assertEquals(FramesArray.landscapeSchoolFrameList.length, wide.getAdapter().getItemCount());
    }

    /** Frame over the photo over a blurred backdrop; the pinch hint once; Back hides it first. */
    @Test
    public void frameComposesBlurredBackdropPhotoAndFrame() {
        // A 300 by 200 picture is red up to x = 149 and blue from x = 150.
        FramesActivity activity = open(FramesActivity.class, picture(300, 200, Color.RED, Color.BLUE));
        View hint = activity.findViewById(R.id.linaer_pinch_view);
        assertEquals(View.GONE, hint.getVisibility());
        tap(activity, R.id.rvConstraintFrames, 0);
        assertEquals(View.VISIBLE, hint.getVisibility());
        // Showing the hint stores "n", so the hint appears only once.
        assertEquals("n", Pref.getValue(activity, "PREF_FIRST_TIME_VIEW_PINCH", "y"));
        // While the hint is showing, Back only hides it and the activity stays open.
        activity.onBackPressed();
        assertEquals(View.GONE, hint.getVisibility());
        assertFalse(activity.isFinishing());

        // With the preference now "n", a second frame does not bring the hint back.
        tap(activity, R.id.rvConstraintFrames, 1);
        assertEquals(View.GONE, hint.getVisibility());
        // The output keeps the picture's 300-pixel width.
        Bitmap out = done(activity, R.id.iv_frame_done);
        assertEquals(300, out.getWidth());
        // The corner pixel comes from the frame asset, so the frame is drawn on top.
        assertEquals(asset(FramesArray.landScapeBirthdayFrameList[1], 2, 2), out.getPixel(2, 2));
        // Inside the frame the photo itself is unblurred: x = 110 is in the red half and x = 190
        // in the blue half.
        assertEquals(Color.RED, out.getPixel(110, 100));
        assertEquals(Color.BLUE, out.getPixel(190, 100));
        // The backdrop shows between frame and photo: its red/blue edge at x=150 is smoothed.
        int near = out.getPixel(140, 50), far = out.getPixel(40, 50);
        // x = 140 lies 10 pixels from the edge, so the blur mixes both colours there; x = 40 lies
        // 110 pixels away and stays mostly red.
        assertTrue(Color.red(near) > 40 && Color.blue(near) > 40);
        assertTrue(Color.red(far) > 200 && Color.blue(far) < 60);
    }

    @Test
    public void backLeavesFramesOnceTheHintIsHidden() {
        // Setting the preference to "n" before opening means the hint never shows, so the first
        // Back finishes the activity.
        Pref.setValue(RuntimeEnvironment.getApplication(), "PREF_FIRST_TIME_VIEW_PINCH", "n");
        FramesActivity activity = open(FramesActivity.class, picture(200, 200, Color.RED, Color.BLUE));
        tap(activity, R.id.rvConstraintFrames, 0);
        assertEquals(View.GONE, activity.findViewById(R.id.linaer_pinch_view).getVisibility());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
