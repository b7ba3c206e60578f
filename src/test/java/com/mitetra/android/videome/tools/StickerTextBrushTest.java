/*
 * Robolectric tests for the sticker, text and brush tools. Each tool is launched through start
 * with a white 100x80 bitmap, sent as bytes together with its width and height. Helpers drain the
 * main looper after every action, find the fragment currently shown, tap list rows and send
 * single-pointer strokes. done presses the tool's Done button and decodes the bitmap it returns.
 * Tests check layer counts in the PhotoEditorView and sample output pixels: added content where it
 * was drawn, white where nothing was.
 */
package com.mitetra.android.videome.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mitetra.android.videome.Activity.PhotoEditing.BrushEraserActivity;
import com.mitetra.android.videome.Activity.PhotoEditing.StickersActivity;
import com.mitetra.android.videome.Activity.PhotoEditing.TextActivity;
import com.mitetra.android.videome.R;
import com.mitetra.android.videome.Utils.ImageUtils;
import com.mitetra.android.videome.photoeditor.ImageArrays.StickersArray;
import com.mitetra.android.videome.photoeditor.StickerBSFragmentNew;
import com.mitetra.android.videome.photoeditor.TextEditorDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import ja.burhanrashid52.photoeditor.PhotoEditorView;

@RunWith(RobolectricTestRunner.class)
public class StickerTextBrushTest {

    /** Starts a tool as the image editor does: a white 100x80 picture's bytes, width and height. */
    private static <T extends AppCompatActivity> T start(Class<T> tool) {
        Bitmap b = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.WHITE);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), tool)
                .putExtra("image", ImageUtils.getBitmapArray(b)).putExtra("width", 100f).putExtra("height", 80f);
        T a = Robolectric.buildActivity(tool, i).setup().get();
        // Draining the looper lets work posted during setup run before a test looks for the tool's
        // sheet or dialog.
        idle();
        return a;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <F extends Fragment> F shown(AppCompatActivity a, Class<F> type) {
        List<Fragment> fragments = a.getSupportFragmentManager().getFragments();
        F last = null;
        // Keeps the last added instance of the type, or returns null when none is added. A
        // dismissed sheet or dialog therefore reads as null even while it is still in the list.
        for (Fragment f : fragments) if (type.isInstance(f) && f.isAdded()) last = type.cast(f);
        return last;
    }

    /** Scrolls to row i of a list and taps it (the row itself or its first child holds the click handler). */
    private static void tapRow(RecyclerView rv, int i) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so the list
        // is scrolled and the looper drained first.
        rv.scrollToPosition(i);
        idle();
        View row = rv.findViewHolderForAdapterPosition(i).itemView;
        // Only one level is searched. If neither the row nor its first child has a listener,
        // performClick returns false and the assertion fails.
        if (!row.hasOnClickListeners() && row instanceof android.view.ViewGroup) row = ((android.view.ViewGroup) row).getChildAt(0);
        assertTrue(row.performClick());
        idle();
    }

    /**
     * Expects the tap on Done to finish the activity with RESULT_OK, then decodes the edited
     * picture from the result's image byte extra.
     */
    private static Bitmap done(Activity a, int doneId) {
        a.findViewById(doneId).performClick();
        idle();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        return ImageUtils.getBitmapFromByteArray(shadowOf(a).getResultIntent().getByteArrayExtra("image"));
    }

    private static void touch(View v, float... xy) {
        for (int i = 0; i < xy.length; i += 2) {
            // The first pair is sent as DOWN, the last as UP and any pairs between as MOVE. The
            // loop index doubles as the event time, so times rise 0, 2, 4. With a single pair only
            // a DOWN is sent, because i == 0 is tested first. touch(text, 5, 5, 5, 5) sends DOWN
            // then UP at (5, 5).
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(0, i, action, xy[i], xy[i + 1], 0));
        }
        idle();
    }

    /**
     * The sheet opens on every sticker and a category button narrows it. A tap on a sticker adds
     * it and closes the sheet. The result shows the sticker centred over the white picture, and a
     * second launch then cancels.
     */
    @Test
    public void stickerSheetCategoriesAndResult() {
        StickersActivity a = start(StickersActivity.class);
        StickerBSFragmentNew sheet = shown(a, StickerBSFragmentNew.class);
        RecyclerView rv = (RecyclerView) sheet.getView();
        assertEquals(StickersArray.stickerAll.length, rv.getAdapter().getItemCount());

        a.findViewById(R.id.button_corona).performClick();
        idle();
        assertEquals(12, rv.getAdapter().getItemCount());
        tapRow(rv, 0);
        // Tapping a sticker is expected to dismiss the sheet, so shown finds no added sheet.
        assertNull(shown(a, StickerBSFragmentNew.class));
        PhotoEditorView editor = a.findViewById(R.id.photoEditorView);
        // After one sticker the editor view is expected to have four children; the text test reads
        // its own added layer at index 3.
        assertEquals(4, editor.getChildCount());

        // A category button opens the closed sheet again, on its own list.
        a.findViewById(R.id.button_love).performClick();
        idle();
        assertEquals(StickersArray.loveList.length, ((RecyclerView) shown(a, StickerBSFragmentNew.class).getView()).getAdapter().getItemCount());

        // The colour at (32, 32) of the first corona sticker's asset is expected at (50, 40), the
        // middle of the 100x80 result. The corner at (2, 2) stays white, so the sticker sits
        // centred and does not cover the whole picture.
        int mask2 = ImageUtils.getBitmapFromAsset(a, StickersArray.coronaList[0]).getPixel(32, 32);
        Bitmap out = done(a, R.id.iv_sticker_done);
        assertEquals(100, out.getWidth());
        assertEquals(mask2, out.getPixel(50, 40));
        assertEquals(Color.WHITE, out.getPixel(2, 2));

        // A fresh launch that is cancelled at once finishes with no result intent set.
        StickersActivity closed = start(StickersActivity.class);
        closed.findViewById(R.id.iv_sticker_cancel).performClick();
        assertTrue(closed.isFinishing());
        assertNull(shadowOf(closed).getResultIntent());
    }

    /**
     * Types the text, picks the swatch at the given row of the dialog's colour list, then taps
     * Done. The looper is drained so the dialog's closing and the editor change have both run.
     */
    private static void write(TextEditorDialogFragment dialog, String text, int swatch) {
        ((EditText) dialog.getView().findViewById(R.id.add_text_edit_text)).setText(text);
        tapRow(dialog.getView().findViewById(R.id.add_text_color_picker_recycler_view), swatch);
        dialog.getView().findViewById(R.id.add_text_done_tv).performClick();
        idle();
    }

    /**
     * Adds a text layer, then edits it by tapping it. It also checks that an empty text adds no
     * layer, and looks for the text's blue pixels in the result.
     */
    @Test
    public void textAddEditAndResult() {
        TextActivity a = start(TextActivity.class);
        PhotoEditorView editor = a.findViewById(R.id.photoEditorView);
        // Swatch row 2 is expected to be red and row 7 blue; the brush test also reads row 2 as
        // red.
        write(shown(a, TextEditorDialogFragment.class), "Hi", 2);
        assertNull(shown(a, TextEditorDialogFragment.class));
        assertEquals(4, editor.getChildCount());
        // The new text is the fourth child, at index 3, of the editor view.
        TextView text = (TextView) editor.getChildAt(3);
        assertEquals("Hi", text.getText().toString());
        assertEquals(Color.RED, text.getCurrentTextColor());

        // Tapping the text reopens the dialog on it; Done restyles that same layer.
        touch(text, 5, 5, 5, 5);
        TextEditorDialogFragment edit = shown(a, TextEditorDialogFragment.class);
        EditText input = edit.getView().findViewById(R.id.add_text_edit_text);
        // The reopened dialog is prefilled with the layer's current text and colour.
        assertEquals("Hi", input.getText().toString());
        assertEquals(Color.RED, input.getCurrentTextColor());
        write(edit, "Yo", 7);
        // The edit restyles the same TextView in place. The child count stays four, and the old
        // reference shows the new text.
        assertEquals(4, editor.getChildCount());
        assertEquals("Yo", text.getText().toString());
        assertEquals(Color.BLUE, text.getCurrentTextColor());

        // A tap beside the text opens a new dialog; an empty text adds nothing.
        editor.performClick();
        idle();
        // Row 3 is picked only to complete the dialog; with empty text the count stays at four.
        write(shown(a, TextEditorDialogFragment.class), "", 3);
        assertEquals(4, editor.getChildCount());

        Bitmap out = done(a, R.id.iv_text_done);
        // Only exact Color.BLUE pixels are counted, so edge pixels blended with white are left
        // out. More than ten shows the text was drawn in blue.
        int blue = 0;
        for (int y = 0; y < out.getHeight(); y++)
            for (int x = 0; x < out.getWidth(); x++) if (out.getPixel(x, y) == Color.BLUE) blue++;
        assertTrue(blue > 10);
        assertEquals(Color.WHITE, out.getPixel(2, 2));
    }

    /**
     * Draws a red stroke of size 10 at y = 20 from x = 10 to 90, then erases from x = 0 to 40 on
     * the same row. It then draws a stroke at opacity progress 50 at y = 60 and reads all three in
     * the result.
     */
    @Test
    public void brushColourSizeOpacityAndEraser() {
        BrushEraserActivity a = start(BrushEraserActivity.class);
        PhotoEditorView editor = a.findViewById(R.id.photoEditorView);
        tapRow(a.findViewById(R.id.rvColors), 2);
        ((SeekBar) a.findViewById(R.id.sbSize)).setProgress(10);
        touch(editor, 10, 20, 50, 20, 90, 20);

        View eraser = a.findViewById(R.id.iv_brush_eraser);
        TextView tool = a.findViewById(R.id.tv_tooltype);
        // The eraser button toggles. This first click switches to the eraser and hides
        // linear_properties; the second click below brings back the brush and shows that row
        // again.
        eraser.performClick();
        assertEquals("Eraser", tool.getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.linear_properties).getVisibility());
        touch(editor, 0, 20, 20, 20, 40, 20);

        eraser.performClick();
        assertEquals("Brush", tool.getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.linear_properties).getVisibility());
        ((SeekBar) a.findViewById(R.id.sbOpacity)).setProgress(50);
        touch(editor, 10, 60, 50, 60, 90, 60);

        Bitmap out = done(a, R.id.iv_brush_done);
        // (80, 20) lies past the erased part, so it is still red; (20, 20) lies inside it, so the
        // white picture shows again.
        assertEquals(Color.RED, out.getPixel(80, 20));
        assertEquals(Color.WHITE, out.getPixel(20, 20));
        // Opacity progress 50 is expected to lay red over white at half strength. Red stays 255
        // and green comes to about 255 × 0.5 ≈ 128, allowing 3 for rounding. (50, 63), 3 px off
        // the stroke's line, is still covered; (50, 70), 10 px off, is not.
        int half = out.getPixel(50, 63);
        assertEquals(255, Color.red(half));
        assertEquals(128, Color.green(half), 3);
        assertEquals(Color.WHITE, out.getPixel(50, 70));
    }
}
