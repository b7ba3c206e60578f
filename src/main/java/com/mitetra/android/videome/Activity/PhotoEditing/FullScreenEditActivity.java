/*
 * Lets the user pick one photo from the gallery. It shows that photo on a gradient background
 * built from two of its pixels, and layers stickers, freehand paint and styled text over it
 * through a PhotoEditor. The base-class hooks look up views, build the editor, open the picker and
 * wire the click handlers. The picker result returns through onActivityResult with request code
 * 100 and feeds requestViewSelectedImages. Saving, sharing and the story share each write the
 * edited canvas to a fresh PNG under external storage, then share it, open NewEditImageActivity or
 * just report success. The editor, the sticker sheet and the two selection flags are shared by all
 * these paths.
 */
package com.mitetra.android.videome.Activity.PhotoEditing;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.nguyenhoanglam.imagepicker.model.Image;
import com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePicker;
import com.mitetra.android.videome.Activity.BaseActivity;
import com.mitetra.android.videome.BaseApplication;
import com.mitetra.android.videome.R;
import com.mitetra.android.videome.Utils.ImageUtils;
import com.mitetra.android.videome.Utils.OnSwipeTouchListener;
import com.mitetra.android.videome.photoeditor.ImageArrays.StickersArray;
import com.mitetra.android.videome.photoeditor.StickerBSFragmentNew;
import com.mitetra.android.videome.photoeditor.TextEditorDialogFragment;

import ja.burhanrashid52.photoeditor.OnPhotoEditorListener;
import ja.burhanrashid52.photoeditor.PhotoEditor;
import ja.burhanrashid52.photoeditor.PhotoEditorView;
import ja.burhanrashid52.photoeditor.SaveSettings;
import ja.burhanrashid52.photoeditor.TextStyleBuilder;
import ja.burhanrashid52.photoeditor.ViewType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class FullScreenEditActivity extends BaseActivity implements OnPhotoEditorListener, StickerBSFragmentNew.StickerListener, OnSwipeTouchListener.OnSwipeListener {

    /**
     * Same object as this, kept so the anonymous listeners can pass the activity to
     * TextEditorDialogFragment.show.
     */
    AppCompatActivity appCompatActivity;
    /**
     * Created in setActionListener with mPhotoEditorView and this activity as the callback target;
     * of the four swipe callbacks only swipeTop acts.
     */
    OnSwipeTouchListener onSwipeTouchListener;
    ImageView ivCancel, ivDownload, ivStickers, ivPaint, ivText, ivGallery, ivDonePaint, ivUndoPaint;
    Button btnShare;
    /**
     * Built in initComponents; every tool, undo and save call goes through it, so it must exist
     * before any handler from setActionListener fires.
     */
    PhotoEditor mPhotoEditor;
    CardView cardImageStory;
    private PhotoEditorView mPhotoEditorView;
    /**
     * Created once in prepareView and reused on every open; showBottomSheetDialogFragment refuses
     * to show it while it is already added.
     */
    private StickerBSFragmentNew mStickerBSFragment;
    ConstraintLayout clToolsLayout, clPaintTool;
    /**
     * Selection passed to and returned from the picker; it is cleared before each pick so nothing
     * is preselected, and with single mode only index 0 is read.
     */
    ArrayList<Image> imagesPicker = new ArrayList<>();
    /**
     * isPhotoSelectedBefore decides whether cancelling the picker closes the screen;
     * firstTimeGradientSet lets only the first picked photo become the gradient background.
     */
    boolean isPhotoSelectedBefore = false, firstTimeGradientSet = true;

    @Override
    protected int setLayout() {
        return R.layout.activity_fullscreen_edit;
    }

    @Override
    protected void initComponents() {
        // Views are looked up and the editor is built here; setScaledImage only registers a
        // listener and does its resizing after the first layout pass, when measured sizes are
        // known.
        appCompatActivity = this;

        ivCancel = findViewById(R.id.iv_close_fullscreen);
        ivDownload = findViewById(R.id.iv_download);
        ivStickers = findViewById(R.id.iv_stickers);
        ivPaint = findViewById(R.id.iv_paint);
        ivText = findViewById(R.id.iv_text);
        cardImageStory = findViewById(R.id.iv_circle_card);
        btnShare = findViewById(R.id.btn_share_image);

        mPhotoEditorView = findViewById(R.id.photoEditorView);

        clToolsLayout = findViewById(R.id.cl_tools);
        ivGallery = findViewById(R.id.iv_gallery);

        ivDonePaint = findViewById(R.id.iv_done_paint);
        ivUndoPaint = findViewById(R.id.iv_undo_paint);

        clPaintTool = findViewById(R.id.cl_paint_tool);

        setScaledImage();

        // Crop rather than fit, so the background fills the source view once it has been resized
        // to the editor's size.
        mPhotoEditorView.getSource().setScaleType(ImageView.ScaleType.CENTER_CROP);

        mPhotoEditor = new PhotoEditor.Builder(this, mPhotoEditorView)
                .setPinchTextScalable(true) // set flag to make text scalable when pinch
                .build(); // build photo editor sdk

        mPhotoEditor.setOnPhotoEditorListener(this);
    }

    /**
     * Before layout the measured width and height are zero, so the source image view is sized to
     * match mPhotoEditorView only inside the global layout callback.
     */
    private void setScaledImage() {
        mPhotoEditorView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressWarnings("deprecation")
                    @SuppressLint("ObsoleteSdkInt")
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself on its first call so later layouts do not
                        // reset the size; the branch picks the removal method available on the
                        // running SDK.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            mPhotoEditorView.getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(this);
                        } else {
                            mPhotoEditorView.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                        }
                        mPhotoEditorView.getSource().setLayoutParams(
                                new RelativeLayout.LayoutParams(
                                        mPhotoEditorView
                                                .getMeasuredWidth(), mPhotoEditorView
                                        .getMeasuredHeight()));
                    }
                });
    }

    @Override
    protected void prepareView() {
        // The picker opens as soon as the view is prepared, and the sticker sheet gets the full
        // sticker list with this activity as its click target.
        requestPhotos();
        mStickerBSFragment = new StickerBSFragmentNew();
        mStickerBSFragment.setStickerList(StickersArray.stickerAll);
        mStickerBSFragment.setStickerListener(this);
    }

    private void requestPhotos() {

        // Clearing first means the picker opens with nothing preselected; request code 100 must
        // match the check in onActivityResult.
        imagesPicker.clear();

        ImagePicker.with(this)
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

    @Override
    protected void setActionListener() {

        // The handlers below use views and mPhotoEditor from initComponents and mStickerBSFragment
        // from prepareView, so both must have run first.
        onSwipeTouchListener = new OnSwipeTouchListener(this, mPhotoEditorView, this);

        // Leaves paint mode by mirroring ivPaint's handler: the main tools come back, brush
        // drawing is switched off and the paint tools are hidden.
        ivDonePaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clToolsLayout.setVisibility(View.VISIBLE);
                mPhotoEditor.setBrushDrawingMode(false);
                clPaintTool.setVisibility(View.GONE);
            }
        });

        ivUndoPaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPhotoEditor.undo(mPhotoEditorView);
            }
        });

        // Picking again adds the new photo as a floating image; the background stays from the
        // first pick because firstTimeGradientSet is already false.
        ivGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPhotos();
            }
        });

        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Enters paint mode by hiding the main tools and showing the paint tools; ivDonePaint's
        // handler is what restores them.
        ivPaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                clToolsLayout.setVisibility(View.GONE);
                mPhotoEditor.setBrushDrawingMode(true);
                clPaintTool.setVisibility(View.VISIBLE);

            }
        });

        ivText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog's result arrives in onDone; color, font and size are gathered into
                // one TextStyleBuilder and the text is added to the editor with that style.
                TextEditorDialogFragment
                        .show(appCompatActivity)
                        .setOnTextEditorListener(new TextEditorDialogFragment.TextEditor() {
                            @Override
                            public void onDone(String inputText, int colorCode, Typeface typeface, float size) {

                                TextStyleBuilder textStyleBuilder = new TextStyleBuilder();
                                textStyleBuilder.withTextColor(colorCode);
                                textStyleBuilder.withTextFont(typeface);
                                textStyleBuilder.withTextSize(size);
                                mPhotoEditor.addText(inputText, textStyleBuilder);
                            }
                        });

            }
        });

        ivDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Asks before saving: both choices save the image, the edit choice then opens
                // NewEditImageActivity and the other stays here, and each dismisses the dialog
                // right after starting the save.
                final Dialog editDialog = new Dialog(FullScreenEditActivity.this);
                editDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                editDialog.setContentView(R.layout.dialog_ask_edit_image);
                editDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                editDialog.findViewById(R.id.tv_edit_dialog_edit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        saveImage(true);
                        editDialog.dismiss();
                    }
                });

                editDialog.findViewById(R.id.tv_edit_dialog_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        saveImage(false);
                        editDialog.dismiss();
                    }
                });

                editDialog.show();

            }
        });

        ivStickers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomSheetDialogFragment(mStickerBSFragment);
            }
        });

        // Same save steps as saveImage: loading is shown, a unique PNG path is built, and every
        // exit path (missing permission, IOException, save success or failure) hides the loading
        // again.
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showLoading();

                // The path is the external storage root, then the Movies directory, then the app
                // name with the current millisecond time appended without a separator, so each tap
                // names a new file.
                @SuppressLint("SdCardPath")
                File file = new File(Environment.getExternalStorageDirectory()
                        + File.separator + Environment.DIRECTORY_MOVIES + File.separator + getResources().getString(R.string.app_name) + System.currentTimeMillis() + ".png");
                try {
                    file.createNewFile();

                    SaveSettings saveSettings = new SaveSettings.Builder()
                            .setClearViewsEnabled(true)
                            .setTransparencyEnabled(true)
                            .build();

                    // Without write permission the save is abandoned before the editor is called,
                    // and the user only sees the failure snackbar.
                    if (ActivityCompat.checkSelfPermission(FullScreenEditActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        hideLoading();
                        showSnackbar("Failed to save Image");
                        return;
                    }
                    // The result arrives through the listener; sharing starts only in onSuccess,
                    // using the path passed back there.
                    mPhotoEditor.saveAsFile(file.getAbsolutePath(), saveSettings, new PhotoEditor.OnSaveListener() {
                        @Override
                        public void onSuccess(@NonNull String imagePath, PhotoEditorView photoEditorView) {

                            ImageUtils.scanner(FullScreenEditActivity.this, imagePath);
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

        // Same save steps as btnShare, but a successful save goes to shareToInstaStory instead of
        // the general chooser.
        cardImageStory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showLoading();

                @SuppressLint("SdCardPath")
                File file = new File(Environment.getExternalStorageDirectory()
                        + File.separator + Environment.DIRECTORY_MOVIES + File.separator + getResources().getString(R.string.app_name) + System.currentTimeMillis() + ".png");
                try {
                    file.createNewFile();

                    SaveSettings saveSettings = new SaveSettings.Builder()
                            .setClearViewsEnabled(true)
                            .setTransparencyEnabled(true)
                            .build();

                    if (ActivityCompat.checkSelfPermission(FullScreenEditActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        hideLoading();
                        showSnackbar("Failed to save Image");
                        return;
                    }
                    mPhotoEditor.saveAsFile(file.getAbsolutePath(), saveSettings, new PhotoEditor.OnSaveListener() {
                        @Override
                        public void onSuccess(@NonNull String imagePath, PhotoEditorView photoEditorView) {

                            ImageUtils.scanner(FullScreenEditActivity.this, imagePath);
                            hideLoading();
                            shareToInstaStory(imagePath);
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

    }

    public void detectFaces(Bitmap bitMap) {

    }

    /**
     * None of the editor's view callbacks below react to changes.
     */
    @Override
    public void onAddViewListener(ViewType viewType, int numberOfAddedViews) {

    }

    @Override
    public void onEditTextChangeListener(View rootView, String text, int colorCode) {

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

    /**
     * Writes the canvas to a new PNG and reports success. With isEditableNextScreen true it also
     * passes the saved path to NewEditImageActivity as the uri extra, with position as the string
     * "0", and closes this screen.
     */
    private void saveImage(boolean isEditableNextScreen) {

        showLoading();

        @SuppressLint("SdCardPath")
        File file = new File(Environment.getExternalStorageDirectory()
                + File.separator + Environment.DIRECTORY_MOVIES + File.separator + getResources().getString(R.string.app_name) + System.currentTimeMillis() + ".png");
        try {
            file.createNewFile();

            SaveSettings saveSettings = new SaveSettings.Builder()
                    .setClearViewsEnabled(true)
                    .setTransparencyEnabled(true)
                    .build();

            if (ActivityCompat.checkSelfPermission(FullScreenEditActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                hideLoading();
                showSnackbar("Failed to save Image");
                return;
            }
            mPhotoEditor.saveAsFile(file.getAbsolutePath(), saveSettings, new PhotoEditor.OnSaveListener() {
                @Override
                public void onSuccess(@NonNull String imagePath, PhotoEditorView photoEditorView) {

                    ImageUtils.scanner(FullScreenEditActivity.this, imagePath);
                    hideLoading();
                    showSnackbar("Image saved.");

                    if (isEditableNextScreen) {

                        Intent editIntent = new Intent(FullScreenEditActivity.this, NewEditImageActivity.class);
                        editIntent.putExtra("uri", imagePath);
                        editIntent.putExtra("position", "0");
                        startActivityForResult(editIntent, 1);
                        finish();
                    }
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

    private void showBottomSheetDialogFragment(BottomSheetDialogFragment fragment) {
        // Guards against a null fragment and against showing one that is already added, which
        // FragmentManager would reject if ivStickers or a top swipe fired twice.
        if (fragment == null || fragment.isAdded()) {
            return;
        }
        fragment.show(getSupportFragmentManager(), fragment.getTag());
    }

    @Override
    public void onStickerClick(Bitmap bitmap) {
        // Called by the sticker sheet; the chosen bitmap is added to the editor as a sticker.
        mPhotoEditor.addSticker(bitmap);
    }

    /**
     * Shares the saved file through the system chooser. FileProvider turns the path into a content
     * URI under the given authority, which must match a provider declared for the app, and the
     * read-grant flag lets the receiving app open it.
     */
    public void shareImage(String imagePath) {

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("image/*");

        Uri fileUri = FileProvider.getUriForFile(

                BaseApplication.getContext(),
                "com.mitetra.android.videome.provider",
                new File(imagePath));

        // Add the URI to the Intent.
        sharingIntent.putExtra(Intent.EXTRA_STREAM, fileUri);

        // The text is the app name, a dash, the splash text, a newline, the share text, then the
        // share link appended with no separator.
        String shareBody = getResources().getString(R.string.app_name) + " - " + getResources().getString(R.string.splash_text) + "\n" + getResources().getString(R.string.share_text);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody + getResources().getString(R.string.share_link));
        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // Checking for a handler first avoids ActivityNotFoundException; when none exists, the
        // not-installed message is shown instead.
        if (sharingIntent.resolveActivity(getPackageManager()) != null) {

            startActivity(Intent.createChooser(sharingIntent, "Share to"));

        } else {
            showSnackbar(getResources().getString(R.string.app_not_installed));

        }

    }

    /**
     * Sends the saved file straight to one fixed package instead of a chooser. grantUriPermission
     * gives that package read access explicitly, and any exception, including FileProvider
     * rejecting the path, shows the same not-installed message.
     */
    public void shareToInstaStory(String imagePath) {

        try {

            Intent intentShareInstagram = new Intent(Intent.ACTION_SEND);

            intentShareInstagram.setType("image/*");
            intentShareInstagram.setPackage("com.instagram.android");

            Uri fileUri = FileProvider.getUriForFile(

                    BaseApplication.getContext(),
                    "com.mitetra.android.videome.provider",
                    new File(imagePath));

            intentShareInstagram.putExtra(Intent.EXTRA_STREAM, fileUri);
            intentShareInstagram.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            grantUriPermission("com.instagram.android", fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);

            if (intentShareInstagram.resolveActivity(getPackageManager()) != null) {

                startActivity(intentShareInstagram);

            } else {
                showSnackbar(getResources().getString(R.string.app_not_installed));
            }

        } catch (Exception e) {
            showSnackbar(getResources().getString(R.string.app_not_installed));
        }
    }

    /**
     * Only request code 100 is handled. An OK result with data records the pick and shows it,
     * while null data is ignored. Any other result closes the screen only if no photo was ever
     * picked, so the first launch never leaves an empty editor.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {

                if (data != null) {

                    isPhotoSelectedBefore = true;

                    imagesPicker.clear();
                    imagesPicker = ImagePicker.getImages(data);
                    requestViewSelectedImages();
                }

            } else {

                if (!isPhotoSelectedBefore) {
                    finish();
                }
            }
        }

    }

    /**
     * Reads the one picked image, samples two pixels for the gradient and passes them to
     * ImageUtils.addGradient with the bottom color first.
     */
    private void requestViewSelectedImages() {

        Bitmap bitmap = ImageUtils.getBitmapFromFilepath(imagesPicker.get(0).getPath());

        // Integer percentages of the size: for a 1000x800 bitmap, topColor is read at (0, 400),
        // halfway down the left edge, and bottomColor at (250, 780), a quarter across and 20
        // pixels above the bottom.
        int percentHeight = (50 * bitmap.getHeight()) / 100;
        int topColor = bitmap.getPixel(0, percentHeight);
        int percentWidth = (25 * bitmap.getWidth()) / 100;
        int bottomColor = bitmap.getPixel(percentWidth, bitmap.getHeight() - 20);

        Bitmap resultBitmap = ImageUtils.addGradient(bitmap, bottomColor, topColor);

        // Only the first pick sets the gradient background; every pick, including the first, is
        // also added on top as a floating image.
        if (firstTimeGradientSet) {
            firstTimeGradientSet = false;
            mPhotoEditorView.getSource().setImageBitmap(resultBitmap);
        }

        mPhotoEditor.addFloatingImage(bitmap);
    }

    /**
     * Swiping up opens the sticker sheet, the same as ivStickers; the other three directions do
     * nothing.
     */
    @Override
    public void swipeTop() {
        showBottomSheetDialogFragment(mStickerBSFragment);
    }

    @Override
    public void swipeRight() {

    }

    @Override
    public void swipeLeft() {

    }

    @Override
    public void swipeBottom() {

    }
}
