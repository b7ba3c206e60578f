/*
 * Runs the app's home screen: it binds the menu views, sends each tile to a video, story, collage,
 * cutout, blur, purchase or editing screen, and lists up to three of the newest .mp4 files from
 * the shared Movies folder in a horizontal row. The three picker tiles each set their own mode
 * flag before opening a single-image picker under request code 100. onActivityResult reads that
 * flag to choose the next screen, then clears all three flags. The camera tile writes to a file
 * picked before launch, which is kept across recreation and opened in the editor on code 11. Every
 * onResume starts a background scan that rebuilds the video list and shows either the list or an
 * empty-state prompt. From the first onStart until onDestroy, a single-thread scheduler shows and
 * reloads an interstitial ad on the UI thread.
 */
package com.mitetra.android.videome.Activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationAnalyzer;
import com.nguyenhoanglam.imagepicker.model.Image;
import com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePicker;
import com.mitetra.android.videome.Activity.PhotoEditing.BlurBackgroundActivity;
import com.mitetra.android.videome.Activity.PhotoEditing.FullScreenEditActivity;
import com.mitetra.android.videome.Activity.PhotoEditing.NewEditImageActivity;
import com.mitetra.android.videome.Adapter.MyVideosHorizontalAdapter;
import com.mitetra.android.videome.Models.MyVideoData;
import com.mitetra.android.videome.PhotoCollage.TemplateActivity;
import com.mitetra.android.videome.PhotoCollage.Utils.ImageUtils;
import com.mitetra.android.videome.R;
import com.mitetra.android.videome.Utils.AdMob.InterstitialAdMob;
import com.mitetra.android.videome.Utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MainActivityNew extends BaseActivity {

    /**
     * Horizontal row of recent videos, shown only when the last scan made at least one thumbnail;
     * otherwise clAddVideoLayout takes its place.
     */
    RecyclerView rvVideos;
    /**
     * Empty-state prompt shown instead of the video row when the scan finds no usable .mp4 file.
     */
    ConstraintLayout clAddVideoLayout;
    TextView tvViewAll;
    ImageView ivAddVideos;
    LinearLayoutManager linearLayoutManager;
    MyVideosHorizontalAdapter myVideosAdapter;
    LinearLayout lvStart, lvStory, lvCollage, lvCutout, lvAutoBlur;
    ImageView tempImg, ivCamera, ivGallery, ivShare, ivRate, ivPurchase;
    TextView tvToolkit;
    Handler handler;
    Runnable runnable;

    private boolean isVisible = false;
    private MLImageSegmentationAnalyzer analyzer;
    /**
     * Target file of the camera capture. It is set just before each ACTION_IMAGE_CAPTURE launch
     * and read back when code 11 returns, so it is saved and restored with the instance state.
     */
    File imgCapturedFile;
    Uri imgCapturedUri;
    /**
     * Listing from the latest scan, sorted in place on the background thread.
     */
    File[] movieFiles;
    /**
     * Thumbnails made by the current scan. It is reset to 0 when the scan starts, ends the loop at
     * 3, and decides in onPostExecute which layout shows.
     */
    int thumbnailCount = 0;
    /**
     * Filled on the background thread and handed to the adapter in onPostExecute;
     * startScanningFile swaps in a fresh list before each scan.
     */
    List<MyVideoData> videoList = new ArrayList<>();
    MyVideoData myVideoData;
    /**
     * Last picker selection. It is also passed back to the picker as its preselection, and it is
     * replaced by the list that ImagePicker.getImages returns.
     */
    ArrayList<Image> imagesPicker = new ArrayList<>();
    /**
     * Mode flags for the shared picker code 100. Each tile sets only its own flag, and
     * onActivityResult resets all three after any code-100 result.
     */
    boolean isForGallery = false, isForCutout = false, isForAutoBlur = false;
    InterstitialAdMob interstitialAdMob;
    /**
     * Created lazily in onStart and nulled in onDestroy, so a later start can build a new one.
     */
    private ScheduledExecutorService scheduler;

    @Override
    protected int setLayout() {
        return R.layout.activity_main_new;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each start builds and preloads a new ad object. The scheduled task reads this field each
        // time it fires, so it always uses the latest instance.
        interstitialAdMob = new InterstitialAdMob(MainActivityNew.this);
        interstitialAdMob.prepareAd();
        // The null check keeps a single repeating schedule across stop/start cycles; without it,
        // every onStart would add another repeating task.
        if (scheduler == null) {
            scheduler = Executors.newSingleThreadScheduledExecutor();
            // Show an interstitial after 30 seconds, then every 5 minutes
            scheduler.scheduleAtFixedRate
                    (new Runnable() {
                        public void run() {
                            Log.i("hello", "world");
                            // The ad calls run on the UI thread because the scheduler runs on its
                            // own thread. Preparing again right after showing leaves an ad loading
                            // for the next tick, and the catch keeps a failed show from reaching
                            // the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        System.out.println("123showInterstitial : ");
                                        interstitialAdMob.showAds();
                                        interstitialAdMob.prepareAd();
                                    } catch (Exception e) {
                                    }
                                }
                            });
                        }
                    }, 30, 300, TimeUnit.SECONDS);
        }

    }

    @Override
    protected void initComponents() {
        rvVideos = findViewById(R.id.rv_my_videos);
        clAddVideoLayout = findViewById(R.id.cl_add_video_layout);
        tvViewAll = findViewById(R.id.tv_view_all);
        ivAddVideos = findViewById(R.id.iv_add_videos);
        // A forward horizontal layout, so the first item added by the scan (the newest video) sits
        // at the start.
        linearLayoutManager = new LinearLayoutManager(MainActivityNew.this, RecyclerView.HORIZONTAL, false);
        rvVideos.setLayoutManager(linearLayoutManager);
        lvStart = findViewById(R.id.linear_video_create);
        lvStory = findViewById(R.id.linear_create_story);
        lvCollage = findViewById(R.id.linear_photo_collage);
        ivCamera = findViewById(R.id.iv_camera);
        ivGallery = findViewById(R.id.iv_gallery);
        lvCutout = findViewById(R.id.linear_video_cutout);
        lvAutoBlur = findViewById(R.id.linear_blur_image);

        ivShare = findViewById(R.id.iv_share);
        ivRate = findViewById(R.id.iv_rate);
        ivPurchase = findViewById(R.id.iv_purchase);

        // Optional MyVideoData passed in by the launching screen under "data"; only its title is
        // used, shown as a toast.
        MyVideoData mComingVideoData = (MyVideoData) getIntent().getSerializableExtra("data");
        if (mComingVideoData != null) {
            Toast.makeText(this, mComingVideoData.getVideoTitle(), Toast.LENGTH_SHORT).show();
        }

        tempImg = findViewById(R.id.temp_img);
    }

    @Override
    protected void prepareView() {
        BannerAdds();
        // Requests storage access with code 123 when the screen first shows.
        // onRequestPermissionsResult has no branch for 123, so nothing opens on a grant.
        if (!checkStoragePermission()) {
            ActivityCompat.requestPermissions(MainActivityNew.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
        }
    }

    @Override
    protected void setActionListener() {
        ivAddVideos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivityNew.this, VideoProcessActivity.class));
            }
        });
        ivGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without both storage permissions, this asks under code 2 and stops. The picker
                // opens only on a later tap, because the code-2 grant opens MyVideosActivity
                // instead.
                if (!checkStoragePermission()) {
                    ActivityCompat.requestPermissions(MainActivityNew.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                } else {
                    // The flag must be set before the picker starts, because the code-100 result
                    // reads it to route the chosen image.
                    isForGallery = true;
                    // Single-image mode, so onActivityResult only ever uses index 0; the request
                    // code 100 is shared with the blur and cutout tiles.
                    ImagePicker.with(MainActivityNew.this)
                            .setFolderMode(true)
                            .setFolderTitle("Album")
                            .setDirectoryName("Image Picker")
                            .setMultipleMode(false)
                            .setSelectedImages(imagesPicker)
                            .setRequestCode(100)
                            .setToolbarColor("#1a1c29")
                            .setBackgroundColor("#1d202f")
                            .start();
                }
            }
        });
        ivCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When camera access is missing, this asks under code 12; on a grant,
                // onRequestPermissionsResult runs the same capture setup directly.
                if (!checkCameraPermission()) {
                    ActivityCompat.requestPermissions(MainActivityNew.this, new String[]{Manifest.permission.CAMERA}, 12);

                } else {
                    Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The file name is the current time in milliseconds, so each capture gets a
                    // new file in the collage output folder, e.g. 1234567890123.png.
                    imgCapturedFile = new File(ImageUtils.OUTPUT_COLLAGE_FOLDER, String.valueOf(System.currentTimeMillis()) + ".png");
                    // FileProvider wraps the file in a content URI that the camera app can write
                    // through. The authority string has to match a FileProvider registered for
                    // this app, or getUriForFile throws.
                    imgCapturedUri = FileProvider.getUriForFile(MainActivityNew.this,
                            "com.mitetra.android.videome.provider",
                            imgCapturedFile);
                    captureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            imgCapturedUri);
                    // Code 11 is handled in onActivityResult, which opens the editor on
                    // imgCapturedFile.
                    startActivityForResult(captureIntent, 11);
                }
            }
        });
        tvViewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivityNew.this, MyVideosActivity.class));
            }
        });
        lvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivityNew.this, VideoProcessActivity.class));

            }
        });
        lvStory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivityNew.this, FullScreenEditActivity.class));

            }
        });
        lvCollage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivityNew.this, TemplateActivity.class));

            }
        });
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    String shareSub = getResources().getString(R.string.app_name);

                    // The text reads as the app name, " - ", the splash text, a newline and the
                    // share text. The share link is then appended with no separator.
                    String shareBody = shareSub + " - " + getResources().getString(R.string.splash_text) + "\n" + getResources().getString(R.string.share_text);

                    share.putExtra(Intent.EXTRA_TEXT, shareBody + getResources().getString(R.string.share_link));
                    // The chooser lets the user pick any app that accepts text/plain; any
                    // exception while building or starting it is only logged.
                    startActivity(Intent.createChooser(share, "Share With"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        ivRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the same share_link resource as the share button. With no app to handle
                // the URI, ActivityNotFoundException is caught and a toast is shown.
                String url = getResources().getString(R.string.share_link);
                Uri link = Uri.parse(url);
                Intent i = new Intent(Intent.ACTION_VIEW, link);
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(MainActivityNew.this, " unable to find market app", Toast.LENGTH_LONG).show();
                }
            }
        });
        ivPurchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivityNew.this, PurchaseActivity.class));
            }
        });
        lvAutoBlur.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same permission gate as the gallery tile: without storage access it asks under
                // code 2, and the picker waits for a later tap.
                if (!checkStoragePermission()) {
                    ActivityCompat.requestPermissions(MainActivityNew.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                } else {
                    // This flag makes the code-100 result go to BlurBackgroundActivity.
                    isForAutoBlur = true;
                    ImagePicker.with(MainActivityNew.this)
                            .setFolderMode(true)
                            .setFolderTitle("Album")
                            .setDirectoryName("Image Picker")
                            .setMultipleMode(false)
                            .setSelectedImages(imagesPicker)
                            .setRequestCode(100)
                            .setToolbarColor("#1a1c29")
                            .setBackgroundColor("#1d202f")
                            .start();
                }
            }
        });
        lvCutout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same permission gate as the gallery tile, under code 2.
                if (!checkStoragePermission()) {
                    ActivityCompat.requestPermissions(MainActivityNew.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                } else {
                    // This flag makes the code-100 result go to CropImageActivity.
                    isForCutout = true;
                    ImagePicker.with(MainActivityNew.this)
                            .setFolderMode(true)
                            .setFolderTitle("Album")
                            .setDirectoryName("Image Picker")
                            .setMultipleMode(false)
                            .setSelectedImages(imagesPicker)
                            .setRequestCode(100)
                            .setToolbarColor("#1a1c29")
                            .setBackgroundColor("#1d202f")
                            .start();
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Returns true only when both write and read storage are granted; either one alone counts as
     * missing.
     */
    private boolean checkStoragePermission() {
        int writePermission = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        int readPermission = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE);

        return writePermission == PackageManager.PERMISSION_GRANTED && readPermission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns true when the CAMERA permission is granted.
     */
    private boolean checkCameraPermission() {
        int cameraPermission = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.CAMERA);

        return cameraPermission == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Code 2 is shared by gallery, auto-blur and cutout. Results follow the order of the
            // requested array, so index 0 is write storage and index 1 is read storage.
            // A grant opens MyVideosActivity, not the picker.
            case 2:
                if (grantResults.length > 0) {
                    boolean writeAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean readAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    if (writeAccepted && readAccepted) {
                        startActivity(new Intent(MainActivityNew.this, MyVideosActivity.class));
                    }
                }
                break;
            // A camera grant repeats the camera tile's capture setup, so both paths leave
            // imgCapturedFile set before code 11 returns.
            case 12:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    imgCapturedFile = new File(ImageUtils.OUTPUT_COLLAGE_FOLDER, String.valueOf(System.currentTimeMillis()) + ".png");
                    imgCapturedUri = FileProvider.getUriForFile(MainActivityNew.this,
                            "com.mitetra.android.videome.provider",
                            imgCapturedFile);
                    captureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            imgCapturedUri);
                    startActivityForResult(captureIntent, 11);
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera may outlive this instance; its code-11 result needs the file chosen before
        // it launched.
        outState.putSerializable("imgCapturedFile", imgCapturedFile);
        outState.putParcelable("imgCapturedUri", imgCapturedUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Puts back the capture target saved in onSaveInstanceState, so a code-11 result still
        // finds its file after the activity was recreated while the camera ran.
        imgCapturedFile = (File) savedInstanceState.getSerializable("imgCapturedFile");
        imgCapturedUri = savedInstanceState.getParcelable("imgCapturedUri");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the repeating ad task; nulling the field lets the null check in onStart build a
        // new scheduler.
        scheduler.shutdownNow();
        scheduler=null;
    }

    @Override
    protected void onResume() {
        // Rescans on every resume, so videos saved by other screens appear when the user comes
        // back.
        startScanningFile();
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker result. The chosen screen depends on which mode flag the opening tile set.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK && data != null) {

                imagesPicker.clear();
                imagesPicker = ImagePicker.getImages(data);
                Log.e("imagesPicker", "imagesPicker :" + imagesPicker);
                // An empty selection shows a message and stays on the home screen.
                if (imagesPicker.size() == 0) {
                    showSnackbar(getResources().getString(R.string.no_selected_image));
                } else {
                    // Gallery mode opens the editor on the first path with position "0" under code
                    // 1. Codes 1, 3 and 12 have no branch below, so results from these screens are
                    // not acted on here.
                    if (isForGallery) {
                        Intent editIntent = new Intent(this, NewEditImageActivity.class);
                        editIntent.putExtra("uri", imagesPicker.get(0).getPath());
                        editIntent.putExtra("position", String.valueOf(0));
                        startActivityForResult(editIntent, 1);
                    } else if (isForCutout) {
                        // Cutout mode passes the path as crop_img, with from_home set to true,
                        // under code 3.
                        Intent cropIntent = new Intent(this, CropImageActivity.class);
                        cropIntent.putExtra("crop_img", imagesPicker.get(0).getPath());
                        cropIntent.putExtra("from_home", true);
                        startActivityForResult(cropIntent, 3);

                    } else if (isForAutoBlur) {
                        System.out.println("isForAutoBlur : " + imagesPicker.get(0).getPath());
                        com.mitetra.android.videome.Utils.ImageUtils.getBitmapFromFilepath(imagesPicker.get(0).getPath());
                        // Blur mode passes the path as uri together with save=true, under code 12.
                        Intent blurIntent = new Intent(this, BlurBackgroundActivity.class);
                        blurIntent.putExtra("uri", imagesPicker.get(0).getPath());
                        blurIntent.putExtra("save", true);
                        startActivityForResult(blurIntent, 12);
                    } else {
                        // With no flag set, this falls back to the same editor launch as gallery
                        // mode.
                        Intent editIntent = new Intent(this, NewEditImageActivity.class);
                        editIntent.putExtra("uri", imagesPicker.get(0).getPath());
                        editIntent.putExtra("position", String.valueOf(0));
                        startActivityForResult(editIntent, 1);
                    }

                }
            }
            // Cleared after every code-100 result, cancelled ones included, so the next pick
            // starts with no mode.
            isForAutoBlur=false;
            isForCutout=false;
            isForGallery=false;
        }
        switch (requestCode) {
            case 11:
                System.out.println("steps : CAPTURE_REQ");
                // The editor gets the path of the file chosen before launch, not anything read
                // from the returned intent; data is only used for a log line.
                if (resultCode == RESULT_OK) {
                    System.out.println("steps : result ok");
                    Intent editIntent = new Intent(this, NewEditImageActivity.class);
                    editIntent.putExtra("uri", imgCapturedFile.getAbsolutePath());
                    editIntent.putExtra("position", "0");
                    startActivityForResult(editIntent, 1);
                    if (data != null) {

                        System.out.println("steps : not null->" + imgCapturedUri.toString());
                    }

                }
                break;
            default:
                break;
        }
    }

    public void startScanningFile() {
        // The background task fills a new list; the adapter keeps the shown one until the scan
        // is done.
        videoList = new ArrayList<>();
        scanRecentVideos();
    }


    private void scanRecentVideos() {
        // Scans the directory off the UI thread in doInBackground; onPostExecute then updates the
        // views on the UI thread.
        class ScanRecentVideosTask extends AsyncTask<Void, Void, Void> {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                thumbnailCount = 0;
                // This is the shared Movies folder on external storage, created if it is absent.
                String moviesPath = Environment.getExternalStorageDirectory().toString() + "/" + Environment.DIRECTORY_MOVIES;
                File dir = new File(moviesPath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // listFiles returns null when the path is not a readable directory, which is why
                // the null check comes first.
                movieFiles = dir.listFiles();
                if (movieFiles != null && movieFiles.length != 0) {
                    // Oldest first by date, so walking from the end visits the newest.
                    Arrays.sort(movieFiles, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));

                    // Newest entries first, stop after three thumbnails
                    for (int i = (movieFiles.length) - 1; i >= 0; i--) {
                        boolean isError = false;
                        // Only paths ending in lowercase ".mp4" count; other files are skipped and
                        // do not use up one of the three slots.
                        if (movieFiles[i].getAbsolutePath().endsWith(".mp4")) {
                            MyVideoData myVideoData = new MyVideoData();
                            myVideoData.setVideoPath(movieFiles[i].getAbsolutePath());
                            myVideoData.setVideoTitle(movieFiles[i].getName());
                            myVideoData.setFile(movieFiles[i]);
                            try {
                                // createVideoThumbnail returns null for a video it cannot read.
                                // createBitmap then throws NullPointerException, which marks the
                                // entry as an error so it is left out of the list.
                                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(movieFiles[i].getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND);
                                Matrix matrix = new Matrix();
                                // The matrix is the identity, so this copies the frame at its
                                // original size.
                                Bitmap thumbnail = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                                myVideoData.setImgBitmap(thumbnail);
                                thumbnailCount++;
                                isError = false;
                            } catch (NullPointerException npe) {
                                isError = true;
                            }

                            // The duration stays 0 when the retriever throws. A missing duration
                            // key becomes "0000", which parses to 0 ms.
                            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                            long millis = 0;
                            try {
                                retriever.setDataSource(MainActivityNew.this, Uri.fromFile(movieFiles[i]));
                                String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                                System.out.println("millis : " + time);
                                if (time == null)
                                    time = "0000";
                                millis = Long.parseLong(time);
                            } catch (RuntimeException rexx) {
                            } finally {
                                try {
                                    // release can declare IOException, so it is caught here and
                                    // any failure is ignored.
                                    retriever.release();
                                } catch (java.io.IOException rexx) {
                                }
                            }
                            // The duration is stored as text built by Utils.getMinSecFromMillis
                            // from the millisecond count.
                            myVideoData.setVideoDuration(Utils.getMinSecFromMillis(millis));
                            if (!isError)
                                videoList.add(myVideoData);
                            // Stops once three thumbnails exist. Take five .mp4 files, newest
                            // first, where the second one fails: the loop ends after the fourth
                            // newest, and the list holds the first, third and fourth.
                            if (thumbnailCount == 3) {
                                break;

                            }
                        }
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // thumbnailCount and videoList grow together, so a positive count means the list is
                // not empty.
                if (thumbnailCount > 0) {
                    // At least one video was found: this shows the row and View all and hides the
                    // empty-state prompt.
                    rvVideos.setVisibility(View.VISIBLE);
                    clAddVideoLayout.setVisibility(View.GONE);
                    tvViewAll.setVisibility(View.VISIBLE);
                    // This is the list the scan just filled, not a copy; the next scan makes its own.
                    List<MyVideoData> newVideoList = videoList;
                    // A new adapter is built on every scan rather than updating the old one, so
                    // the row always shows exactly this scan's entries.
                    myVideosAdapter = new MyVideosHorizontalAdapter(MainActivityNew.this, MainActivityNew.this, newVideoList);
                    rvVideos.setAdapter(myVideosAdapter);
                    BannerAdds();
                } else {
                    // No thumbnail was made: this shows the add-video prompt and hides both the
                    // row and View all.
                    clAddVideoLayout.setVisibility(View.VISIBLE);
                    rvVideos.setVisibility(View.GONE);
                    tvViewAll.setVisibility(View.GONE);
                }
                super.onPostExecute(aVoid);
            }
        }

        // Each call creates a new task, since an AsyncTask instance can be executed only once.
        new ScanRecentVideosTask().execute();
    }

    private void BannerAdds() {
    }

    private void prepareAd() {
    }

    private void showInterstitial() {
    }
}
