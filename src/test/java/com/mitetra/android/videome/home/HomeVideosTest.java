/*
 * Exercises the home screen, the full video list and the share-video screen against a Movies
 * folder on Robolectric's external storage. Each video is a small file whose size, duration and
 * one frame are registered with the shadow media retriever, so thumbnails and durations come out
 * known, and the file's modified time sets its place in the lists. AsyncTask work runs inline
 * unless a test swaps the executor. Row menus are walked through the dialogs they open, and
 * started intents are read back from the activity shadows instead of being launched. Every home
 * activity built is kept so tearDown can take it through destroy.
 */
package com.mitetra.android.videome.home;

import static android.media.MediaMetadataRetriever.METADATA_KEY_DURATION;
import static android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT;
import static android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.mitetra.android.videome.Activity.MainActivityNew;
import com.mitetra.android.videome.Activity.MyVideosActivity;
import com.mitetra.android.videome.Activity.PhotoEditing.NewEditImageActivity;
import com.mitetra.android.videome.Activity.ShareVideoActivity;
import com.mitetra.android.videome.Activity.VideoProcessActivity;
import com.mitetra.android.videome.PhotoCollage.Utils.ImageUtils;
import com.mitetra.android.videome.R;
import com.mitetra.android.videome.TestPhone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Home, My videos and Share video. */
@RunWith(RobolectricTestRunner.class)
public class HomeVideosTest {

    /**
     * The FileProvider authority; the tests build the content Uris they expect the app to hand out
     * with it.
     */
    private static final String AUTHORITY = "com.mitetra.android.videome.provider";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every video file and the notes file are written here, the folder the screens list.
     */
    private final File movies = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_MOVIES);

    /**
     * Each home built is recorded here so tearDown can destroy it.
     */
    private final List<ActivityController<MainActivityNew>> homes = new ArrayList<>();

    @Before
    public void setUp() {
        TestPhone.storage();
        // Runs each AsyncTask's background work on the calling thread, so folder scans finish
        // inside setup() and the lists are filled before the first check.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Granted up front so no screen stops to ask for permissions.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        movies.mkdirs();
    }

    @After
    public void tearDown() {
        // Home's ad scheduler stops only in onDestroy.
        for (ActivityController<MainActivityNew> c : homes) {
            // Steps through pause and stop before destroy, the order the lifecycle needs from a
            // resumed activity.
            c.pause().stop().destroy();
        }
    }

    private MainActivityNew home() {
        // setup() creates, starts and resumes the activity; the controller, not the activity, is
        // stored so it can be driven later.
        homes.add(Robolectric.buildActivity(MainActivityNew.class).setup());
        idle();
        return homes.get(homes.size() - 1).get();
    }

    private static void idle() {
        // Advances the paused main looper's clock by 300 ms, running any task posted with a delay
        // up to that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** An .mp4 whose frames and duration the decoder (the shadow retriever) knows. */
    private File video(String name, long modified, long millis, int color) throws IOException {
        // The 64 zero bytes are not a real video; only the metadata registered below makes it
        // decodable.
        File f = new File(movies, name);
        Files.write(f.toPath(), new byte[64]);
        // The modified time decides the order in the lists, newest first.
        f.setLastModified(modified);
        Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        frame.eraseColor(color);
        DataSource path = DataSource.toDataSource(f.getAbsolutePath());
        ShadowMediaMetadataRetriever.addMetadata(path, METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(path, METADATA_KEY_VIDEO_HEIGHT, "48");
        ShadowMediaMetadataRetriever.addMetadata(path, METADATA_KEY_DURATION, String.valueOf(millis));
        // The frame time is in microseconds: millis × 500 is half the duration, so for 5000 ms the
        // frame sits at 2,500,000 µs, the clip's midpoint.
        ShadowMediaMetadataRetriever.addFrame(path, millis * 500, frame);
        // The duration is registered a second time under a file Uri, so it is found whether the
        // app opens the video by path or by Uri.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, Uri.fromFile(f)), METADATA_KEY_DURATION, String.valueOf(millis));
        return f;
    }

    private static View row(Activity a, int position) {
        // Throws if the row has not been laid out, since no holder exists then.
        return ((RecyclerView) a.findViewById(R.id.rv_my_videos)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Clicks a view and answers the latest dialog's views. */
    private static View click(View parent, int id) {
        // When the click opens no dialog, the returned view is still the most recent dialog's, so
        // callers ignore it in that case.
        parent.findViewById(id).performClick();
        idle();
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static String started(Activity a) {
        // getNextStartedActivity removes the intent it returns, so each call answers the next
        // launch.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    private static byte[] png(int color) {
        // PNG is lossless, so the tests can compare the app's copy byte for byte.
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void homeListsTheThreeNewestAndViewAllListsThemAll() throws Exception {
        // Modified times 1 to 4 million ms make d newest, then c, b and a.
        video("a.mp4", 1_000_000, 5_000, Color.RED);
        video("d.mp4", 4_000_000, 65_000, Color.BLUE);
        video("b.mp4", 2_000_000, 5_000, Color.RED);
        video("c.mp4", 3_000_000, 5_000, Color.RED);
        // A non-video file in the folder must not be listed: the full list counts 4, not 5.
        Files.write(new File(movies, "notes.txt").toPath(), new byte[4]);

        MainActivityNew home = home();
        RecyclerView rv = home.findViewById(R.id.rv_my_videos);
        // Home shows only the three newest, so a.mp4 is left out.
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals(View.GONE, home.findViewById(R.id.cl_add_video_layout).getVisibility());
        assertEquals("d.mp4", text(row(home, 0), R.id.tv_video_title));
        // 65,000 ms is 65 s, shown as one minute five seconds.
        assertEquals("01:05", text(row(home, 0), R.id.tv_video_duration));
        assertEquals("c.mp4", text(row(home, 1), R.id.tv_video_title));
        assertEquals("b.mp4", text(row(home, 2), R.id.tv_video_title));
        Bitmap thumb = ((BitmapDrawable) ((ImageView) row(home, 0).findViewById(R.id.iv_video_img)).getDrawable()).getBitmap();
        // The blue thumbnail is d.mp4's registered frame.
        assertEquals(Color.BLUE, thumb.getPixel(thumb.getWidth() / 2, thumb.getHeight() / 2));

        home.findViewById(R.id.tv_view_all).performClick();
        assertEquals(MyVideosActivity.class.getName(), started(home));
        // The started activity is only recorded, not launched, so the list screen is built here by
        // hand.
        MyVideosActivity all = Robolectric.buildActivity(MyVideosActivity.class).setup().get();
        idle();
        assertEquals(4, ((RecyclerView) all.findViewById(R.id.rv_my_videos)).getAdapter().getItemCount());
    }

    @Test
    public void rowMenuRenamesSharesDeletesAndShowsDetails() throws Exception {
        // clip.mp4 is newer, so it is row 0 and older.mp4 row 1.
        video("older.mp4", 1_000_000, 3_000, Color.RED);
        video("clip.mp4", 2_000_000, 3_000, Color.GREEN);
        MyVideosActivity a = Robolectric.buildActivity(MyVideosActivity.class).setup().get();
        idle();
        File clip = new File(movies, text(row(a, 0), R.id.tv_video_title));
        File older = new File(movies, text(row(a, 1), R.id.tv_video_title));

        View menu = click(row(a, 0), R.id.iv_video_menu);
        assertEquals(clip.getName(), text(menu, R.id.tv_dialog_title));
        View rename = click(menu, R.id.tv_dialog_rename);
        // The rename field is prefilled with the name without its extension.
        assertEquals(clip.getName().replace(".mp4", ""), text(rename, R.id.et_dialog_rename));
        ((EditText) rename.findViewById(R.id.et_dialog_rename)).setText("   ");
        // A blank name changes nothing: the file and its row keep the old name.
        click(rename, R.id.tv_rename_dialog_ok);
        assertTrue(clip.exists());
        assertEquals(clip.getName(), text(row(a, 0), R.id.tv_video_title));
        // The name of the other video: both stay
        rename = click(click(row(a, 0), R.id.iv_video_menu), R.id.tv_dialog_rename);
        ((EditText) rename.findViewById(R.id.et_dialog_rename)).setText(older.getName().replace(".mp4", ""));
        // Renaming to the other video's name fails, leaving both files in place.
        click(rename, R.id.tv_rename_dialog_ok);
        assertTrue(clip.exists());
        assertEquals(clip.getName(), text(row(a, 0), R.id.tv_video_title));

        rename = click(click(row(a, 0), R.id.iv_video_menu), R.id.tv_dialog_rename);
        ((EditText) rename.findViewById(R.id.et_dialog_rename)).setText("trip");
        click(rename, R.id.tv_rename_dialog_ok);
        File trip = new File(movies, "trip.mp4");
        // The row updates to the new name and the old file is gone, so the file was moved, not
        // copied.
        assertTrue(trip.exists());
        assertFalse(clip.exists());
        assertEquals("trip.mp4", text(row(a, 0), R.id.tv_video_title));

        View dv = click(click(row(a, 0), R.id.iv_video_menu), R.id.tv_dialog_details);
        assertEquals(trip.getAbsolutePath(), text(dv, R.id.tv_dialog_details_path_value));
        // The 3000 ms duration is shown as 00:03.
        assertEquals("00:03", text(dv, R.id.tv_dialog_details_duration_value));
        assertEquals("trip.mp4", text(dv, R.id.tv_dialog_details_name_value));
        click(dv, R.id.tv_details_dialog_ok);

        Uri tripUri = FileProvider.getUriForFile(app, AUTHORITY, trip);
        click(click(row(a, 0), R.id.iv_video_menu), R.id.tv_dialog_open_with);
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(tripUri, view.getData());
        assertEquals("video/*", view.getType());
        row(a, 0).findViewById(R.id.iv_video_play).performClick();
        assertEquals(tripUri, shadowOf(a).getNextStartedActivity().getData());

        // An app that takes shared videos
        ComponentName target = new ComponentName("com.example.share", "com.example.share.Send");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(target);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("video/*");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(target, filter);
        click(click(row(a, 0), R.id.iv_video_menu), R.id.tv_dialog_share);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, whose stream extra is the video's FileProvider Uri.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(tripUri, send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Delete needs the confirm button in a second dialog; only then is the file removed and
        // the list shrinks to one row.
        click(click(click(row(a, 1), R.id.iv_video_menu), R.id.tv_dialog_delete), R.id.tv_delete_dialog_ok);
        assertFalse(older.exists());
        assertEquals(1, ((RecyclerView) a.findViewById(R.id.rv_my_videos)).getAdapter().getItemCount());

        a.findViewById(R.id.iv_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void homeKeepsItsRowsWhileRescanningAndFailedRenamesChangeNothing() throws Exception {
        // b.mp4 is newer, so it stays row 0.
        video("a.mp4", 1_000_000, 5_000, Color.RED);
        File b = video("b.mp4", 2_000_000, 5_000, Color.BLUE);
        MainActivityNew home = home();
        RecyclerView rv = home.findViewById(R.id.rv_my_videos);
        // Back on Home the folder is scanned again in the background
        List<Runnable> scans = new ArrayList<>();
        // Now background runs are collected instead of executed, so the list can be checked while
        // the rescan started by resume is still pending.
        ShadowPausedAsyncTask.overrideExecutor(scans::add);
        homes.get(0).pause().resume();
        // The rows stay while the scan is pending.
        assertEquals(2, rv.getAdapter().getItemCount());
        scans.forEach(Runnable::run);
        idle();
        // After the scan completes the same two rows remain.
        assertEquals(2, rv.getAdapter().getItemCount());

        // The other video's name, and a folder that is not there
        for (String name : new String[]{"a", "new/b"}) {
            View rename = click(click(row(home, 0), R.id.iv_video_menu), R.id.tv_dialog_rename);
            ((EditText) rename.findViewById(R.id.et_dialog_rename)).setText(name);
            click(rename, R.id.tv_rename_dialog_ok);
            // Both names fail the same way: the toast reports it and the row and file are
            // unchanged.
            assertEquals("File not renamed", ShadowToast.getTextOfLatestToast());
            assertEquals("b.mp4", text(row(home, 0), R.id.tv_video_title));
            assertTrue(b.exists());
        }
        // No video player on the phone
        shadowOf(app).checkActivities(true);
        row(home, 0).findViewById(R.id.iv_video_play).performClick();
        assertEquals(home.getString(R.string.app_not_installed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeWithoutVideosOffersAddAndGalleryPickOpensTheEditorAndShareRate() throws Exception {
        MainActivityNew home = home();
        // With no videos the add panel replaces the list and the view-all link.
        assertEquals(View.VISIBLE, home.findViewById(R.id.cl_add_video_layout).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.rv_my_videos).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.tv_view_all).getVisibility());
        home.findViewById(R.id.iv_add_videos).performClick();
        assertEquals(VideoProcessActivity.class.getName(), started(home));

        // Gallery: the system picker answers with a content Uri
        File picked = new File(app.getCacheDir(), "photo.png");
        byte[] bytes = png(Color.MAGENTA);
        Files.write(picked.toPath(), bytes);
        home.findViewById(R.id.iv_gallery).performClick();
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // The picker's result carries a content Uri, not a file path.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(FileProvider.getUriForFile(app, AUTHORITY, picked)));
        Intent edit = shadowOf(home).getNextStartedActivity();
        assertEquals(NewEditImageActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("0", edit.getStringExtra("position"));
        // The editor gets a file path under "uri" whose bytes equal the picked image, so the app
        // copied the content to a file.
        assertArrayEquals(bytes, Files.readAllBytes(new File(edit.getStringExtra("uri")).toPath()));

        home.findViewById(R.id.iv_share).performClick();
        Intent text = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Share goes through a chooser whose text ends with the app link; rate opens that same
        // link.
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).endsWith("this app: " + home.getString(R.string.share_link)));
        home.findViewById(R.id.iv_rate).performClick();
        assertEquals(Uri.parse(home.getString(R.string.share_link)), shadowOf(home).getNextStartedActivity().getData());
    }

    @Test
    public void cameraCaptureIntoTheAppFolderOpensTheEditor() throws Exception {
        // The app folder is fixed when its class first loads, maybe in an earlier test of this
        // sandbox: external storage is kept where it is, and the splash has made it.
        File appFolder = new File(ImageUtils.OUTPUT_COLLAGE_FOLDER);
        appFolder.mkdirs();
        // Points external storage at the app folder's parent, so the folder the class fixed lies
        // inside the storage the app sees.
        ShadowEnvironment.setExternalStorageDirectory(appFolder.getParentFile().toPath());
        TestPhone.storage();
        MainActivityNew home = home();
        byte[] bytes = png(Color.CYAN);
        home.findViewById(R.id.iv_camera).performClick();
        Intent capture = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // Writes the photo through the output Uri, as the camera app would.
        try (OutputStream out = app.getContentResolver().openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(bytes);
        }
        // The capture result carries no data; the app has to remember where it asked the camera to
        // write.
        shadowOf(home).receiveResult(capture, Activity.RESULT_OK, null);
        Intent edit = shadowOf(home).getNextStartedActivity();
        assertEquals(NewEditImageActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("0", edit.getStringExtra("position"));
        File shot = new File(edit.getStringExtra("uri"));
        // Canonical paths are compared so that different spellings of the same folder still match.
        assertEquals(appFolder.getCanonicalPath(), shot.getParentFile().getCanonicalPath());
        assertArrayEquals(bytes, Files.readAllBytes(shot.toPath()));
    }

    @Test
    public void cameraResultReachesAHomeRecreatedMeanwhile() {
        File appFolder = new File(ImageUtils.OUTPUT_COLLAGE_FOLDER);
        ShadowEnvironment.setExternalStorageDirectory(appFolder.getParentFile().toPath());
        TestPhone.storage();
        MainActivityNew home = home();
        home.findViewById(R.id.iv_camera).performClick();
        Intent capture = shadowOf(home).getNextStartedActivityForResult().intent;
        // The home is recreated between launch and result, so the capture target must outlast the
        // first instance.
        home = homes.get(0).recreate().get();
        shadowOf(home).receiveResult(capture, Activity.RESULT_OK, null);
        Intent edit = shadowOf(home).getNextStartedActivity();
        assertEquals(NewEditImageActivity.class.getName(), edit.getComponent().getClassName());
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The editor receives the file named by the capture Uri's last segment.
        assertEquals(out.getLastPathSegment(), new File(edit.getStringExtra("uri")).getName());
    }

    @Test
    public void shareVideoShowsTheVideoAndItsMenuWorks() throws Exception {
        File clip = video("movie.mp4", 1_000_000, 7_000, Color.GREEN);
        // The screen takes its path, name and duration from these extras.
        Intent start = new Intent(app, ShareVideoActivity.class)
                .putExtra("filepath", clip.getAbsolutePath()).putExtra("filename", clip.getName()).putExtra("duration", "00:07");
        ShareVideoActivity a = Robolectric.buildActivity(ShareVideoActivity.class, start).setup().get();
        idle();
        Bitmap thumb = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.iv_video_img)).getDrawable()).getBitmap();
        // The thumbnail is the green frame registered for the file.
        assertEquals(Color.GREEN, thumb.getPixel(10, 10));
        assertEquals("movie.mp4", ((TextView) a.findViewById(R.id.tv_video_title)).getText().toString());
        assertEquals("00:07", ((TextView) a.findViewById(R.id.tv_video_duration)).getText().toString());
        a.findViewById(R.id.iv_instagram).performClick();
        // No Instagram app is installed in the sandbox, so sharing there shows the not-installed
        // toast.
        assertEquals(a.getString(R.string.app_not_installed), ShadowToast.getTextOfLatestToast());
        // The ad request reaches no ad server here; the SDK reports the failure to the listener.
        AdView banner = a.findViewById(R.id.smart_banner_layout);
        banner.getAdListener().onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
        // A failed ad load hides the banner.
        assertEquals(View.GONE, banner.getVisibility());

        // The menu and the title sit on the screen itself, so the window's decor view plays the
        // part of a row.
        View screen = a.getWindow().getDecorView();
        View rename = click(click(screen, R.id.iv_video_menu), R.id.tv_dialog_rename);
        ((EditText) rename.findViewById(R.id.et_dialog_rename)).setText("holiday");
        click(rename, R.id.tv_rename_dialog_ok);
        File holiday = new File(movies, "holiday.mp4");
        assertTrue(holiday.exists());
        // After the rename the title shows the new name.
        assertEquals("holiday.mp4", text(screen, R.id.tv_video_title));

        View details = click(click(screen, R.id.iv_video_menu), R.id.tv_dialog_details);
        assertEquals(holiday.getAbsolutePath(), text(details, R.id.tv_dialog_details_path_value));
        assertEquals("00:07", text(details, R.id.tv_dialog_details_duration_value));
        click(details, R.id.tv_details_dialog_ok);

        click(click(screen, R.id.iv_video_menu), R.id.tv_dialog_open_with);
        assertEquals(FileProvider.getUriForFile(app, AUTHORITY, holiday), shadowOf(a).getNextStartedActivity().getData());

        click(click(click(screen, R.id.iv_video_menu), R.id.tv_dialog_delete), R.id.tv_delete_dialog_ok);
        // Deleting the shown video also finishes the screen.
        assertFalse(holiday.exists());
        assertTrue(a.isFinishing());
    }

    @Test
    public void shareVideoOfAnUndecodableFileOpensAndSaysWhenNoAppOpensIt() throws Exception {
        // Nothing is registered with the retriever for this file, so it cannot be decoded.
        File clip = new File(movies, "broken.mp4");
        Files.write(clip.toPath(), new byte[64]);
        Intent start = new Intent(app, ShareVideoActivity.class)
                .putExtra("filepath", clip.getAbsolutePath()).putExtra("filename", clip.getName()).putExtra("duration", "00:00");
        ShareVideoActivity a = Robolectric.buildActivity(ShareVideoActivity.class, start).setup().get();
        View screen = a.getWindow().getDecorView();
        // The screen still opens and shows the title from the extras.
        assertEquals("broken.mp4", text(screen, R.id.tv_video_title));
        // No video player on the phone
        shadowOf(app).checkActivities(true);
        click(click(screen, R.id.iv_video_menu), R.id.tv_dialog_open_with);
        // Open with falls back to the not-installed toast when nothing can play the file.
        assertEquals(a.getString(R.string.app_not_installed), ShadowToast.getTextOfLatestToast());
    }
}
