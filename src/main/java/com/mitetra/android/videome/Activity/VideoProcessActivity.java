/*
 * Runs the slideshow editor: it gets storage permission, copies a bundled song to the public
 * Movies folder for use as default music, and opens a multi-image picker. Picked images appear as
 * a drag-and-drop grid of thumbnails where each can be deleted or edited. Next sends their paths
 * and a per-image duration to DemoPresenter, which plays the result in the GLTextureView.
 * Bottom-bar callbacks then open panels for transitions, filters, duration and music, or save the
 * video. imagesPicker and compressedImagesPicker are kept index-aligned, and the chosen duration
 * is mirrored into the PREF_DURATION preference.
 */
package com.mitetra.android.videome.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.hw.photomovie.PhotoMovieFactory;
import com.hw.photomovie.render.GLTextureView;
import com.hw.photomovie.util.AppResources;
import com.nguyenhoanglam.imagepicker.model.Image;
import com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePicker;
import com.mitetra.android.videome.Activity.PhotoEditing.NewEditImageActivity;
import com.mitetra.android.videome.R;
import com.mitetra.android.videome.Utils.ImageUtils;
import com.mitetra.android.videome.Utils.IronSourceBannerAds;
import com.mitetra.android.videome.Utils.Pref;
import com.mitetra.android.videome.dndgridview.DNDAdapter;
import com.mitetra.android.videome.dndgridview.DNDGridView;
import com.mitetra.android.videome.dndgridview.DNDViewHolder;
import com.mitetra.android.videome.widget.DemoPresenter;
import com.mitetra.android.videome.widget.FilterItem;
import com.mitetra.android.videome.widget.IDemoView;
import com.mitetra.android.videome.widget.MovieBottomView;
import com.mitetra.android.videome.widget.MovieFilterView;
import com.mitetra.android.videome.widget.MovieTransferView;
import com.mitetra.android.videome.widget.TransferItem;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import static android.os.Environment.DIRECTORY_MOVIES;

/**
 * Acts as the view for DemoPresenter (getGLView, setFilters, setTransfers, getActivity) and as the
 * callback target for the bottom menu bar, so the presenter and the bar call back into this
 * activity.
 */
public class VideoProcessActivity extends BaseActivity implements IDemoView, MovieBottomView.MovieBottomCallback, IronSourceBannerAds.AdvertiseCallback {
    ConstraintLayout linearBottomDurationLayout;
    private GLTextureView mGLTextureView;
    private View mSelectView;
    private ImageView mFloatAddView, mFloatAddViewBottom;
    private MovieBottomView mBottomView;
    private MovieFilterView mFilterView;
    private MovieTransferView mTransferView;
    private List<FilterItem> mFilters;
    private List<TransferItem> mTransfers;
    /**
     * Request code for the music chooser. onActivityResult matches it apart from 100, used by the
     * image picker, and 1, used by the image editor.
     */
    private static final int REQUEST_MUSIC = 234;
    /**
     * Created with the activity and attached in initComponents. It is detached in onDestroy, so
     * presenter calls are only meaningful between those two points.
     */
    private DemoPresenter mDemoPresenter = new DemoPresenter();
    ImageView ivBack, ivTransferDone;
    TextView tvBackText, tvDurFour, tvDurFourText, tvDurThree, tvDurThreeText, tvDurTwo, tvDurTwoText, tvDurOne, tvDurOneText;
    ConstraintLayout clViewimageList;
    DNDGridView rvImageList;
    DNDAdapter dndAdapter;
    TextView tvSelectedImageNext, tvNoImages;
    private ScheduledExecutorService scheduler;
    private LinearLayout toolbarUnderline;
    /**
     * isFirstTimeLoad lets onResume skip the delayed banner call on the first resume and run it on
     * later ones. isFirstTimeShowMsg is only initialised here.
     */
    boolean isFirstTimeLoad = true, isFirstTimeShowMsg = true;
    /**
     * Seconds shown per image as handed to the presenter. It starts at 1 and is recomputed from
     * the image count on Next and on each duration button.
     */
    double selectedDuration = 1;
    /**
     * Picked images in display order. It is replaced wholesale by the picker result and shrunk by
     * the grid's delete button.
     */
    ArrayList<Image> imagesPicker = new ArrayList<>();
    /**
     * Thumbnails for imagesPicker at the same indexes. Delete removes the same index from both
     * lists, and edit replaces the same index in both, so the grid can read either list by
     * position.
     */
    ArrayList<Bitmap> compressedImagesPicker = new ArrayList<>();
    /**
     * Updated from the presenter only when Done closes the duration panel. It starts as
     * HORIZONTAL_TRANS.
     */
    private PhotoMovieFactory.PhotoMovieType currentMovieType = PhotoMovieFactory.PhotoMovieType.HORIZONTAL_TRANS;
    static {
        // Runs once when the class loads, before any layout is inflated, so vector drawables
        // referenced from resources can load on older platforms.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
    @Override
    protected void onStart() {
        super.onStart();
        prepareAd();
        // The scheduler is created only once per instance. Its first run is 10 seconds after
        // start, and then it runs every 2 minutes until onDestroy shuts it down.
        if (scheduler == null) {
            scheduler = Executors.newSingleThreadScheduledExecutor();
            scheduler.scheduleAtFixedRate
                    (new Runnable() {
                        public void run() {

                            Log.i("hello", "world");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });

                        }
                    }, 10L, 2 * 60L, TimeUnit.SECONDS);
        }
    }

    /**
     * Set by the first back press and cleared by a handler 2 seconds later. A second press inside
     * that window really leaves the activity.
     */
    boolean doubleBackToExitPressedOnce = false;

    @Override
    protected void initComponents() {
        ivBack = findViewById(R.id.video_back);
        tvBackText = findViewById(R.id.tv_edit_img);
        mGLTextureView = findViewById(R.id.gl_texture);
        mBottomView = findViewById(R.id.movie_bottom_layout);
        mSelectView = findViewById(R.id.movie_add);
        mFloatAddView = findViewById(R.id.movie_add_float);
        mFloatAddViewBottom = findViewById(R.id.movie_add_float_bottom);
        rvImageList = findViewById(R.id.rv_img_list);
        clViewimageList = findViewById(R.id.cl_image_list_layout);
        tvSelectedImageNext = findViewById(R.id.tv_list_next);
        tvNoImages = findViewById(R.id.tv_no_images);
        toolbarUnderline = findViewById(R.id.toolbar_underline);
        ivTransferDone = findViewById(R.id.iv_transfer_done);
        linearBottomDurationLayout = findViewById(R.id.linear_movie_bottom_duration_layout);
        tvDurFour = findViewById(R.id.movie_duration_four);
        tvDurFourText = findViewById(R.id.movie_duration_four_txt);
        tvDurThree = findViewById(R.id.movie_duration_three);
        tvDurThreeText = findViewById(R.id.movie_duration_three_txt);
        tvDurTwo = findViewById(R.id.movie_duration_two);
        tvDurTwoText = findViewById(R.id.movie_duration_two_txt);
        tvDurOne = findViewById(R.id.movie_duration_one);
        tvDurOneText = findViewById(R.id.movie_duration_one_txt);
        // The presenter is attached after all views are bound, so any callbacks it makes through
        // getGLView or setFilters find the fields already set. The bottom bar then routes its
        // clicks to the on...Click methods below.
        mDemoPresenter.attachView(this);
        mBottomView.setCallback(this);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_video_process;
    }
    Uri selectedMusicUri;
    @Override
    protected void prepareView() {
        // Default music is the bundled raw resource addressed through an android.resource URI. It
        // stays in use whenever no file copy of the song can be found.
        selectedMusicUri  = Uri.parse("android.resource://" + getPackageName() + "/raw/song1");
        // Both storage permissions must already be granted to go on here. Otherwise they are
        // requested with code 2, and onRequestPermissionsResult repeats this same setup once the
        // user grants them.
        if (!checkStoragePermission()) {
            String[] perms = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            ActivityCompat.requestPermissions(VideoProcessActivity.this, perms, 2);
        } else {
            // From SDK 29 on, the song is copied until a copy succeeds, guarded by
            // PREF_FIRST_TIME_STORE_SONG. Below 29 it is copied on every call. If building the file
            // URI throws or the file is not there, the raw resource URI is used instead.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                if (Pref.getValue(this, "PREF_FIRST_TIME_STORE_SONG", "y").equals("y")) {
                    if (copySongToMovies(R.raw.song1))
                        Pref.setValue(VideoProcessActivity.this, "PREF_FIRST_TIME_STORE_SONG", "n");

                }
                try {
                    File moviesDir = Environment.getExternalStoragePublicDirectory(DIRECTORY_MOVIES);
                    File songFile = new File(moviesDir, "song1.mp3");
                    String songPath = songFile.getPath();
                    System.out.println("getDirectoryPath : " + songPath);
                    if (songFile.isFile())
                        selectedMusicUri = Uri.parse("file://" + songPath);
                }catch (Exception e) {
                    selectedMusicUri  = Uri.parse("android.resource://" + getPackageName() + "/raw/song1");
                }
            }else
                {
                    copySongToMovies(R.raw.song1);
                    File moviesDir = Environment.getExternalStoragePublicDirectory(DIRECTORY_MOVIES);
                    File songFile = new File(moviesDir, "song1.mp3");
                    String songPath = songFile.getPath();
                    System.out.println("getDirectoryPath : " + songPath);
                    if (songFile.isFile())
                        selectedMusicUri = Uri.parse("file://" + songPath);
                }
                // Stores the starting duration (1 unless changed) and marks the first duration
                // window as active before the picker opens.
                Pref.setValue(this, "PREF_DURATION", String.valueOf(selectedDuration));
                Pref.setValue(this, "PREF_WINDOWS_DURATION", "1");
                requestPhotos();
        }
    }

    @Override
    protected void setActionListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns from the preview to the image list. The preview is paused, the grid is
                // rebuilt from the current lists, and the floating add button swaps for the bottom
                // one while the back controls hide.
                mDemoPresenter.onPause();

                clViewimageList.setVisibility(View.VISIBLE);
                mFloatAddView.setVisibility(View.GONE);
                mFloatAddViewBottom.setVisibility(View.VISIBLE);
                requestViewSelectedImages();
                tvBackText.setVisibility(View.GONE);
                ivBack.setVisibility(View.GONE);
            }
        });
        tvBackText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDemoPresenter.onPause();

                clViewimageList.setVisibility(View.VISIBLE);
                mFloatAddView.setVisibility(View.GONE);
                mFloatAddViewBottom.setVisibility(View.VISIBLE);
                requestViewSelectedImages();
                tvBackText.setVisibility(View.GONE);
                ivBack.setVisibility(View.GONE);
            }
        });
        // Done only acts while the duration panel is open. It swaps that panel back for the bottom
        // bar and records the presenter's current movie type.
        ivTransferDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (linearBottomDurationLayout.getVisibility() == View.VISIBLE) {
                    linearBottomDurationLayout.setVisibility(View.GONE);
                    mBottomView.setVisibility(View.VISIBLE);
                    currentMovieType = mDemoPresenter.getMovieType();
                    ivTransferDone.setVisibility(View.GONE);
                    tvBackText.setVisibility(View.VISIBLE);
                    ivBack.setVisibility(View.VISIBLE);
                }
            }
        });
        // Shared by the three add-photo buttons. It first closes an open duration panel so the
        // bottom bar is back when the picker returns.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if (linearBottomDurationLayout.getVisibility() == View.VISIBLE) {
                    linearBottomDurationLayout.setVisibility(View.GONE);
                    ivTransferDone.setVisibility(View.GONE);
                  mBottomView.setVisibility(View.VISIBLE);
                  ivBack.setVisibility(View.VISIBLE);
                  tvBackText.setVisibility(View.VISIBLE);
                }
                // Only the floating add button, shown while a preview exists, pauses playback
                // before the picker opens.
                if (v.getId() == R.id.movie_add_float) {
                    mDemoPresenter.onPause();
                }

                // The picker is opened with the current images preselected, so adding photos edits
                // the existing selection rather than starting over.
                requestPhotos();
            }
        };
        mSelectView.setOnClickListener(listener);
        mFloatAddView.setOnClickListener(listener);
        mFloatAddViewBottom.setOnClickListener(listener);
        tvSelectedImageNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Next always hides the image list, but with zero images nothing else happens and
                // the preview is left as it was.
                clViewimageList.setVisibility(View.GONE);
                if (imagesPicker.size() > 0) {
                    tvBackText.setVisibility(View.VISIBLE);
                    ivBack.setVisibility(View.VISIBLE);
                    // Paths are collected in grid order, so the presenter shows images in the
                    // order the user arranged them.
                    ArrayList<String> paths = new ArrayList<>();
                    for (int i = 0; i < imagesPicker.size(); i++) {
                        paths.add(imagesPicker.get(i).getPath());
                    }

                    // A single image is sent twice so the presenter always gets at least two
                    // paths. Its duration of 7.5 matches the two-image case: 7.5 × 2 = 15.
                    if (imagesPicker.size() == 1) {
                        paths.add(imagesPicker.get(0).getPath());
                        selectedDuration = 7.5;
                        Pref.setValue(VideoProcessActivity.this, "PREF_DURATION", "7.5");
                    } else if (imagesPicker.size() > 1 && imagesPicker.size() < 16) {
                        switch (imagesPicker.size()) {
                            case 2:
                                selectedDuration = 7.5;
                                break;
                            case 3:
                                selectedDuration = 5;
                                break;
                            case 4:
                                selectedDuration = 3.75;
                                break;
                            case 5:
                                selectedDuration = 3;
                                break;
                            case 6:
                                selectedDuration = 2.5;
                                break;
                            case 7:
                                selectedDuration = 2.14;
                                break;
                            case 8:
                                selectedDuration = 1.85;
                                break;
                            case 9:
                                selectedDuration = 1.6;
                                break;
                            case 10:
                                selectedDuration = 1.5;
                                break;
                            case 11:
                                selectedDuration = 1.36;
                                break;
                            case 12:
                                selectedDuration = 1.25;
                                break;
                            case 13:
                                selectedDuration = 1.15;
                                break;
                            case 14:
                                selectedDuration = .93;
                                break;
                            case 15:
                                selectedDuration = 1;
                                break;
                        }
                        Pref.setValue(VideoProcessActivity.this, "PREF_DURATION", String.valueOf(selectedDuration));
                    } else {
                        Pref.setValue(VideoProcessActivity.this, "PREF_DURATION", "1");
                        selectedDuration = 1;
                    }
                    // Photos go to the presenter before the music, so setMusic acts on the movie
                    // just built from these paths.
                    mDemoPresenter.onPhotoPick(paths, selectedDuration);
                    mDemoPresenter.setMusic(selectedMusicUri);
                    // Once photos are applied, mSelectView is hidden. From then on warnIfNoPhotos lets
                    // the bottom bar actions through.
                    mFloatAddView.setVisibility(View.VISIBLE);
                    mSelectView.setVisibility(View.GONE);
                    mFloatAddViewBottom.setVisibility(View.GONE);
                    mFloatAddView.setVisibility(View.VISIBLE);

                }
            }
        });

        // Selects the first duration window. It recomputes the per-image time from the current
        // count and rebuilds the preview without going through Next.
        tvDurOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedDuration = 1;
                Pref.setValue(VideoProcessActivity.this, "PREF_WINDOWS_DURATION", "1");
                // With 1 image the value is 7.5, the same as the two-image entry, because
                // processVideoWithDuration also sends the single path twice.
                if (imagesPicker.size() == 1) {
                    selectedDuration = 7.5;
                } else if (imagesPicker.size() > 1 && imagesPicker.size() < 16) {
                    switch (imagesPicker.size()) {
                        case 2:
                            selectedDuration = 7.5;
                            break;
                        case 3:
                            selectedDuration = 5;
                            break;
                        case 4:
                            selectedDuration = 3.75;
                            break;
                        case 5:
                            selectedDuration = 3;
                            break;
                        case 6:
                            selectedDuration = 2.5;
                            break;
                        case 7:
                            selectedDuration = 2.14;
                            break;
                        case 8:
                            selectedDuration = 1.85;
                            break;
                        case 9:
                            selectedDuration = 1.6;
                            break;
                        case 10:
                            selectedDuration = 1.5;
                            break;
                        case 11:
                            selectedDuration = 1.36;
                            break;
                        case 12:
                            selectedDuration = 1.25;
                            break;
                        case 13:
                            selectedDuration = 1.15;
                            break;
                        case 14:
                            selectedDuration = .93;
                            break;
                        case 15:
                            selectedDuration = 1;
                            break;
                    }
                    Pref.setValue(VideoProcessActivity.this, "PREF_DURATION", String.valueOf(selectedDuration));

                }
                // PREF_DURATION is written again after the branch so that the 1-image and 16-plus
                // cases also store their value. In the 16-plus case that value stays at the
                // window's base of 1.
                Pref.setValue(VideoProcessActivity.this, "PREF_DURATION", String.valueOf(selectedDuration));
                // The preview is rebuilt first and the highlight moved afterwards. Both happen
                // even with no images, though processVideoWithDuration then does nothing.
                processVideoWithDuration();
                changeSelectedViewColor(1);
            }
        });
        // Second window: each table entry is the first window's value times 2. For example, 8
        // images give 1.85 × 2 = 3.7, and 16 or more keep the base of 2.
        tvDurTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedDuration = 2;
                Pref.setValue(VideoProcessActivity.this, "PREF_WINDOWS_DURATION", "2");
                if (imagesPicker.size() == 1) {
                    selectedDuration = 15;
                } else if (imagesPicker.size() > 1 && imagesPicker.size() < 16) {
                    switch (imagesPicker.size()) {
                        case 2:
                            selectedDuration = 15;
                            break;
                        case 3:
                            selectedDuration = 10;
                            break;
                        case 4:
                            selectedDuration = 7.5;
                            break;
                        case 5:
                            selectedDuration = 6;
                            break;
                        case 6:
                            selectedDuration = 5;
                            break;
                        case 7:
                            selectedDuration = 4.28;
                            break;
                        case 8:
                            selectedDuration = 3.7;
                            break;
                        case 9:
                            selectedDuration = 3.2;
                            break;
                        case 10:
                            selectedDuration = 3;
                            break;
                        case 11:
                            selectedDuration = 2.72;
                            break;
                        case 12:
                            selectedDuration = 2.5;
                            break;
                        case 13:
                            selectedDuration = 2.3;
                            break;
                        case 14:
                            selectedDuration = 1.86;
                            break;
                        case 15:
                            selectedDuration = 2;
                            break;
                    }
                    Pref.setValue(VideoProcessActivity.this, "PREF_DURATION", String.valueOf(selectedDuration));
                }
                Pref.setValue(VideoProcessActivity.this, "PREF_DURATION", String.valueOf(selectedDuration));
                processVideoWithDuration();
                changeSelectedViewColor(2);
            }
        });
        // Third window: entries are the first window's values times 3, written as their double
        // products. For example, 8 images give 1.85 × 3, about 5.55, and 16 or more keep 3.
        tvDurThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedDuration = 3;
                Pref.setValue(VideoProcessActivity.this, "PREF_WINDOWS_DURATION", "3");
                if (imagesPicker.size() == 1) {
                    selectedDuration = 22.5;
                } else if (imagesPicker.size() > 1 && imagesPicker.size() < 16) {
                    switch (imagesPicker.size()) {
                        case 2:
                            selectedDuration = 22.5;
                            break;
                        case 3:
                            selectedDuration = 15;
                            break;
                        case 4:
                            selectedDuration = 11.25;
                            break;
                        case 5:
                            selectedDuration = 9;
                            break;
                        case 6:
                            selectedDuration = 7.5;
                            break;
                        case 7:
                            selectedDuration = 6.42;
                            break;
                        case 8:
                            selectedDuration = 5.550000000000001;
                            break;
                        case 9:
                            selectedDuration = 4.800000000000001;
                            break;
                        case 10:
                            selectedDuration = 4.5;
                            break;
                        case 11:
                            selectedDuration = 4.08;
                            break;
                        case 12:
                            selectedDuration = 3.75;
                            break;
                        case 13:
                            selectedDuration = 3.4499999999999997;
                            break;
                        case 14:
                            selectedDuration = 2.79;
                            break;
                        case 15:
                            selectedDuration = 3;
                            break;
                    }
                    Pref.setValue(VideoProcessActivity.this, "PREF_DURATION", String.valueOf(selectedDuration));
                }
                Pref.setValue(VideoProcessActivity.this, "PREF_DURATION", String.valueOf(selectedDuration));
                processVideoWithDuration();
                changeSelectedViewColor(3);
            }
        });
        // Fourth window: entries are the first window's values times 4. For example, 7 images give
        // 2.14 × 4 = 8.56, and 16 or more keep 4.
        tvDurFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedDuration = 4;
                Pref.setValue(VideoProcessActivity.this, "PREF_WINDOWS_DURATION", "4");
                if (imagesPicker.size() == 1) {
                    selectedDuration = 30;
                } else if (imagesPicker.size() > 1 && imagesPicker.size() < 16) {
                    switch (imagesPicker.size()) {
                        case 2:
                            selectedDuration = 30;
                            break;
                        case 3:
                            selectedDuration = 20;
                            break;
                        case 4:
                            selectedDuration = 15;
                            break;
                        case 5:
                            selectedDuration = 12;
                            break;
                        case 6:
                            selectedDuration = 10;
                            break;
                        case 7:
                            selectedDuration = 8.56;
                            break;
                        case 8:
                            selectedDuration = 7.4;
                            break;
                        case 9:
                            selectedDuration = 6.4;
                            break;
                        case 10:
                            selectedDuration = 6;
                            break;
                        case 11:
                            selectedDuration = 5.44;
                            break;
                        case 12:
                            selectedDuration = 5;
                            break;
                        case 13:
                            selectedDuration = 4.6;
                            break;
                        case 14:
                            selectedDuration = 3.72;
                            break;
                        case 15:
                            selectedDuration = 4;
                            break;
                    }
                    Pref.setValue(VideoProcessActivity.this, "PREF_DURATION", String.valueOf(selectedDuration));
                }
                Pref.setValue(VideoProcessActivity.this, "PREF_DURATION", String.valueOf(selectedDuration));
                processVideoWithDuration();
                changeSelectedViewColor(4);
            }
        });
    }

    /**
     * Resets all eight duration labels to white, then paints the chosen number-and-caption pair
     * orange. A value outside 1 to 4 leaves every label white.
     */
    private void changeSelectedViewColor(int selected) {
        tvDurFour.setTextColor(getResources().getColor(R.color.white));
        tvDurFourText.setTextColor(getResources().getColor(R.color.white));
        tvDurThree.setTextColor(getResources().getColor(R.color.white));
        tvDurThreeText.setTextColor(getResources().getColor(R.color.white));
        tvDurTwo.setTextColor(getResources().getColor(R.color.white));
        tvDurTwoText.setTextColor(getResources().getColor(R.color.white));
        tvDurOne.setTextColor(getResources().getColor(R.color.white));
        tvDurOneText.setTextColor(getResources().getColor(R.color.white));

        if (selected == 1) {
            tvDurOne.setTextColor(getResources().getColor(R.color.Orange));
            tvDurOneText.setTextColor(getResources().getColor(R.color.Orange));
        } else if (selected == 2) {
            tvDurTwo.setTextColor(getResources().getColor(R.color.Orange));
            tvDurTwoText.setTextColor(getResources().getColor(R.color.Orange));
        } else if (selected == 3) {
            tvDurThree.setTextColor(getResources().getColor(R.color.Orange));
            tvDurThreeText.setTextColor(getResources().getColor(R.color.Orange));
        } else if (selected == 4) {
            tvDurFour.setTextColor(getResources().getColor(R.color.Orange));
            tvDurFourText.setTextColor(getResources().getColor(R.color.Orange));
        }
    }

    /**
     * Rebuilds the movie from the current image order with selectedDuration through
     * onPhotoPickDuration instead of onPhotoPick. It does nothing when no images are selected.
     */
    private void processVideoWithDuration() {
        if (imagesPicker.size() > 0) {
            ArrayList<String> paths = new ArrayList<>();
            for (int i = 0; i < imagesPicker.size(); i++) {
                paths.add(imagesPicker.get(i).getPath());
                // This check can only be true on the single pass of a one-image list, so that
                // image's path is added a second time, as the Next handler does.
                if (imagesPicker.size() == 1) {
                    paths.add(imagesPicker.get(0).getPath());
                }
            }
            mDemoPresenter.onPhotoPickDuration(paths, selectedDuration);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // AppResources is set up before super.onCreate, so the photomovie library can read
        // resources during anything the base class runs while creating the activity.
        AppResources.getInstance().init(getResources());
        super.onCreate(savedInstanceState);
    }

    private void requestPhotos() {
        // Starts the multi-select picker with request code 100, which onActivityResult handles. It
        // allows at most 20 images and preselects imagesPicker.
        ImagePicker.with(this)
                .setFolderMode(true)
                .setFolderTitle("Album")
                .setDirectoryName("Image Picker")
                .setMultipleMode(true)
                .setShowNumberIndicator(true)
                .setMaxSize(20)
                .setLimitMessage("You can select up to 20 images")
                .setSelectedImages(imagesPicker)
                .setRequestCode(100)
                .setToolbarColor("#1a1c29")
                .setBackgroundColor("#1d202f")
                .start();
    }

    @Override
    public GLTextureView getGLView() {
        return mGLTextureView;
    }


    private boolean warnIfNoPhotos() {
        // mSelectView is hidden once Next has applied photos. While it is still visible there is
        // no movie yet, so the toast is shown and the caller aborts.
        if (mSelectView.getVisibility() == View.VISIBLE) {
            Toast.makeText(VideoProcessActivity.this, "please select photos", Toast.LENGTH_LONG).show();
            return true;
        }
        return false;
    }

    @Override
    public void onNextClick() {
        if (warnIfNoPhotos()) {
            return;
        }
        // Saving is left entirely to the presenter once a movie exists.
        mDemoPresenter.saveVideo();
    }

    @Override
    public void onMusicClick() {
        if (warnIfNoPhotos()) {
            return;
        }
        // ACTION_GET_CONTENT replaces the ACTION_PICK action set in the constructor, and the type
        // clears its images data. The MIME types allow audio or video to be chosen as music.
        Intent sIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        sIntent.setAction(Intent.ACTION_GET_CONTENT);
        sIntent.setType("*/*");
        String[] mimeTypes = {"audio/*", "video/*"};
        sIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        startActivityForResult(sIntent, REQUEST_MUSIC);
    }

    @Override
    public void onTransferClick() {
        if (warnIfNoPhotos()) {
            return;
        }
        // The transition panel is inflated from its ViewStub on the first click only. Later clicks
        // reuse mTransferView, which holds the list last passed to setTransfers and sends
        // selections straight to the presenter.
        if (mTransferView == null) {
            ViewStub transferViewStub = this.findViewById(R.id.movie_menu_transfer_stub);
            mTransferView = (MovieTransferView) transferViewStub.inflate();
            mTransferView.setVisibility(View.GONE);
            mTransferView.setItemList(mTransfers);
            // The panel is set to GONE before show() is called, so the first show starts from a
            // hidden state.
            mTransferView.setTransferCallback(mDemoPresenter);
        }
        // The bottom bar and back controls hide while the panel is up. dispatchTouchEvent or Done
        // brings them back.
        mBottomView.setVisibility(View.GONE);
        mTransferView.show();
        ivTransferDone.setVisibility(View.VISIBLE);
        tvBackText.setVisibility(View.GONE);
        ivBack.setVisibility(View.GONE);

    }

    @Override
    public void onFilterClick() {
        if (warnIfNoPhotos()) {
            return;
        }
        // The filter panel is lazily inflated the same way as the transition panel, using the list
        // last passed to setFilters. Unlike the transition case, the back controls are left
        // visible.
        if (mFilterView == null) {
            ViewStub mFilterViewStub = this.findViewById(R.id.movie_menu_filter_stub);
            mFilterView = (MovieFilterView) mFilterViewStub.inflate();
            mFilterView.setVisibility(View.GONE);
            mFilterView.setItemList(mFilters);
            mFilterView.setFilterCallback(mDemoPresenter);
        }
        mBottomView.setVisibility(View.GONE);
        mFilterView.show();
        // The Done icon shown here has a listener that only acts on the duration panel. The filter
        // panel itself is closed by a touch above it in dispatchTouchEvent.
        ivTransferDone.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDurationClick() {
        if (warnIfNoPhotos()) {
            return;
        }
        // Only opens the panel when it is hidden, so a repeated click while it is showing changes
        // nothing.
        if (linearBottomDurationLayout.getVisibility() == View.GONE) {
            linearBottomDurationLayout.setVisibility(View.VISIBLE);
            mBottomView.setVisibility(View.GONE);
            ivBack.setVisibility(View.GONE);
            tvBackText.setVisibility(View.GONE);
            // The close button listener is attached each time the duration layout opens. It swaps
            // the layout back to the bottom bar and, as Done does, brings back the back button.
            findViewById(R.id.iv_close_duration).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    linearBottomDurationLayout.setVisibility(View.GONE);
                    mBottomView.setVisibility(View.VISIBLE);
                    ivTransferDone.setVisibility(View.GONE);
                    tvBackText.setVisibility(View.VISIBLE);
                    ivBack.setVisibility(View.VISIBLE);
                }
            });
            // Done is shown as a second way to close the duration panel; its listener also stores
            // the movie type.
            ivTransferDone.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BannerAdds();
        // A music pick passes the chosen content URI to the presenter and resumes playback. The
        // URI is also kept in selectedMusicUri, so a later Next reuses it instead of the default
        // song.
        if (resultCode == RESULT_OK && requestCode == REQUEST_MUSIC) {
            selectedMusicUri = data.getData();
            System.out.println("selectedMusicUri : " + selectedMusicUri);
            mDemoPresenter.setMusic(data.getData());
            mDemoPresenter.onResume();
        } else if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    tvBackText.setVisibility(View.GONE);
                    ivBack.setVisibility(View.GONE);
                    // Both lists are cleared before thumbnails are rebuilt, so the compress task
                    // starts from an empty thumbnail list and its indexes line up with the new
                    // imagesPicker.
                    imagesPicker.clear();
                    compressedImagesPicker.clear();
                    // The field now refers to the list returned by the picker, not the one just
                    // cleared. Adapters built later must take it from the field.
                    imagesPicker = ImagePicker.getImages(data);

                    clViewimageList.setVisibility(View.VISIBLE);

                    // An empty pick hides Next and its underline at once. The grid itself is drawn
                    // only after compression finishes.
                    if (imagesPicker.size() == 0) {
                        tvSelectedImageNext.setVisibility(View.GONE);
                        toolbarUnderline.setVisibility(View.GONE);
                    }
                    mFloatAddView.setVisibility(View.GONE);
                    mFloatAddViewBottom.setVisibility(View.VISIBLE);
                    // Thumbnails are made off the UI thread. The grid is shown only in the task's
                    // onPostExecute, so it never reads a half-filled thumbnail list.
                    setCompressedImages();
                } else {
                    requestViewSelectedImages();
                }
            } else {
                // Backing out of the picker with nothing selected closes the activity, since there
                // is nothing to show. Otherwise the existing grid is redrawn.
                if (imagesPicker.size() == 0) {
                    finish();
                }
                requestViewSelectedImages();
            }
        } else if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // The editor result carries the position as a String, which must parse as an int
                // that is still a valid index. The path is replaced in place and a 250-pixel
                // thumbnail is rebuilt at that same index.
                int position = Integer.parseInt(data.getStringExtra("position"));
                String imagePath = data.getStringExtra("imagePath");
                imagesPicker.get(position).setPath(imagePath);
                imagesPicker.get(position).setUri(Uri.parse(imagePath));
                compressedImagesPicker.set(position, ImageUtils.getInstance().getResizedBitmap(VideoProcessActivity.this, imagePath, 250));
                dndAdapter.notifyDataSetChanged();
            }
        }
    }

    private void setCompressedImages() {
        // A local AsyncTask: a loading indicator on the UI thread, resizing in the background,
        // then the grid and a drag-and-drop hint back on the UI thread.
        class CompressImagesTask extends AsyncTask<Void, Void, Void> {
            @Override
            protected void onPreExecute() {
                showLoading();
            }

            @Override
            protected void onPostExecute(Void unused) {
                hideLoading();
                requestViewSelectedImages();
                showSnackbarLongDur(getResources().getString(R.string.drag_drop));
            }

            @Override
            protected Void doInBackground(Void... voids) {
                // Each image is resized to 400 and appended in order, so thumbnail i matches
                // imagesPicker.get(i). Edited images later use 250 instead.
                for (int i = 0; i < imagesPicker.size(); i++) {
                    compressedImagesPicker.add(ImageUtils.getInstance().getResizedBitmap(VideoProcessActivity.this, imagesPicker.get(i).getPath(), 400));
                }
                return null;
            }
        }
        // The task runs once per picker result. Nothing cancels it if the activity goes away.
        new CompressImagesTask().execute();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 2) {

            // Both requested permissions must be granted, matching checkStoragePermission. If they
            // are denied, nothing further happens and the picker never opens.
            if (grantResults.length > 0 && (grantResults[0]
                    == PackageManager.PERMISSION_GRANTED &&
                    grantResults[1] == PackageManager.PERMISSION_GRANTED)) {

                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                    if (Pref.getValue(this, "PREF_FIRST_TIME_STORE_SONG", "y").equals("y")) {
                        if (copySongToMovies(R.raw.song1))
                            Pref.setValue(VideoProcessActivity.this, "PREF_FIRST_TIME_STORE_SONG", "n");

                    }
                    try {
                        File moviesDir = Environment.getExternalStoragePublicDirectory(DIRECTORY_MOVIES);
                        File songFile = new File(moviesDir, "song1.mp3");
                        String songPath = songFile.getPath();
                        System.out.println("getDirectoryPath : " + songPath);
                        if (songFile.isFile())
                            selectedMusicUri = Uri.parse("file://" + songPath);
                    }catch (Exception e) {
                        selectedMusicUri  = Uri.parse("android.resource://" + getPackageName() + "/raw/song1");
                    }
                }else
                {
                    copySongToMovies(R.raw.song1);
                    File moviesDir = Environment.getExternalStoragePublicDirectory(DIRECTORY_MOVIES);
                    File songFile = new File(moviesDir, "song1.mp3");
                    String songPath = songFile.getPath();
                    System.out.println("getDirectoryPath : " + songPath);
                    if (songFile.isFile())
                        selectedMusicUri = Uri.parse("file://" + songPath);
                }
                System.out.println("selectedMusicUri : " + selectedMusicUri);
                // Unlike prepareView, this path does not reset PREF_WINDOWS_DURATION. It only
                // stores the current duration and opens the picker.
                Pref.setValue(this, "PREF_DURATION", String.valueOf(selectedDuration));
                requestPhotos();
            }
        }

    }

    private void requestViewSelectedImages() {
        // A fresh adapter is built on every call and bound to the current lists, so callers
        // rebuild the whole grid after any change to them.
        if (imagesPicker.size() > 0) {
            tvNoImages.setVisibility(View.GONE);
            tvSelectedImageNext.setVisibility(View.VISIBLE);
            toolbarUnderline.setVisibility(View.VISIBLE);
            dndAdapter = new DNDAdapter(this, R.layout.list_images) {
                {
                    // The instance initializer hands both parallel lists to the adapter as soon as
                    // it is constructed, before the grid asks for any views.
                    setCustomArray(imagesPicker, compressedImagesPicker);
                }

                @Override
                public View getView(final int position, View convertView, ViewGroup parent) {

                    final ViewHolder holder;
                    // Views are inflated only when there is nothing to recycle. Recycled views
                    // reuse their holder, but the listeners are set again each time, so they refer
                    // to the current position.
                    if (convertView == null) {
                        convertView = View.inflate(getContext(), R.layout.list_images, null);
                        holder = new ViewHolder(position);
                        holder.ivImage = convertView.findViewById(R.id.iv_img);
                        holder.tvDeleteImg = convertView.findViewById(R.id.tv_delete_img);
                        holder.tvEditImage = convertView.findViewById(R.id.tv_edit_img);
                        convertView.setTag(holder);
                    } else {
                        holder = (ViewHolder) convertView.getTag();
                    }

                    System.out.println("dragview scrolled");
                    // The thumbnail is read by position, which relies on compressedImagesPicker
                    // being filled and aligned with imagesPicker.
                    holder.ivImage.setImageBitmap(compressedImagesPicker.get(position));
                    holder.tvDeleteImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The same index is removed from both lists to keep them aligned, and
                            // the grid is rebuilt. Removing the last image shows the empty-state
                            // text.
                            imagesPicker.remove(position);
                            compressedImagesPicker.remove(position);
                            Log.e(getPackageName(), "list size : " + imagesPicker.size());
                            requestViewSelectedImages();

                        }
                    });
                    holder.tvEditImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Opens the editor with request code 1, passing the image path and the
                            // grid position as a String. onActivityResult parses that position
                            // back to know which entry to replace.
                            Intent intent = new Intent(VideoProcessActivity.this, NewEditImageActivity.class);
                            intent.putExtra("uri", imagesPicker.get(position).getPath());
                            intent.putExtra("position", String.valueOf(position));
                            startActivityForResult(intent, 1);
                        }
                    });

                    // Drag-and-drop is attached per row through DNDAdapter, with the row's current
                    // position.
                    setUpDragNDrop(position, convertView);

                    return convertView;
                }


            };
            rvImageList.setAdapter(dndAdapter);

        } else {
            // With no images the list layout stays on screen with the empty-state message, and
            // Next and its underline are hidden.
            clViewimageList.setVisibility(View.VISIBLE);
            tvNoImages.setVisibility(View.VISIBLE);
            tvSelectedImageNext.setVisibility(View.GONE);
            toolbarUnderline.setVisibility(View.GONE);

        }

    }

    /**
     * Row holder for the grid. The position given to DNDViewHolder comes from the first getView
     * call that inflated the row.
     */
    class ViewHolder extends DNDViewHolder {
        ImageView ivImage;
        TextView tvDeleteImg, tvEditImage;
        Object data;
        public ViewHolder(int position) {
            super(position);
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is checked. A tap above an open filter or transition panel closes it
        // and is consumed, so it does not reach the views underneath.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (mFilterView != null && mFilterView.getVisibility() == View.VISIBLE) {
                // Closing the filter panel brings back the bottom bar and hides Done. The back
                // controls, which onFilterClick left visible, are not touched.
                if (!checkInArea(mFilterView, event)) {
                    mFilterView.hide();
                    mBottomView.setVisibility(View.VISIBLE);
                    ivTransferDone.setVisibility(View.GONE);
                    return true;
                }
            }
            if (mTransferView != null && mTransferView.getVisibility() == View.VISIBLE) {
                // The transition panel hid the back controls when it opened, so closing it
                // restores them along with the bottom bar.
                if (!checkInArea(mTransferView, event)) {
                    mTransferView.hide();
                    mBottomView.setVisibility(View.VISIBLE);
                    ivTransferDone.setVisibility(View.GONE);
                    ivBack.setVisibility(View.VISIBLE);
                    tvBackText.setVisibility(View.VISIBLE);
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Treats a touch as inside the panel when its raw Y lies below the panel's top edge in the
     * window. X and the panel's bottom edge are not checked.
     */
    private boolean checkInArea(View view, MotionEvent event) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return event.getRawY() > location[1];
    }

    @Override
    public void setFilters(List<FilterItem> items) {
        // Stores the list for lazy use. It must be set before the first filter click inflates the
        // panel, because setItemList takes it then.
        mFilters = items;
    }

    @Override
    public void setTransfers(List<TransferItem> items) {
        mTransfers = items;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the presenter before the GL surface, matching onResume, which resumes the surface
        // first.
        mDemoPresenter.onPause();
        mGLTextureView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The scheduler exists only after onStart, hence the null check. shutdownNow stops its
        // repeating task before the presenter is detached.
        if (scheduler != null)
            scheduler.shutdownNow();
        mDemoPresenter.detachView();
    }

    @Override
    protected void onResume() {
        // Skipped on the first resume. Later resumes post the banner call 1 second later on the
        // main thread.
        if (!isFirstTimeLoad)
            try {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BannerAdds();
                    }
                }, 1000);
            } catch (Exception e) {
            }

        super.onResume();
        mGLTextureView.onResume();
        try {
            // Playback resumes only while the image list is hidden, so returning to the app on the
            // list screen does not restart the preview behind it. Exceptions here are swallowed.
            if (clViewimageList.getVisibility() != View.VISIBLE) {
                mDemoPresenter.onResume();

            }
        } catch (Exception e) {
        }
        // Cleared at the end, so only the very first onResume skips the banner call.
        isFirstTimeLoad = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // A second press while the flag is still set falls through to the normal back behaviour
        // and ends this activity.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        showSnackbar(getResources().getString(R.string.back_press));

        // Clears the flag after 2000 ms, so the two presses must fall within 2 seconds of each
        // other.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    @Override
    public Activity getActivity() {
        // Gives the presenter this activity as a plain Activity through IDemoView.
        return VideoProcessActivity.this;
    }

    private void BannerAdds() {
    }


    private void prepareAd() {
    }

    private void showInterstitial() {
    }

    @Override
    public void onAdsFail() {
    }

    // Copies the given raw resource to Movies/song1.mp3; false when it could not be written
    private boolean copySongToMovies(int sourceId) {
        // The public Movies folder is created if it is missing, so the output file's parent exists
        // before writing.
        File path = Environment.getExternalStoragePublicDirectory(DIRECTORY_MOVIES);
        if (!path.exists()) {
            path.mkdirs();
        }

        // The copy always goes to song1.mp3, the same name prepareView and
        // onRequestPermissionsResult check with isFile, and any existing copy is overwritten.
        File file = new File(path.getAbsolutePath(), "song1.mp3");
        System.out.println("new file path : " + file.getAbsolutePath());

        String mTargetPath = file.getPath();
        try {
            InputStream source;
            FileOutputStream target = null;
            try {
                source = getResources().openRawResource(sourceId);
                try {
                    // If the target cannot be opened, target stays null. The write or close then
                    // throws NullPointerException, which only the outermost catch handles, so the
                    // method returns false.
                    target = new FileOutputStream(mTargetPath);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                byte[] buffer = new byte[1024];
                int length;
                try {
                    try {
                        // Copies in 1024-byte chunks until read returns 0 or -1. A read or write
                        // IOException returns false, but the finally block still runs first.
                        while ((length = source.read(buffer)) > 0) {
                            target.write(buffer, 0, length);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        return false;
                    }
                } finally {
                    // Both streams are closed on success and on failure. An IOException from
                    // closing is caught below and also yields false.
                    source.close();
                    target.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            // Reached only when the copy loop and both closes finished without an exception.
            return true;
        } catch (Exception e) {
            return false;
        }
    }



    private boolean checkStoragePermission() {
        // Both checks use the application context. Each permission is checked separately so that
        // either one missing counts as not granted.
        int permissionCheckStorage = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionCheckRead = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        if (permissionCheckStorage != PackageManager.PERMISSION_GRANTED || permissionCheckRead != PackageManager.PERMISSION_GRANTED) {
            return false;
        } else {
            return true;
        }
    }
}
