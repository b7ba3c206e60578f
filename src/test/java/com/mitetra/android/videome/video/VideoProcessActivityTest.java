/*
 * Robolectric tests that drive the photo-to-movie screen from picked photos to a saved movie. Each
 * test answers the screen's photo picker with ClipData of PNG files written to the cache
 * directory. It waits for the grid adapter to reach the expected cell count, then acts on cells,
 * panels or further pickers. save presses Next, checks the ShareVideoActivity intent and the .mp4
 * file in the public Movies directory, and returns the text line found after byte 28 of that file.
 * The tests compare that line's type, filter, durations, music and photo=path tail.
 */
package com.mitetra.android.videome.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mitetra.android.videome.Activity.PhotoEditing.NewEditImageActivity;
import com.mitetra.android.videome.Activity.ShareVideoActivity;
import com.mitetra.android.videome.Activity.VideoProcessActivity;
import com.mitetra.android.videome.R;
import com.mitetra.android.videome.Utils.Pref;
import com.mitetra.android.videome.dndgridview.DNDGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;

@RunWith(RobolectricTestRunner.class)
public class VideoProcessActivityTest {

    /**
     * Kept so the last test can run the activity through pause, stop and destroy. The song test
     * rebuilds activity and grid but leaves this on the first activity.
     */
    private ActivityController<VideoProcessActivity> controller;
    private VideoProcessActivity activity;
    private DNDGridView grid;

    @Before
    public void setUp() {
        // Both storage permissions are granted before the activity is built, so the screen holds
        // them from its first lifecycle step.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        controller = Robolectric.buildActivity(VideoProcessActivity.class).setup();
        activity = controller.get();
        grid = activity.findViewById(R.id.rv_img_list);
    }

    private File png(String name, int color) throws Exception {
        // A solid 40x40 PNG in the cache directory; its path is what the movie description lists.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(activity.getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Used for a first pick, where every photo becomes one cell.
     */
    private void pick(File... photos) throws Exception {
        pickShowing(photos.length, photos);
    }

    /** Answers the system picker the screen opened with these photos, as ClipData of file Uris. */
    private void pickShowing(int cells, File... photos) throws Exception {
        // Each call consumes the next started-for-result intent, so it must be the picker that the
        // last action opened.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // ClipData takes its first item in the constructor and the rest are added in order. That
        // order reaches the movie's photo list.
        ClipData clip = new ClipData("photos", new String[]{"image/png"}, new ClipData.Item(Uri.fromFile(photos[0])));
        for (int i = 1; i < photos.length; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(photos[i])));
        }
        Intent data = new Intent();
        data.setClipData(clip);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, data);
        // Waits up to 500 rounds of 10 ms, about 5 s, for the adapter to exist and hold cells.
        // Sleeping between idles gives work outside the main looper time to post back. cells
        // differs from photos.length when earlier picks are kept, as in 3 + 2 = 5, or when the 20
        // limit applies.
        for (int i = 0; i < 500 && (grid.getAdapter() == null || grid.getAdapter().getCount() != cells); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(cells, grid.getAdapter().getCount());
        layout();
    }

    private void layout() {
        // Advancing the clock 100 ms runs posts delayed by up to that much before children or
        // their positions are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Next in the bottom bar: returns the movie's description line; checks the Share video screen. */
    private String save(String duration) throws Exception {
        click(R.id.movie_next);
        // The Share screen is the next plain started activity after Next; its extras give the
        // movie's path, file name and duration string.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareVideoActivity.class.getName(), share.getComponent().getClassName());
        File movie = new File(share.getStringExtra("filepath"));
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), movie.getParentFile());
        assertEquals(movie.getName(), share.getStringExtra("filename"));
        assertTrue(movie.getName().endsWith(".mp4"));
        assertEquals(duration, share.getStringExtra("duration"));
        byte[] bytes = Files.readAllBytes(movie.toPath());
        // An MP4 file holds a box size in bytes 0 to 3 and the box type ftyp in bytes 4 to 7.
        assertEquals("ftyp", new String(bytes, 4, 4, StandardCharsets.US_ASCII));
        // ISO-8859-1 maps each byte to one char, so any bytes decode. The line up to the first
        // newline is returned; a file with no newline after byte 28 makes substring throw.
        String text = new String(bytes, 28, bytes.length - 28, StandardCharsets.ISO_8859_1);
        return text.substring(0, text.indexOf('\n'));
    }

    private static String photos(File... files) {
        // Builds the description tail, one " photo=<path>" per file in the given order. photos(a,
        // c) gives " photo=.../a.png photo=.../c.png".
        StringBuilder s = new StringBuilder();
        for (File f : files) {
            s.append(" photo=").append(f.getPath());
        }
        return s.toString();
    }

    /**
     * Deleting cell 1 removes b and leaves a and c. Their 15 s movie takes the song1.mp3 stored in
     * Movies as its music.
     */
    @Test
    public void pickedPhotosShowAsCellsAndDeleteRemovesOne() throws Exception {
        File a = png("a", Color.RED), b = png("b", Color.GREEN), c = png("c", Color.BLUE);
        pick(a, b, c);
        assertEquals(3, grid.getChildCount());
        grid.getChildAt(1).findViewById(R.id.tv_delete_img).performClick();
        layout();
        assertEquals(2, grid.getChildCount());
        click(R.id.tv_list_next);
        // Two photos: 7.5 s each.
        assertTrue(save("00:15").endsWith("photoDurationMs=7500 durationMs=15000 music="
                + Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "song1.mp3"))
                + photos(a, c)));
    }

    /**
     * A long click starts a drag on the first cell, and an UP at the centre of the last cell drops
     * it there. The order a, b, c becomes b, c, a.
     */
    @Test
    public void dragMovesPhotoInTheMovieAndNextSavesIntoMovies() throws Exception {
        File a = png("a", Color.RED), b = png("b", Color.GREEN), c = png("c", Color.BLUE);
        pick(a, b, c);
        View first = grid.getChildAt(0), last = grid.getChildAt(2);
        assertTrue(first.performLongClick());
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP,
                last.getLeft() + last.getWidth() / 2f, last.getTop() + last.getHeight() / 2f, 0));
        layout();
        click(R.id.tv_list_next);
        // Three photos: 5 s each, in the dragged order.
        String movie = save("00:15");
        // With no panel touched, the transition and filter are expected to be HORIZONTAL_TRANS and
        // NONE.
        assertTrue(movie, movie.startsWith("type=HORIZONTAL_TRANS filter=NONE photoDurationMs=5000 durationMs=15000"));
        assertTrue(movie.endsWith(photos(b, c, a)));
    }

    /**
     * Up-down maps to VERTICAL_TRANS, Gray to GRAY, and the second duration button to a 30 s
     * movie, so three photos get 10000 ms each. Done in the panel brings back the bottom bar.
     */
    @Test
    public void transitionFilterAndDurationWindowReachTheMovie() throws Exception {
        pick(png("a", Color.RED), png("b", Color.GREEN), png("c", Color.BLUE));
        click(R.id.tv_list_next);
        click(R.id.movie_transfer);
        tapItem(R.id.movie_transfer_list, "Up-down");
        click(R.id.movie_filter);
        tapItem(R.id.movie_filter_list, "Gray");
        click(R.id.movie_duration);
        click(R.id.movie_duration_two);
        click(R.id.iv_transfer_done);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.movie_bottom_layout).getVisibility());
        assertTrue(save("00:30").startsWith("type=VERTICAL_TRANS filter=GRAY photoDurationMs=10000 durationMs=30000"));
    }

    /**
     * Clicks every child whose text equals name; all children must be TextViews for the cast. A
     * DOWN at (10, 0), the window's top edge, must then be consumed and leave the list's
     * grandparent GONE.
     */
    private void tapItem(int listId, String name) {
        ViewGroup list = activity.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i)).getText().toString().equals(name)) {
                list.getChildAt(i).performClick();
            }
        }
        // A tap above the panel closes it.
        long now = SystemClock.uptimeMillis();
        assertTrue(activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 0, 0)));
        assertEquals(View.GONE, ((View) list.getParent().getParent()).getVisibility());
    }

    /**
     * Sixteen photos get 1000 ms each and 16 s in all, whereas three photos share 15 s. Red steps
     * of 15 keep every colour in range, up to 225.
     */
    @Test
    public void sixteenPhotosTakeOneSecondEach() throws Exception {
        File[] photos = new File[16];
        for (int i = 0; i < 16; i++) {
            photos[i] = png("p" + i, Color.rgb(i * 15, 0, 0));
        }
        pick(photos);
        click(R.id.tv_list_next);
        assertTrue(save("00:16").startsWith("type=HORIZONTAL_TRANS filter=NONE photoDurationMs=1000 durationMs=16000"));
    }

    /**
     * Three photos plus two more through the add button give five cells and no toast. Adding all
     * 25 then stops at 20 cells and shows the limit toast. The movie runs 20 s and lists the first
     * twenty files in order. Red steps of 10 reach at most 240.
     */
    @Test
    public void anotherPickJoinsTheChosenPhotosUpToTwenty() throws Exception {
        File[] photos = new File[25];
        for (int i = 0; i < 25; i++) {
            photos[i] = png("p" + i, Color.rgb(i * 10, 0, 0));
        }
        pick(photos[0], photos[1], photos[2]);
        click(R.id.movie_add_float_bottom);
        pickShowing(5, photos[3], photos[4]);
        assertFalse(ShadowToast.showedToast("You can select up to 20 images"));
        click(R.id.movie_add_float_bottom);
        pickShowing(20, photos);
        assertTrue(ShadowToast.showedToast("You can select up to 20 images"));
        click(R.id.tv_list_next);
        assertTrue(save("00:20").endsWith(photos(Arrays.copyOf(photos, 20))));
    }

    /**
     * Edit on cell 1 opens NewEditImageActivity with b's path and the position as the string "1".
     * The result's imagePath for position "1" replaces b, so the movie lists a and then edited.
     */
    @Test
    public void editedPhotoReplacesTheOriginal() throws Exception {
        File a = png("a", Color.RED), b = png("b", Color.GREEN), edited = png("edited", Color.YELLOW);
        pick(a, b);
        grid.getChildAt(1).findViewById(R.id.tv_edit_img).performClick();
        Intent editor = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(NewEditImageActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(b.getPath(), editor.getStringExtra("uri"));
        assertEquals("1", editor.getStringExtra("position"));
        shadowOf(activity).receiveResult(editor, Activity.RESULT_OK,
                new Intent().putExtra("imagePath", edited.getPath()).putExtra("position", "1"));
        click(R.id.tv_list_next);
        assertTrue(save("00:15").endsWith(photos(a, edited)));
    }

    @Test
    public void musicNeedsPhotosThenThePickedSongReachesTheMovie() throws Exception {
        File a = png("a", Color.RED);
        click(R.id.movie_music);
        assertEquals("please select photos", ShadowToast.getTextOfLatestToast());
        assertEquals("image/*", shadowOf(activity).peekNextStartedActivity().getType());
        pick(a);
        click(R.id.tv_list_next);
        click(R.id.movie_music);
        Intent music = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, music.getAction());
        assertNull(music.getData());
        assertEquals("*/*", music.getType());
        // The cancelled result carries null data and comes first; only the OK result below
        // supplies the music Uri.
        shadowOf(activity).receiveResult(music, Activity.RESULT_CANCELED, null);
        File song = new File(activity.getCacheDir(), "song.wav");
        Files.write(song.toPath(), new byte[]{1, 2, 3});
        shadowOf(activity).receiveResult(music, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(song)));
        // One photo is shown twice, 7.5 s each.
        assertTrue(save("00:15").endsWith("music=" + Uri.fromFile(song) + photos(a, a)));
    }

    /**
     * song1.mp3 in Movies is replaced by a directory of that name, so the song cannot be written
     * there. The delete must succeed, so the activity from setUp is expected to have stored the
     * file. With the flag at y, a rebuilt activity keeps it y, and the movie plays the raw song1
     * resource instead.
     */
    @Test
    public void songThatCannotBeWrittenIsTriedAgainAndTheBuiltInSongPlays() throws Exception {
        File song = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "song1.mp3");
        assertTrue(song.delete() && song.mkdir());
        Pref.setValue(activity, "PREF_FIRST_TIME_STORE_SONG", "y");
        activity = Robolectric.buildActivity(VideoProcessActivity.class).setup().get();
        grid = activity.findViewById(R.id.rv_img_list);
        assertEquals("y", Pref.getValue(activity, "PREF_FIRST_TIME_STORE_SONG", ""));
        File a = png("a", Color.RED), b = png("b", Color.GREEN);
        pick(a, b);
        click(R.id.tv_list_next);
        assertTrue(save("00:15").endsWith("music=android.resource://" + activity.getPackageName() + "/raw/song1" + photos(a, b)));
    }

    /**
     * The first back stays on the screen and only the second finishes it. The private scheduler,
     * read by reflection, keeps running until destroy and is shut down afterwards.
     */
    @Test
    public void secondBackLeavesAndTheSchedulerStops() throws Exception {
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // getDeclaredField throws NoSuchFieldException if the field is renamed, which fails the
        // test.
        Field field = VideoProcessActivity.class.getDeclaredField("scheduler");
        field.setAccessible(true);
        ExecutorService scheduler = (ExecutorService) field.get(activity);
        assertFalse(scheduler.isShutdown());
        controller.pause().stop().destroy();
        assertTrue(scheduler.isShutdown());
    }
}
