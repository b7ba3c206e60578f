/*
 * Robolectric tests for `BlurBackgroundActivity` in two modes. Started with picture bytes and a
 * width and height, its Done returns the result as bytes. Started with a file path and save=true,
 * its Done writes a PNG to `ImageUtils.OUTPUT_COLLAGE_FOLDER` and opens the share chooser while
 * staying open. Each test waits for the segmented picture first. It then samples `Pictures.shape`:
 * the dark square stays sharp while the light ground around it blurs as far as the seek bar says.
 */
package com.mitetra.android.videome.cutout;

import static com.mitetra.android.videome.cutout.Pictures.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.mitetra.android.videome.Activity.PhotoEditing.BlurBackgroundActivity;
import com.mitetra.android.videome.PhotoCollage.Utils.ImageUtils;
import com.mitetra.android.videome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BlurBackgroundTest {

    /** Waits for the segmented picture, which replaces the plain one a moment after the start. */
    private static ImageView segmented(Activity activity) throws InterruptedException {
        ImageView image = activity.findViewById(R.id.iv_blur_image);
        Bitmap plain = bitmapOf(image);
        // Compares by identity, so the wait ends when the drawable's bitmap object is replaced,
        // not when its pixels change.
        waitUntil(() -> bitmapOf(image) != plain);
        return image;
    }

    @Test
    public void fromEditor_shapeStaysSharpOverBlurredGround_doneReturnsBytes() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlurBackgroundActivity.class)
                .putExtra("image", com.mitetra.android.videome.Utils.ImageUtils.getBitmapArray(shape()))
                .putExtra("width", 100f).putExtra("height", 100f);
        BlurBackgroundActivity activity = Robolectric.buildActivity(BlurBackgroundActivity.class, intent).setup().get();
        ImageView image = segmented(activity);

        Bitmap out = bitmapOf(image);
        // x=31 is one pixel inside the square's left edge at 30 and stays exactly dark. x=27,
        // three outside, must be grey between 0x40 and 0xE0, neither light 0xEE nor dark 0x20,
        // which shows blur. x=10 is far enough out to stay plain light.
        assertEquals(DARK, out.getPixel(31, 50));
        assertEquals(DARK, out.getPixel(50, 50));
        int nearShape = gray(out.getPixel(27, 50));
        assertTrue("ground beside the shape is blurred: " + nearShape, nearShape > 0x40 && nearShape < 0xE0);
        assertEquals(LIGHT, out.getPixel(10, 50));

        SeekBar seekBar = activity.findViewById(R.id.blur_seekbar);
        // At level 2, x=24, six pixels outside, stays light while the square stays sharp. At level
        // 20 even x=10 turns darker than the light grey, so a higher level spreads the blur
        // further.
        seekBar.setProgress(2);
        assertEquals(LIGHT, bitmapOf(image).getPixel(24, 50));
        assertEquals(DARK, bitmapOf(image).getPixel(31, 50));
        seekBar.setProgress(20);
        assertTrue(gray(bitmapOf(image).getPixel(10, 50)) < gray(LIGHT));

        activity.findViewById(R.id.iv_blur_done).performClick();
        // Done finishes asynchronously, so the test waits before reading the result.
        waitUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bitmap result = com.mitetra.android.videome.Utils.ImageUtils.getBitmapFromByteArray(
                shadowOf(activity).getResultIntent().getByteArrayExtra("image"));
        assertEquals(DARK, result.getPixel(50, 50));
    }

    @Test
    public void fromHome_doneWritesPngIntoAppFolderAndOffersShare() throws Exception {
        File picked = savePng(shape(), "picked.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlurBackgroundActivity.class)
                .putExtra("uri", picked.getPath()).putExtra("save", true);
        BlurBackgroundActivity activity = Robolectric.buildActivity(BlurBackgroundActivity.class, intent).setup().get();
        addShareTarget(activity);
        segmented(activity);

        activity.findViewById(R.id.iv_blur_done).performClick();
        waitUntil(() -> isShareChooser(shadowOf(activity).peekNextStartedActivity()));
        // `OUTPUT_COLLAGE_FOLDER` comes from the collage `ImageUtils`, not the `Utils` one used
        // for bytes above. Exactly one decodable PNG must be there.
        File[] saved = new File(ImageUtils.OUTPUT_COLLAGE_FOLDER).listFiles((d, n) -> n.endsWith(".png"));
        assertEquals(1, saved.length);
        assertNotNull(android.graphics.BitmapFactory.decodeFile(saved[0].getPath()));
        // In save mode the screen stays open after offering the share.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void fromHome_missingFileSaysNonEditableAndTheSeekBarStillMoves() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlurBackgroundActivity.class)
                .putExtra("uri", new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.png").getPath())
                .putExtra("save", true);
        BlurBackgroundActivity activity = Robolectric.buildActivity(BlurBackgroundActivity.class, intent).setup().get();
        // The missing file is reported during setup. Moving the seek bar afterwards must not throw
        // and still leaves no drawable.
        assertEquals("Non-editable image selected.", ShadowToast.getTextOfLatestToast());
        ((SeekBar) activity.findViewById(R.id.blur_seekbar)).setProgress(5);
        assertNull(((ImageView) activity.findViewById(R.id.iv_blur_image)).getDrawable());
    }
}
