/*
 * Robolectric tests for the cutout flow. `AutoCutoutActivity` takes cropped picture bytes, adds
 * the cut-out foreground as an extra editor layer and hands a saved file path to
 * `AutoCutoutBackgroundsActivity`. That screen fetches category thumbnails and backgrounds over
 * HTTP, blurs, picks colours, saves and shares. Before each test, `startServer` runs a local HTTP
 * server on files under `stubs/backgrounds`, logs every normalised request path and can delay
 * chosen paths. It stores the server's URL in the `backgrounds_url` preference before any activity
 * starts. Waits go through `Pictures.waitUntil`, which runs the main looper while background work
 * finishes.
 */
package com.mitetra.android.videome.cutout;

import static com.mitetra.android.videome.cutout.Pictures.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.mitetra.android.videome.Activity.PhotoEditing.AutoCutoutActivity;
import com.mitetra.android.videome.Activity.PhotoEditing.AutoCutoutBackgroundsActivity;
import com.mitetra.android.videome.R;
import com.mitetra.android.videome.TestPhone;
import com.mitetra.android.videome.Utils.ImageUtils;
import com.mitetra.android.videome.Utils.Pref;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import ja.burhanrashid52.photoeditor.PhotoEditorView;

@RunWith(RobolectricTestRunner.class)
public class AutoCutoutTest {
    private HttpServer server;
    /**
     * Written by server worker threads and read by the test thread, hence a copy-on-write list.
     * Tests compare its size or search it to prove whether a request was made.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * Volatile because the test thread sets it while handler threads read it. At the default 0 no
     * path is really delayed.
     */
    private volatile long delayMs;
    /**
     * Prefix of the paths that get delayed. The default "/" matches every path, which costs
     * nothing while `delayMs` is 0.
     */
    private volatile String slowPath = "/";

    /** The backgrounds server: serves stubs/backgrounds on 127.0.0.1, as a manual run does. */
    @Before
    public void startServer() throws Exception {
        // Runs first so the public folders and the `FileProvider` point at this test's storage
        // before any activity is built.
        TestPhone.storage();
        // Port 0 asks the system for a free port; the port actually bound is read back for the
        // preference below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Collapses repeated slashes, so a request for "//thumb/new/new_1.jpg" is logged and
            // looked up as "/thumb/new/new_1.jpg".
            String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
            requests.add(path);
            try {
                // The sleep comes before the response, so a matching request waits `delayMs`
                // before any bytes go back. An interrupt just ends the wait early.
                if (path.startsWith(slowPath)) Thread.sleep(delayMs);
            } catch (InterruptedException ignored) {
            }
            // Resolved under `stubs/backgrounds` relative to the test's working directory.
            File file = new File("stubs/backgrounds", path);
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            // A missing file gets 404. A length of -1 tells `HttpServer` there is no body, whereas
            // 0 would mean chunked. An empty existing file is therefore also sent with no body.
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        // A cached pool gives each exchange its own thread, so one delayed request does not hold
        // back the others, which the category-switch test depends on.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        // The base URL ends in "/" and carries the port picked above.
        Pref.setValue(RuntimeEnvironment.getApplication(), "backgrounds_url",
                "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void stopServer() {
        // Delay 0 stops at once without waiting for open exchanges.
        server.stop(0);
    }

    /**
     * Returns null while the row at that adapter position has not been laid out, so callers poll
     * it inside `waitUntil`.
     */
    private static ImageView rowImage(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rv_background);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        return row == null ? null : row.itemView.findViewById(R.id.imgFrame);
    }

    @Test
    public void fromCrop_foregroundAppears_doneOpensBackgroundsWithItsPath() throws Exception {
        // The cropped picture arrives as the byte array from `ImageUtils.getBitmapArray` in the
        // "image" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AutoCutoutActivity.class)
                .putExtra("image", ImageUtils.getBitmapArray(shape()));
        AutoCutoutActivity activity = Robolectric.buildActivity(AutoCutoutActivity.class, intent).setup().get();
        PhotoEditorView editor = activity.findViewById(R.id.photoEditorView);
        // The editor starts with three children, and the cutout layer appears later as a fourth.
        // The test waits for it instead of assuming timing.
        waitUntil(() -> editor.getChildCount() > 3);
        Bitmap layer = bitmapOf((ImageView) editor.getChildAt(3));
        // At (50,50), inside the dark square spanning 30..69, the layer keeps the dark colour. At
        // (10,10), in the light ground, it is fully transparent.
        assertEquals(DARK, layer.getPixel(50, 50));
        assertEquals(Color.TRANSPARENT, layer.getPixel(10, 10));

        activity.findViewById(R.id.iv_cutout_done).performClick();
        // Done starts the next screen asynchronously, so it is polled with `peek` before
        // `getNextStartedActivity` consumes it.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AutoCutoutBackgroundsActivity.class.getName(), next.getComponent().getClassName());
        Bitmap saved = BitmapFactory.decodeFile(next.getStringExtra("image"));
        assertEquals(DARK, saved.getPixel(50, 50));
        // Only alpha is checked at the corner, because the colour channels of a fully transparent
        // pixel may not survive saving and decoding.
        assertEquals(0, Color.alpha(saved.getPixel(10, 10)));
    }

    @Test
    public void unreadableCrop_saysSoAndIsNotAnalysed_doneOnlyTellsSo() throws Exception {
        // Three bytes that no bitmap decoder accepts.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AutoCutoutActivity.class)
                .putExtra("image", new byte[]{1, 2, 3});
        AutoCutoutActivity activity = Robolectric.buildActivity(AutoCutoutActivity.class, intent).setup().get();
        // The toast is shown during setup, before any waiting.
        assertEquals("Non-editable image selected.", ShadowToast.getTextOfLatestToast());
        PhotoEditorView editor = activity.findViewById(R.id.photoEditorView);
        // Two seconds of main-looper time let any queued work run. The null source and the three
        // children below therefore prove nothing was added, not merely that it had not arrived
        // yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(editor.getSource().getDrawable());
        activity.findViewById(R.id.iv_cutout_done).performClick();
        assertEquals("No cropped image detect.", ShadowToast.getTextOfLatestToast());
        // Still only the three initial children, so no cutout layer was added.
        assertEquals(3, editor.getChildCount());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Builds the backgrounds screen from a saved 100x100 PNG that is transparent except for the
     * same dark 40x40 square as `Pictures.shape`.
     */
    private AutoCutoutBackgroundsActivity startBackgrounds() throws Exception {
        Bitmap cutout = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        for (int y = 30; y < 70; y++) for (int x = 30; x < 70; x++) cutout.setPixel(x, y, DARK);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AutoCutoutBackgroundsActivity.class)
                .putExtra("image", savePng(cutout, "cutout.png").getPath());
        return Robolectric.buildActivity(AutoCutoutBackgroundsActivity.class, intent).setup().get();
    }

    /**
     * Reads the top-left pixel of a stub file straight from disk, so on-screen pixels can be
     * compared with what the server sends. Comparing it with pixel (5,5) of a view assumes each
     * stub is one flat colour.
     */
    private static int served(String path) {
        return BitmapFactory.decodeFile("stubs/backgrounds/" + path).getPixel(0, 0);
    }

    @Test
    public void category_downloadsThumbsThenTapSetsBackground_secondTapFromCache_serverDownShowsBadge() throws Exception {
        AutoCutoutBackgroundsActivity activity = startBackgrounds();
        ImageView source = ((PhotoEditorView) activity.findViewById(R.id.photoEditorView)).getSource();
        activity.findViewById(R.id.button_new).performClick();
        int thumb = served("thumb/new/new_1.jpg");
        // The first `bitmapOf` call guards against null until a thumbnail is drawn; the second
        // compares its pixel with the served thumbnail.
        waitUntil(() -> bitmapOf(rowImage(activity, 0)) != null && bitmapOf(rowImage(activity, 0)).getPixel(5, 5) == thumb);

        rowImage(activity, 0).performClick();
        waitUntil(() -> bitmapOf(source) != null);
        assertEquals(served("background/new/new_1.jpg"), bitmapOf(source).getPixel(5, 5));
        View row = (View) rowImage(activity, 0).getParent();
        // Once the background is applied, the row's download overlay is hidden.
        assertEquals(View.GONE, row.findViewById(R.id.linear_download).getVisibility());

        // Clearing the source and counting requests shows that the second tap draws the background
        // without any new request.
        source.setImageDrawable(null);
        int before = requests.size();
        rowImage(activity, 0).performClick();
        assertNotNull(bitmapOf(source));
        assertEquals(before, requests.size());

        // Stopped before the switch, so nothing for the cars category can be fetched.
        server.stop(0);
        activity.findViewById(R.id.button_cars).performClick();
        waitUntil(() -> rowImage(activity, 0) != null);
        View carRow = (View) rowImage(activity, 0).getParent();
        rowImage(activity, 0).performClick();
        // Right after the tap the download icon is hidden while the fetch runs. Once the fetch
        // fails the icon comes back and the progress indicator is hidden.
        assertEquals(View.GONE, carRow.findViewById(R.id.iv_download).getVisibility());
        waitUntil(() -> carRow.findViewById(R.id.iv_download).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, carRow.findViewById(R.id.progress_download).getVisibility());
    }

    @Test
    public void categoryChangedWhileDownloading_tappedBackgroundArrives_oldThumbsStayOut() throws Exception {
        AutoCutoutBackgroundsActivity activity = startBackgrounds();
        ImageView source = ((PhotoEditorView) activity.findViewById(R.id.photoEditorView)).getSource();
        // Only new-category thumbnails are held back, by one second each. The tapped background
        // and the cars thumbnails are served at once.
        delayMs = 1000;
        slowPath = "/thumb/new/";
        activity.findViewById(R.id.button_new).performClick();
        // Row 2 existing means the new list is laid out while its thumbnails are still delayed.
        waitUntil(() -> rowImage(activity, 2) != null);
        rowImage(activity, 0).performClick();
        // The category is switched while the new thumbnails and the tapped background are still in
        // flight.
        activity.findViewById(R.id.button_cars).performClick();
        waitUntil(() -> bitmapOf(source) != null);
        // The background tapped before the switch still arrives and is applied.
        assertEquals(served("background/new/new_1.jpg"), bitmapOf(source).getPixel(5, 5));
        int car = served("thumb/cars/car_1.jpg");
        // Waits until the cars thumbnails were requested, through `car_2`, and row 0 shows a
        // bitmap.
        waitUntil(() -> requests.contains("/thumb/cars/car_2.jpg") && bitmapOf(rowImage(activity, 0)) != null);
        File oldThumb = new File(activity.getCacheDir(), "videome/background/thumbs/new/new_1.jpg");
        // The old `new_1` thumbnail reaches the cache once its delayed response ends. From here on
        // it could only land in the list late.
        waitUntil(oldThumb::exists);
        waitUntil(() -> bitmapOf(rowImage(activity, 0)).getPixel(5, 5) == car);
        // After one more second of looper time, row 0 must still show the car thumbnail, so the
        // late `new_1` thumbnail did not overwrite it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(car, bitmapOf(rowImage(activity, 0)).getPixel(5, 5));
    }

    @Test
    public void gallery_blur_colourPicker_doneSavesAndShares_cancelAsksBeforeLeaving() throws Exception {
        // The app folder is named after the `app_name` string under external storage. It must not
        // exist yet, so the single PNG found later is this test's.
        File appFolder = new File(Environment.getExternalStorageDirectory(), RuntimeEnvironment.getApplication().getString(R.string.app_name));
        assertFalse(appFolder.exists());
        AutoCutoutBackgroundsActivity activity = startBackgrounds();
        addShareTarget(activity);
        ImageView source = ((PhotoEditorView) activity.findViewById(R.id.photoEditorView)).getSource();

        Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        // Left half black and right half white, giving a sharp edge between x=49 and x=50 for the
        // blur check.
        for (int y = 0; y < 100; y++) for (int x = 0; x < 50; x++) photo.setPixel(x, y, Color.BLACK);
        activity.findViewById(R.id.tv_gallery).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        // Answers the gallery pick with a file URI of the photo.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(savePng(photo, "photo.png"))));
        assertEquals(Color.BLACK, bitmapOf(source).getPixel(10, 50));
        assertEquals(Color.WHITE, bitmapOf(source).getPixel(90, 50));

        activity.findViewById(R.id.iv_blur_progress).performClick();
        SeekBar seekBar = activity.findViewById(R.id.blur_seekbar);
        seekBar.setProgress(10);
        // After blur level 10, the pixel at x=49 just left of the edge mixes black with white. Its
        // grey therefore lands between 40 and 215 instead of 0.
        int edge = gray(bitmapOf(source).getPixel(49, 50));
        assertTrue("blurred edge: " + edge, edge > 40 && edge < 215);

        activity.findViewById(R.id.button_solid_colors).performClick();
        View picker = activity.findViewById(R.id.colorPicker);
        waitUntil(() -> picker.getWidth() > 0);
        long t = SystemClock.uptimeMillis();
        // A single touch-down near the top middle of the picker. The assertions below expect it to
        // choose cyan.
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, picker.getWidth() / 2f, 10, 0));
        // Picking a solid colour clears the image drawable, paints the view background with the
        // colour and hides the blur seek bar.
        assertNull(source.getDrawable());
        assertEquals(Color.CYAN, ((ColorDrawable) source.getBackground()).getColor());
        assertEquals(View.GONE, seekBar.getVisibility());
        activity.findViewById(R.id.iv_close_colorpicker).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.constraint_color_picker).getVisibility());

        activity.findViewById(R.id.iv_cutout_done).performClick();
        // Without `WRITE_EXTERNAL_STORAGE` the save fails with a toast and nothing starts.
        // Granting it lets the second Done save and open the share chooser.
        assertEquals("Failed to save Image", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.iv_cutout_done).performClick();
        assertTrue(isShareChooser(shadowOf(activity).getNextStartedActivity()));
        // Only non-empty PNGs count, and exactly one must exist.
        File[] saved = appFolder.listFiles((d, n) -> n.endsWith(".png") && new File(d, n).length() > 0);
        assertEquals(1, saved.length);
        Bitmap result = BitmapFactory.decodeFile(saved[0].getPath());
        // A cyan corner and the dark square in the middle show the cutout saved over the chosen
        // colour.
        assertEquals(Color.CYAN, result.getPixel(2, 2));
        assertEquals(DARK, result.getPixel(result.getWidth() / 2, result.getHeight() / 2));

        // Cancel and Back both open the exit dialog. Its cancel button keeps the activity open;
        // its ok button finishes it.
        activity.findViewById(R.id.iv_cutout_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_exit_dialog_cancel).performClick();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_exit_dialog_ok).performClick();
        assertTrue(activity.isFinishing());
    }
}
