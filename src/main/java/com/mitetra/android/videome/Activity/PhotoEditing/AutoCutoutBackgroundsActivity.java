/*
 * Loads the picture named by the "image" intent extra, trims its transparent edges and places it
 * as a floating image on a PhotoEditorView whose base starts as a white drawable. The user then
 * changes what sits behind it: a bitmap from one of the category lists, a solid colour from the
 * picker or the preset list, or a photo from the gallery. currentSelectedBitmap is the state these
 * paths share: onBackgroundClick and onActivityResult set it, and the blur seekbar reads it. The
 * done button saves the composed view as a PNG on external storage, adds it to the media scanner
 * and opens a share chooser for it.
 */
package com.mitetra.android.videome.Activity.PhotoEditing;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationAnalyzer;
import com.nguyenhoanglam.imagepicker.model.Image;
import com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePicker;
import com.mitetra.android.videome.Activity.BaseActivity;
import com.mitetra.android.videome.Adapter.BackgroundImagesAdapter;
import com.mitetra.android.videome.BaseApplication;
import com.mitetra.android.videome.R;
import com.mitetra.android.videome.Utils.ImageUtils;

import ja.burhanrashid52.photoeditor.OnPhotoEditorListener;
import ja.burhanrashid52.photoeditor.PhotoEditor;
import ja.burhanrashid52.photoeditor.PhotoEditorView;
import ja.burhanrashid52.photoeditor.SaveSettings;
import ja.burhanrashid52.photoeditor.ViewType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import top.defaults.colorpicker.ColorObserver;
import top.defaults.colorpicker.ColorPickerView;

public class AutoCutoutBackgroundsActivity extends BaseActivity implements OnPhotoEditorListener, BackgroundImagesAdapter.BackgroundSelectListner {
    boolean firstTimeAddFrame = true;
    PhotoEditor mPhotoEditor;
    /**
     * mainBitmap is the decoded input picture and is handed to the background adapter.
     * currentSelectedBitmap is the unblurred background that each blur pass starts from; it stays
     * null until a bitmap background or a gallery image is chosen.
     */
    Bitmap mainBitmap = null, currentSelectedBitmap = null;
    boolean isFromHome = false;
    float originalWidth = 0, originalHeight = 0;

    Bitmap tempCroppedBitmap = null, croppedBitmap = null;
    PhotoEditorView mPhotoEditorView;
    TextView ivClose;
    TextView ivDone;
    TextView tvGallery;
    RecyclerView rvIconList;
    SeekBar blurSeekbar;
    ImageView ivBlurButton, ivCloseColorpicker;
    ConstraintLayout constraintColorPicker;
    ColorPickerView colorPickerView;
    BackgroundImagesAdapter backgroundImagesAdapter;
    /**
     * Holds the last gallery pick, which is passed back to the picker as the preselected image and
     * replaced on each OK result.
     */
    ArrayList<Image> imagesPicker = new ArrayList<>();
    private MLImageSegmentationAnalyzer analyzer;
    /**
     * blurredBitmap holds the latest blur result shown in the source view; it is rebuilt from
     * currentSelectedBitmap on every seekbar change.
     */
    Bitmap blurredBitmap, foregroundBitmap;
    /**
     * Built in prepareView and subscribed to the picker only while the picker panel is open, so
     * colour changes are not applied while the panel is hidden.
     */
    ColorObserver colorObserver;

    @Override
    protected int setLayout() {
        return R.layout.activity_auto_cutout_backgrounds;
    }

    @Override
    protected void initComponents() {
        mPhotoEditorView = findViewById(R.id.photoEditorView);
        ivClose = findViewById(R.id.iv_cutout_cancel);
        ivDone = findViewById(R.id.iv_cutout_done);
        tvGallery = findViewById(R.id.tv_gallery);
        rvIconList = findViewById(R.id.rv_background);
        blurSeekbar = findViewById(R.id.blur_seekbar);
        ivBlurButton = findViewById(R.id.iv_blur_progress);
        colorPickerView = findViewById(R.id.colorPicker);
        ivCloseColorpicker = findViewById(R.id.iv_close_colorpicker);
        constraintColorPicker = findViewById(R.id.constraint_color_picker);
        // The editor wraps mPhotoEditorView and must exist before prepareView runs, because
        // handleImage adds the input bitmap through it.
        mPhotoEditor = new PhotoEditor.Builder(this, mPhotoEditorView)
                .setPinchTextScalable(true).build();
        mPhotoEditor.setOnPhotoEditorListener(this);

    }

    @Override
    protected void prepareView() {
        // Runs first so that mainBitmap is loaded before it is handed to the adapter below. If
        // decoding threw, the field is still null at that point.
        handleImage();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        rvIconList.setLayoutManager(layoutManager);
        String[] backIcon = getResources()
                .getStringArray(R.array.background_colors);
        backgroundImagesAdapter = new BackgroundImagesAdapter(this, backIcon, this, mainBitmap);
        // The adapter starts on the colour category, the same list, folder and icon mode the
        // multi-colours button restores later.
        backgroundImagesAdapter.setIconAsImage();
        backgroundImagesAdapter.setBackgroundFolder(getResources().getString(R.string.folder_colors));
        rvIconList.setAdapter(backgroundImagesAdapter);

        colorObserver = new ColorObserver() {
            @Override
            public void onColor(int color, boolean fromUser, boolean shouldPropagate) {
                // Only colours the user drags to are applied, so programmatic updates to the
                // picker do not repaint the background.
                if (fromUser) {
                    // A plain colour has no bitmap to blur, so the blur button and seekbar are
                    // hidden.
                    ivBlurButton.setVisibility(View.GONE);
                    blurSeekbar.setVisibility(View.GONE);
                    // The drawable is cleared first, otherwise the previous background image would
                    // cover the new colour.
                    mPhotoEditorView.getSource().setImageDrawable(null);
                    mPhotoEditorView.getSource().setBackgroundColor(color);
                    mPhotoEditorView.setBackgroundColor(color);
                }

            }
        };
    }

    @Override
    protected void setActionListener() {

        // Tapping the dimmed area around the picker closes it the same way as the close icon: both
        // hide the three views and unsubscribe the observer.
        constraintColorPicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorPickerView.setVisibility(View.GONE);
                ivCloseColorpicker.setVisibility(View.GONE);
                colorPickerView.unsubscribe(colorObserver);
                constraintColorPicker.setVisibility(View.GONE);
            }
        });
        blurSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The check ignores seekbar moves before any bitmap background exists, as is the
                // case after a colour was chosen.
                if (currentSelectedBitmap != null) {
                    // Each pass blurs the untouched currentSelectedBitmap with the new progress
                    // value, not the previous result. Moving from 10 to 5 therefore gives the
                    // level-5 blur, not a second blur laid on top.
                    blurredBitmap = ImageUtils.blur(AutoCutoutBackgroundsActivity.this, currentSelectedBitmap, progress);
                    mPhotoEditorView.getSource().setImageBitmap(blurredBitmap);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        ivBlurButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the seekbar: alpha 1.0 marks it open, and 0.5 marks it closed, the same
                // value the background handlers reset to.
                if (blurSeekbar.getVisibility() == View.GONE) {
                    ivBlurButton.setAlpha(1.0f);
                    blurSeekbar.setVisibility(View.VISIBLE);
                    // Both branches reset progress to 0. SeekBar calls onProgressChanged only when
                    // the value actually changes, so a nonzero blur is redrawn at level 0.
                    blurSeekbar.setProgress(0);
                } else {
                    ivBlurButton.setAlpha(0.5f);
                    blurSeekbar.setVisibility(View.GONE);
                    blurSeekbar.setProgress(0);
                }
            }
        });
        findViewById(R.id.iv_close_colorpicker).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorPickerView.setVisibility(View.GONE);
                ivCloseColorpicker.setVisibility(View.GONE);
                colorPickerView.unsubscribe(colorObserver);
                constraintColorPicker.setVisibility(View.GONE);
            }
        });
        findViewById(R.id.button_solid_colors).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Subscribing here pairs with the unsubscribe calls in both close handlers.
                colorPickerView.subscribe(colorObserver);
                colorPickerView.setVisibility(View.VISIBLE);
                ivCloseColorpicker.setVisibility(View.VISIBLE);
                constraintColorPicker.setVisibility(View.VISIBLE);
            }
        });

        findViewById(R.id.button_multi_colors).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each category button follows the same four steps: icon mode, the string-array
                // list, the asset folder name, then notifyDataSetChanged so the RecyclerView
                // rebinds with the new list.
                backgroundImagesAdapter.setIconAsImage();
                backgroundImagesAdapter.setIconList(getResources().getStringArray(R.array.background_colors));
                backgroundImagesAdapter.setBackgroundFolder(getResources().getString(R.string.folder_colors));
                backgroundImagesAdapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.button_new).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backgroundImagesAdapter.setIconAsImage();
                backgroundImagesAdapter.setIconList(getResources().getStringArray(R.array.background_new));
                backgroundImagesAdapter.setBackgroundFolder(getResources().getString(R.string.folder_new_back));
                backgroundImagesAdapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.button_3d).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backgroundImagesAdapter.setIconAsImage();
                backgroundImagesAdapter.setIconList(getResources().getStringArray(R.array.background_3d));
                backgroundImagesAdapter.setBackgroundFolder(getResources().getString(R.string.folder_three_d));
                backgroundImagesAdapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.button_cars).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backgroundImagesAdapter.setIconAsImage();
                backgroundImagesAdapter.setIconList(getResources().getStringArray(R.array.background_cars));
                backgroundImagesAdapter.setBackgroundFolder(getResources().getString(R.string.folder_cars));
                backgroundImagesAdapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.button_wooden).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backgroundImagesAdapter.setIconAsImage();
                backgroundImagesAdapter.setIconList(getResources().getStringArray(R.array.background_wooden));
                backgroundImagesAdapter.setBackgroundFolder(getResources().getString(R.string.folder_wooden));
                backgroundImagesAdapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.button_bday_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backgroundImagesAdapter.setIconAsImage();
                backgroundImagesAdapter.setIconList(getResources().getStringArray(R.array.background_bday_card));
                backgroundImagesAdapter.setBackgroundFolder(getResources().getString(R.string.folder_bday_card));
                backgroundImagesAdapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.button_other).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backgroundImagesAdapter.setIconAsImage();
                backgroundImagesAdapter.setIconList(getResources().getStringArray(R.array.background_other));
                backgroundImagesAdapter.setBackgroundFolder(getResources().getString(R.string.folder_others_back));
                backgroundImagesAdapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.iv_cutout_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel asks for confirmation instead of finishing directly, the same as the back
                // key.
                showExitDialog();
            }
        });
        findViewById(R.id.iv_cutout_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The loading state is cleared in every exit path below: permission refusal, save
                // failure, save success and IOException.
                showLoading();
                // Path is <external storage>/<app_name>/<app_name><millis>.png. For an app name
                // "X" saved at 1700000000000 ms, that gives X1700000000000.png, so each save gets
                // a new name. The folder is made when missing. If the file cannot be created, the
                // IOException branch hides the loading state and shows the message.
                final File file = new File(Environment.getExternalStorageDirectory()
                        + File.separator + getResources().getString(R.string.app_name) + File.separator
                        + getResources().getString(R.string.app_name) + System.currentTimeMillis() + ".png");
                try {
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                    // Clear-views drops editing handles from the output, and transparency keeps
                    // alpha in the saved PNG.
                    SaveSettings saveSettings = new SaveSettings.Builder()
                            .setClearViewsEnabled(true)
                            .setTransparencyEnabled(true)
                            .build();

                    // The check runs after the file has already been created. Without the
                    // permission the method stops with a message before the editor writes
                    // anything.
                    if (ActivityCompat.checkSelfPermission(AutoCutoutBackgroundsActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        hideLoading();
                        showSnackbar("Failed to save Image");
                        return;
                    }
                    mPhotoEditor.saveAsFile(file.getAbsolutePath(), saveSettings, new PhotoEditor.OnSaveListener() {
                        @Override
                        public void onSuccess(@NonNull String imagePath, PhotoEditorView pe) {
                            // Scans the saved file so it shows up in media apps, then passes the
                            // same path to the share flow.
                            ImageUtils.scanner(AutoCutoutBackgroundsActivity.this, imagePath);
                            hideLoading();
                            shareImage(imagePath);
                        }

                        @Override
                        public void onFailure(@NonNull Exception exception) {
                            hideLoading();
                            showSnackbar("Failed to save Image");
                        }
                    });

                } catch (IOException e) {
                    e.printStackTrace();
                    hideLoading();
                    showSnackbar(e.getMessage());
                }

            }
        });

        tvGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Single-image mode with request code 100. onActivityResult only handles that
                // code, so the two values must stay in step.
                ImagePicker.with(AutoCutoutBackgroundsActivity.this)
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
        });

    }

    /**
     * Builds a title-less custom dialog; the window background is made transparent so the layout's
     * own shape is what shows.
     */
    private void showExitDialog() {
        Dialog exitDialog = new Dialog(AutoCutoutBackgroundsActivity.this);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setContentView(R.layout.dialog_ask_exit);
        exitDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        exitDialog.findViewById(R.id.tv_exit_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
                // OK closes the dialog before finishing, so the dialog is dismissed while the
                // activity is still alive.
                AutoCutoutBackgroundsActivity.this.finish();
            }
        });
        exitDialog.findViewById(R.id.tv_exit_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
            }
        });
        exitDialog.show();
    }

    /**
     * Shares the saved file through a FileProvider content URI, using the authority string passed
     * here, rather than a file path.
     */
    public void shareImage(String savedPath) {
        android.content.Intent sendIntent = new android.content.Intent();
        sendIntent.setAction(android.content.Intent.ACTION_SEND);
        sendIntent.setType("image/*");
        sendIntent.putExtra(android.content.Intent.EXTRA_STREAM,
                FileProvider.getUriForFile(BaseApplication.getContext(), "com.mitetra.android.videome.provider", new File(savedPath)));
        // The text is app name, " - ", splash text, a newline and share text, with the share link
        // appended in the next call.
        String shareText = getResources().getString(R.string.app_name) + " - " + getResources().getString(R.string.splash_text) + "\n" + getResources().getString(R.string.share_text);
        sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareText + getResources().getString(R.string.share_link));
        // The read grant lets the receiving app open the content URI.
        sendIntent.addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // If no activity handles ACTION_SEND for images, a snackbar is shown instead of starting
        // the chooser.
        if (sendIntent.resolveActivity(getPackageManager()) != null)
            startActivity(android.content.Intent.createChooser(sendIntent, "Share to"));
        else {
            showSnackbar(getResources().getString(R.string.app_not_installed));
        }
    }

    private void handleImage() {
        // The extra holds a file path, which the next line decodes into a bitmap.
        String intentPath = getIntent().getExtras().getString("image");
        try {
            mainBitmap = ImageUtils.getBitmapFromFilepath(intentPath);
            // Cropping transparent margins makes the floating image's size match the visible
            // subject rather than the full canvas.
            Bitmap transparentBackBitmap = ImageUtils.CropBitmapTransparency(mainBitmap);
            mPhotoEditor.addFloatingImageWithDimension(transparentBackBitmap);
        } catch (Exception e) {
            showSnackbar("Non-editable image selected.");
        }
        // The white drawable is the starting background until the user picks something else.
        mPhotoEditorView.getSource().setImageDrawable(getResources().getDrawable(R.drawable.img_white_back));
        mPhotoEditorView.getSource().setScaleType(ImageView.ScaleType.CENTER_CROP);


    }

    @Override
    public void onBackPressed() {
        // Routes the back key to the same confirmation dialog as the cancel button.
        showExitDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result with no images closes the screen. Otherwise the blur controls reset the
        // same way as in onBackgroundClick.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            // The old list is emptied and then replaced by the picker's result list.
            imagesPicker.clear();
            imagesPicker = ImagePicker.getImages(data);
            Log.e("imagesPicker", "imagesPicker :" + imagesPicker);
            if (imagesPicker.size() == 0) {
                showSnackbar(getResources().getString(R.string.no_selected_image));
                finish();
            } else {
                blurSeekbar.setProgress(0);
                blurSeekbar.setVisibility(View.GONE);
                ivBlurButton.setAlpha(0.5f);
                ivBlurButton.setVisibility(View.VISIBLE);
                // The blur source is decoded from the file path, while the view itself shows the
                // picture through its URI. Blurring later swaps that view to the decoded bitmap.
                currentSelectedBitmap = ImageUtils.getBitmapFromFilepath(imagesPicker.get(0).getPath());
                mPhotoEditorView.getSource().setScaleType(ImageView.ScaleType.CENTER_CROP);
                mPhotoEditorView.getSource().setImageURI(imagesPicker.get(0).getUri());
            }
        }
    }

    /**
     * The editor listener callbacks for views and text below are left empty; this screen reacts to
     * none of those events.
     */
    @Override
    public void onAddViewListener(ViewType viewType, int numberOfAddedViews) {

    }

    @Override
    public void onRemoveViewListener(ViewType viewType, int numberOfAddedViews) {

    }

    @Override
    public void onStartViewChangeListener(ViewType viewType) {

    }

    @Override
    public void onStopViewChangeListener(ViewType viewType) {

    }

    @Override
    public void onEditTextChangeListener(View rootView, String text, int colorCode) {

    }

    @Override
    public void onBackgroundClick(Bitmap bitmap) {
        blurSeekbar.setProgress(0);
        blurSeekbar.setVisibility(View.GONE);
        ivBlurButton.setAlpha(0.5f);
        ivBlurButton.setVisibility(View.VISIBLE);
        currentSelectedBitmap = bitmap;
        // White is set on both views to wipe out any colour left from a previous colour choice,
        // behind areas the bitmap does not cover.
        mPhotoEditorView.getSource().setBackgroundColor(Color.WHITE);
        mPhotoEditorView.setBackgroundColor(Color.WHITE);
        // The drawable is cleared before the new bitmap is set, so the old background is dropped
        // first.
        mPhotoEditorView.getSource().setImageDrawable(null);
        mPhotoEditorView.getSource().setImageBitmap(bitmap);
    }

    @Override
    public void onBackgroundColorClick(String backgroundColor) {
        // As with the picker colour, the blur controls are hidden because no bitmap background
        // remains. currentSelectedBitmap is kept, but nothing calls the seekbar while it is
        // hidden.
        ivBlurButton.setVisibility(View.GONE);
        blurSeekbar.setVisibility(View.GONE);
        mPhotoEditorView.getSource().setImageDrawable(null);
        mPhotoEditorView.getSource().setBackgroundColor(Color.parseColor(backgroundColor));
        mPhotoEditorView.setBackgroundColor(Color.parseColor(backgroundColor));

    }

    /**
     * Returns a new ARGB_8888 bitmap where every pixel exactly equal to opaque black becomes fully
     * transparent; a null input returns null.
     */
    private Bitmap removeBlackColor(Bitmap original) {
        if (original == null) return null;
        int width = original.getWidth();
        int height = original.getHeight();
        int[] pixels = new int[width * height];
        // The stride equals the width, so rows are packed one after another and index i maps to
        // row i / width, column i % width.
        original.getPixels(pixels, 0, width * 1, 0, 0, width, height);

        for (int i = 0; i < width * height; i++) {
            // Only an exact match counts: 0xFF000000 becomes 0x00000000, while a near-black
            // 0xFF010101 or a half-transparent black such as 0x80000000 stays as it is.
            if (pixels[i] == Color.BLACK) {
                pixels[i] = Color.TRANSPARENT;
            }
        }

        // The output is always a fresh ARGB_8888 bitmap whatever the input config, and the
        // original is left unchanged.
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }


}
