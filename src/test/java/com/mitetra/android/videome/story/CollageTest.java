/*
 * Robolectric tests of the photo collage flow. Home's collage entry opens a template list that
 * mixes header rows with preview rows. A preview loads its image off the main thread and opens the
 * collage screen when tapped. On the collage screen, a one-finger drag moves the photo and a
 * two-finger gesture scales and rotates it. Touch events built by the TouchEvents helpers are
 * dispatched to the decor view, so they reach the photo through normal hit testing.
 */
package com.mitetra.android.videome.story;

import static com.mitetra.android.videome.story.TouchEvents.second;
import static com.mitetra.android.videome.story.TouchEvents.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitetra.android.videome.Activity.MainActivityNew;
import com.mitetra.android.videome.Activity.PhotoEditing.CollagePhotosActivity;
import com.mitetra.android.videome.PhotoCollage.TemplateActivity;
import com.mitetra.android.videome.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CollageTest {

    @Test
    public void homeOpensTemplatesWithHeadersAndPreviewsAndATapOpensTheCollage() throws Exception {
        MainActivityNew home = Robolectric.buildActivity(MainActivityNew.class).setup().get();
        home.findViewById(R.id.linear_photo_collage).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(TemplateActivity.class.getName(), next.getComponent().getClassName());

        TemplateActivity templates = Robolectric.buildActivity(TemplateActivity.class, next).setup().get();
        RecyclerView list = templates.findViewById(R.id.rv_templates);
        // "Two photos" with two previews, "Three photos" with one.
        assertEquals(5, list.getAdapter().getItemCount());
        // View type 1 is the header row at position 0, and type 0 the preview row after it.
        assertEquals(1, list.getAdapter().getItemViewType(0));
        assertEquals("Two photos", ((TextView) list.getChildAt(0).findViewById(R.id.text)).getText().toString());
        assertEquals(0, list.getAdapter().getItemViewType(1));

        ImageView preview = list.getChildAt(1).findViewById(R.id.imageView);
        // Up to 100 rounds, about 5 s of real time and 10 s of simulated time, stopping as soon as
        // the preview has a drawable.
        for (int i = 0; i < 100 && preview.getDrawable() == null; i++) {
            Thread.sleep(50); // Picasso decodes and batches on its own threads, by the simulated clock
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertNotNull(preview.getDrawable());
        // One pixel of the bitmap is matched against a fixed colour, showing that a decoded image,
        // not just any drawable, reached the view.
        assertEquals(Color.rgb(0x3F, 0x51, 0xB5), ((BitmapDrawable) preview.getDrawable()).getBitmap().getPixel(10, 10));

        // Tapping the preview itself, not the row, starts the collage screen.
        preview.performClick();
        assertEquals(CollagePhotosActivity.class.getName(),
                shadowOf(templates).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void oneFingerMovesThePhotoTwoFingersScaleAndRotateIt() {
        CollagePhotosActivity activity = Robolectric.buildActivity(CollagePhotosActivity.class).setup().get();
        View photo = activity.findViewById(R.id.iv_temp);
        View window = activity.getWindow().getDecorView();
        int[] at = new int[2];
        photo.getLocationInWindow(at);
        // Centre of the photo in window coordinates, so the first touch lands on it.
        float x = at[0] + photo.getWidth() / 2f, y = at[1] + photo.getHeight() / 2f;

        // A drag of (+40, +30) in total over two moves; the translation must equal the summed
        // movement.
        window.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, x, y));
        window.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 10, x + 20, y + 10));
        window.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 20, x + 40, y + 30));
        window.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 30, x + 40, y + 30));
        assertEquals(40, photo.getTranslationX(), 0.01);
        assertEquals(30, photo.getTranslationY(), 0.01);

        // The photo has moved, so the next gesture is centred on its new position.
        x += 40;
        y += 30;
        // The fingers start 40 apart on a horizontal line and spread to 80 apart, giving scale 80
        // / 40 = 2 with the angle still 0.
        window.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 40, x - 20, y));
        window.dispatchTouchEvent(touch(second(MotionEvent.ACTION_POINTER_DOWN), 50, x - 20, y, x + 20, y));
        window.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 60, x - 40, y, x + 40, y));
        assertEquals(2, photo.getScaleX(), 0.01);
        assertEquals(0, photo.getRotation(), 0.01);
        // The same 80 distance turned from horizontal to vertical keeps scale 2 and turns the line
        // between the fingers by 90 degrees.
        window.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 70, x, y - 40, x, y + 40));
        assertEquals(2, photo.getScaleY(), 0.01);
        assertEquals(90, photo.getRotation(), 0.01);
        // The fingers' midpoint stayed at the centre throughout, so after both lift the
        // translation is still the 40 from the drag.
        window.dispatchTouchEvent(touch(second(MotionEvent.ACTION_POINTER_UP), 80, x, y - 40, x, y + 40));
        window.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 90, x, y - 40));
        assertEquals(40, photo.getTranslationX(), 0.01);
    }
}
