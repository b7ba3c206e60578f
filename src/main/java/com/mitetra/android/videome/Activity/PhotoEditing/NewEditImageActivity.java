/*
 * Hosts a photo editor that loads a picture named by the launching intent, lets the user apply
 * tools picked from a horizontal strip, and returns the saved PNG to the caller. Picking a tool
 * first flattens the current canvas into a bitmap. Rotate and crop then write that bitmap to the
 * cache and open the crop screen. Every other tool gets it as PNG bytes in an intent, together
 * with the image bounds. Each tool's result comes back through onActivityResult and is stacked on
 * the PhotoEditorView as a new non-editable image layer, and undo/redo then switch child
 * visibility so that a single layer shows. initComponents must run before prepareView and
 * setActionListener, because both use the views and the editor it creates.
 */
package com.mitetra.android.videome.Activity.PhotoEditing;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitetra.android.videome.Activity.BaseActivity;
import com.mitetra.android.videome.Activity.CropImageActivity;
import com.mitetra.android.videome.PhotoCollage.Utils.DateTimeUtils;
import com.mitetra.android.videome.R;
import com.mitetra.android.videome.Utils.ImageUtils;
import com.mitetra.android.videome.Utils.IronSourceInterstitialAds;
import com.mitetra.android.videome.photoeditor.tools.EditingToolsAdapter;
import com.mitetra.android.videome.photoeditor.tools.ToolType;

import ja.burhanrashid52.photoeditor.OnPhotoEditorListener;
import ja.burhanrashid52.photoeditor.OnSaveBitmap;
import ja.burhanrashid52.photoeditor.PhotoEditor;
import ja.burhanrashid52.photoeditor.PhotoEditorView;
import ja.burhanrashid52.photoeditor.SaveSettings;
import ja.burhanrashid52.photoeditor.ViewType;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Receives tool taps through EditingToolsAdapter.OnItemSelected and editor events through
 * OnPhotoEditorListener. The layer stack inside mPhotoEditorView is the state that the tools,
 * undo/redo and onActivityResult all share.
 */
public class NewEditImageActivity extends BaseActivity implements EditingToolsAdapter.OnItemSelected, OnPhotoEditorListener {

    /**
     * Its children are the source image plus every layer added later; undo, redo and
     * onActivityResult address them by child index.
     */
    PhotoEditorView mPhotoEditorView;
    /**
     * Built over mPhotoEditorView in initComponents; it is null until then, so no listener may
     * touch it before that call.
     */
    PhotoEditor mPhotoEditor;
    ImageView imgUndo, imgRedo, imgSave, imgClose;
    /**
     * Holds the latest flattened canvas from onToolSelected, and stays null until the first
     * export. The delayed launchers read this field rather than their local bitmap, so they send
     * whatever export is current when they run.
     */
    Bitmap saveBmp = null;
    IronSourceInterstitialAds ironSourceInterstitialAds;
    private RecyclerView mRvTools;
    /**
     * Created with this activity as its listener, so a tap in the tool strip reaches
     * onToolSelected.
     */
    private EditingToolsAdapter mEditingToolsAdapter = new EditingToolsAdapter(this);
    private ScheduledExecutorService scheduler;
    /**
     * Filled from the "position" extra and sent back unchanged in the save result; it is null if
     * the extra is absent.
     */
    String imagePosition = "";
    /**
     * Both stay 0 until the first layout pass has measured the editor view, in setUpImageuri.
     */
    float originalWidth = 0, originalHeight = 0;

    @Override
    protected int setLayout() {
        return R.layout.activity_edit_image_new;
    }

    @Override
    protected void initComponents() {
        // Every field bound here must exist in activity_edit_image_new, or the listeners below
        // fail with a null reference.
        mPhotoEditorView = findViewById(R.id.photoEditorView);
        mRvTools = findViewById(R.id.rvConstraintTools);
        imgUndo = findViewById(R.id.imgUndo);
        imgRedo = findViewById(R.id.imgRedo);
        imgSave = findViewById(R.id.imgSave);
        imgClose = findViewById(R.id.imgClose);

        // Pinch scaling lets text layers be resized with two fingers as well as moved.
        mPhotoEditor = new PhotoEditor.Builder(this, mPhotoEditorView)
                .setPinchTextScalable(true)
                .build();

        // Registers for editor callbacks, though the handlers below are all empty.
        mPhotoEditor.setOnPhotoEditorListener(this);
    }

    @Override
    protected void prepareView() {
        // Tools scroll sideways in a single row; the false keeps normal left-to-right order.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);

        mRvTools.setLayoutManager(layoutManager);
        mRvTools.setAdapter(mEditingToolsAdapter);

        BannerAdds();
        makeFullScreen();
        // The intent's image goes into the editor's source view, which is the bottom child of the
        // layer stack.
        handleIntentImage(mPhotoEditorView.getSource());

        System.out.println("starting size:  " + mPhotoEditorView.getChildCount());
    }

    @Override
    protected void setActionListener() {

        // Undo removes the last change through the editor and then re-applies the visibility rule
        // on whatever children remain.
        imgUndo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPhotoEditor.undo(mPhotoEditorView);

                System.out.println("undo size : " + mPhotoEditor.getUndoSize() + "    " + mPhotoEditorView.getChildCount());
                // Only the topmost layer stays visible
                if (mPhotoEditorView.getChildCount() == 3) {
                    mPhotoEditorView.getChildAt(0).setVisibility(View.VISIBLE);
                    mPhotoEditorView.getChildAt(1).setVisibility(View.GONE);
                    mPhotoEditorView.getChildAt(2).setVisibility(View.GONE);

                } else {
                    for (int i = 0; i < mPhotoEditorView.getChildCount(); i++) {
                        if (i == mPhotoEditorView.getChildCount() - 1) {
                            mPhotoEditorView.getChildAt(i).setVisibility(View.VISIBLE);
                        } else {
                            mPhotoEditorView.getChildAt(i).setVisibility(View.GONE);
                        }
                    }
                }

            }
        });

        // Redo applies the same visibility rule as undo, so the stack looks consistent whichever
        // button was pressed last.
        imgRedo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPhotoEditor.redo(mPhotoEditorView);

                System.out.println("undo size : " + mPhotoEditor.getRedoSize() + "    " + mPhotoEditorView.getChildCount());

                if (mPhotoEditorView.getChildCount() == 3) {
                    mPhotoEditorView.getChildAt(0).setVisibility(View.VISIBLE);
                    mPhotoEditorView.getChildAt(1).setVisibility(View.GONE);
                    mPhotoEditorView.getChildAt(2).setVisibility(View.GONE);
                } else {
                    for (int i = 0; i < mPhotoEditorView.getChildCount(); i++) {
                        if (i == mPhotoEditorView.getChildCount() - 1) {
                            mPhotoEditorView.getChildAt(i).setVisibility(View.VISIBLE);

                        } else {
                            mPhotoEditorView.getChildAt(i).setVisibility(View.GONE);

                        }
                    }
                }

            }
        });

        // Saving writes the final file and closes the screen with a result; see saveImage.
        imgSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImage();
            }
        });

        // Closing asks for confirmation first, the same as the back key.
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });

    }

    /**
     * Uses a custom layout with no title. The transparent window background lets the layout's own
     * shape show instead of the default dialog frame.
     */
    private void showExitDialog() {
        final Dialog exitDialog = new Dialog(this);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setContentView(R.layout.dialog_ask_exit);
        exitDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        exitDialog.findViewById(R.id.tv_exit_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before finish() so that its window does not outlive the
                // activity.
                exitDialog.dismiss();

                finish();
            }
        });

        exitDialog.findViewById(R.id.tv_exit_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only closes the dialog; every layer and the undo history stay intact.
                exitDialog.dismiss();
            }
        });

        exitDialog.show();

    }

    /**
     * Does anything only when requestPermission reports the storage permission as granted;
     * otherwise the tap has no effect.
     */
    private void saveImage() {
        if (requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showLoading();
            // The name is the app name followed directly by the current milliseconds and ".png",
            // under the Movies folder of external storage, so a millis value of 12345 ends the
            // path with app_name12345.png. If the Movies folder does not exist, createNewFile
            // throws IOException and the catch shows its message.
            File file = new File(Environment.getExternalStorageDirectory()
                    + File.separator + Environment.DIRECTORY_MOVIES
                    + File.separator + getResources().getString(R.string.app_name) + System.currentTimeMillis() + ".png");

            try {
                file.createNewFile();

                // Views are cleared after this export, which suits a save that ends the activity
                // on success. setSaveImage passes false instead because editing continues after
                // the crop.
                SaveSettings saveSettings = new SaveSettings.Builder()
                        .setClearViewsEnabled(true)
                        .setTransparencyEnabled(true)
                        .build();

                mPhotoEditor.saveAsFile(file.getAbsolutePath(), saveSettings, new PhotoEditor.OnSaveListener() {
                    @Override
                    public void onSuccess(String imagePath, PhotoEditorView photoEditorView) {
                        ImageUtils.scanner(NewEditImageActivity.this, imagePath);

                        hideLoading();
                        // The caller receives the saved path under "imagePath" and the value it
                        // passed in under "position", with RESULT_OK.
                        Intent intent = new Intent();
                        intent.putExtra("imagePath", imagePath);
                        intent.putExtra("position", imagePosition);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // No result is set on failure, so the activity stays open and the user can
                        // try again.
                        hideLoading();
                        showSnackbar("Failed to save Image");
                    }
                });

            } catch (IOException ioe) {
                ioe.printStackTrace();
                hideLoading();
                showSnackbar(ioe.getMessage());
            }
        }

    }

    /**
     * The image bounds are taken before the export and captured by every callback, so each tool
     * receives the on-screen size the picture had when the tool was tapped. Request codes group
     * the tools: 3 for crop and rotate, 5 for frame and auto blur, 6 for sticker, 7 for text,
     * filter, spiral and overlay, and 10 for brush.
     */
    @Override
    public void onToolSelected(ToolType toolType) {


        RectF rectF = ImageUtils.getImageBounds(mPhotoEditorView);

        // The whole canvas, including added layers, is flattened into one bitmap and handed to the
        // chosen tool. If the export fails, no tool opens and onFailure shows a message.
        mPhotoEditor.saveAsBitmap(new OnSaveBitmap() {
            @Override
            public void onBitmapReady(Bitmap bitmap) {
                saveBmp = bitmap;
                // Any tool type without a case here does nothing after the export, apart from
                // updating saveBmp.
                switch (toolType) {
                    case ROTATE:
                        // Rotate shares the crop route and differs only in the "rotation" flag set
                        // in setSaveImage.
                        setSaveImage(true, rectF);
                        break;

                    case STICKER: {

                        // Launches 100 ms after the bitmap arrives. The null check skips the
                        // launch if the export delivered no bitmap. Every delayed tool sends the
                        // PNG bytes under "image" and the bounds as float "width" and "height"
                        // extras.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (saveBmp == null) {
                                    return;
                                }
                                byte[] imageBytes = ImageUtils.getBitmapArray(saveBmp);
                                Intent stickerIntent = new Intent(NewEditImageActivity.this, StickersActivity.class);
                                stickerIntent.putExtra("image", imageBytes);
                                stickerIntent.putExtra("width", rectF.width());
                                stickerIntent.putExtra("height", rectF.height());

                                startActivityForResult(stickerIntent, 6);
                                // Passing zero for both animations makes the tool screen appear
                                // without a transition.
                                overridePendingTransition(0, 0);
                            }
                        }, 100);

                    }
                    break;

                    // Same launch as the sticker tool, but under request code 7, which
                    // onActivityResult handles exactly as 6.
                    case TEXT: {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (saveBmp == null) {
                                    return;
                                }
                                byte[] imageBytes = ImageUtils.getBitmapArray(saveBmp);
                                Intent intent = new Intent(NewEditImageActivity.this, TextActivity.class);
                                intent.putExtra("image", imageBytes);
                                intent.putExtra("width", rectF.width());
                                intent.putExtra("height", rectF.height());

                                startActivityForResult(intent, 7);
                                overridePendingTransition(0, 0);
                            }
                        }, 100);
                    }
                    break;

                    // Uses request code 7 like text; filter, spiral and overlay results are
                    // indistinguishable in onActivityResult.
                    case FILTER: {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (saveBmp == null) {
                                    return;
                                }
                                byte[] imageBytes = ImageUtils.getBitmapArray(saveBmp);
                                Intent intent = new Intent(NewEditImageActivity.this, FilterActivity.class);
                                intent.putExtra("image", imageBytes);
                                intent.putExtra("width", rectF.width());
                                intent.putExtra("height", rectF.height());

                                startActivityForResult(intent, 7);
                                overridePendingTransition(0, 0);
                            }
                        }, 100);
                    }
                    break;

                    case SPIRAL: {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (saveBmp == null) {
                                    return;
                                }
                                byte[] imageBytes = ImageUtils.getBitmapArray(saveBmp);
                                Intent intent = new Intent(NewEditImageActivity.this, SpiralActivity.class);
                                intent.putExtra("image", imageBytes);
                                intent.putExtra("width", rectF.width());
                                intent.putExtra("height", rectF.height());

                                startActivityForResult(intent, 7);
                                overridePendingTransition(0, 0);
                            }
                        }, 100);
                    }
                    break;

                    case OVERLAY: {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (saveBmp == null) {
                                    return;
                                }
                                byte[] imageBytes = ImageUtils.getBitmapArray(saveBmp);
                                Intent intent = new Intent(NewEditImageActivity.this, OverlayActivity.class);
                                intent.putExtra("image", imageBytes);
                                intent.putExtra("width", rectF.width());
                                intent.putExtra("height", rectF.height());

                                startActivityForResult(intent, 7);
                                overridePendingTransition(0, 0);
                            }
                        }, 100);
                    }
                    break;

                    // Frame uses request code 5, which is shared with auto blur and also adds its
                    // result as a plain layer.
                    case FRAME: {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (saveBmp == null) {
                                    return;
                                }
                                byte[] imageBytes = ImageUtils.getBitmapArray(saveBmp);
                                Intent intent = new Intent(NewEditImageActivity.this, FramesActivity.class);
                                intent.putExtra("image", imageBytes);
                                intent.putExtra("width", rectF.width());
                                intent.putExtra("height", rectF.height());

                                startActivityForResult(intent, 5);
                                overridePendingTransition(0, 0);
                            }
                        }, 100);
                    }
                    break;

                    case CROPE:
                        // Crop goes through the cache file with "rotation" set to false, so the
                        // crop screen opens in cropping mode.
                        setSaveImage(false, rectF);
                        break;

                    // Brush uses request code 10; its result is added as a layer exactly like the
                    // codes 5, 6 and 7.
                    case BRUSH: {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (saveBmp == null) {
                                    return;
                                }
                                byte[] imageBytes = ImageUtils.getBitmapArray(saveBmp);
                                Intent brushIntent = new Intent(NewEditImageActivity.this, BrushEraserActivity.class);
                                brushIntent.putExtra("image", imageBytes);
                                brushIntent.putExtra("width", rectF.width());
                                brushIntent.putExtra("height", rectF.height());

                                startActivityForResult(brushIntent, 10);
                                overridePendingTransition(0, 0);
                            }
                        }, 100);

                    }
                    break;

                    case AUTO_BLUR: {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (saveBmp == null) {
                                    return;
                                }
                                byte[] imageBytes = ImageUtils.getBitmapArray(saveBmp);
                                Intent intent = new Intent(NewEditImageActivity.this, BlurBackgroundActivity.class);
                                intent.putExtra("image", imageBytes);
                                intent.putExtra("width", rectF.width());
                                intent.putExtra("height", rectF.height());

                                startActivityForResult(intent, 5);
                                overridePendingTransition(0, 0);
                            }
                        }, 100);
                    }
                    break;
                }


            }

            @Override
            public void onFailure(Exception e) {
                showSnackbar("Failed to save Image");
            }
        });


    }

    /**
     * This writes to the app's private cache, so unlike saveImage it needs no storage permission.
     */
    private void setSaveImage(final boolean isRotate, final RectF rectF) {
        // The indicator is hidden again on every exit: on success, on failure and in the
        // IOException catch.
        showLoading();

        File exportPath = this.getCacheDir();

        // A failed mkdir is only logged. createNewFile then throws IOException, and the catch
        // reports it to the user.
        File exportDir = new File(exportPath, "/VideoMe/");
        if (!exportDir.exists()) {
            if (!exportDir.mkdir()) {
                Log.e("ERROR", "Cannot create a directory!");
            } else {
                exportDir.mkdirs();
            }
        }

        // Every ':' in the date-time text becomes '-', so a value containing 10:15 gives 10-15 in
        // the file name before the .png ending.
        String fileName = DateTimeUtils.getCurrentDateTime().replaceAll(":", "-").concat(".png");

        final File imageFile = new File(exportDir, fileName);

        try {
            imageFile.createNewFile();

            // The editor's views are kept because the user returns to this canvas after cropping.
            // Transparency is kept so clear regions survive in the PNG.
            SaveSettings saveSettings = new SaveSettings.Builder()
                    .setClearViewsEnabled(false)
                    .setTransparencyEnabled(true)
                    .build();

            mPhotoEditor.saveAsFile(imageFile.getAbsolutePath(), saveSettings, new PhotoEditor.OnSaveListener() {
                @Override
                public void onSuccess(String imagePath, PhotoEditorView photoEditorView) {
                    hideLoading();
                    System.out.println("width height : crop-> " + rectF.width() + "  " + rectF.height());
                    Intent cropIntent = new Intent(NewEditImageActivity.this, CropImageActivity.class);
                    cropIntent.putExtra("crop_img", imagePath);
                    // The bounds are truncated to int for all four extras. Bounds of 720.6 by
                    // 540.2, for example, send 720 and 540 as both the ratio and the current size.
                    cropIntent.putExtra("ratiox", (int) rectF.width());
                    cropIntent.putExtra("ratioy", (int) rectF.height());

                    cropIntent.putExtra("currentWidth", (int) rectF.width());
                    cropIntent.putExtra("currentHeight", (int) rectF.height());

                    ImageUtils.scanner(NewEditImageActivity.this, imagePath);
                    // Both branches use request code 3 and differ only in the "rotation" extra, so
                    // a crop and a rotation come back through the same handler.
                    if (isRotate) {
                        cropIntent.putExtra("rotation", true);
                        startActivityForResult(cropIntent, 3);
                    } else {
                        cropIntent.putExtra("rotation", false);
                        startActivityForResult(cropIntent, 3);
                    }

                }

                @Override
                public void onFailure(Exception e) {
                    hideLoading();
                    showSnackbar("Failed to save Image");
                }
            });

        } catch (IOException ioe) {
            ioe.printStackTrace();
            hideLoading();
            showSnackbar(ioe.getMessage());
        }
    }

    /**
     * These editor callbacks are required by OnPhotoEditorListener; adding, removing, moving or
     * editing a layer triggers no extra work here.
     */
    @Override
    public void onAddViewListener(ViewType viewType, int numberOfAddedViews) {

    }

    @Override
    public void onRemoveViewListener(ViewType viewType, int numberOfRemovedViews) {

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

    /**
     * FLAG_FULLSCREEN is passed as both value and mask, so only that flag changes and the status
     * bar is hidden.
     */
    @Override
    public void makeFullScreen() {
        final int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, flag);
    }

    /**
     * Expects "uri" and "position" string extras in the launching intent; "uri" must hold a file
     * path for the later decode to succeed.
     */
    private void handleIntentImage(final ImageView sourceView) {

        if (getIntent() != null) {

            final Uri uri = Uri.parse(getIntent().getExtras().getString("uri"));

            imagePosition = getIntent().getExtras().getString("position");

            setUpImageuri(uri, sourceView);

        }
    }

    /**
     * Reads the image's size and puts the picture in the source view; a file that cannot be
     * decoded leaves the view empty and shows a snackbar.
     */
    private void setUpImageuri(Uri uri, ImageView imageview) {

        if (uri != null) {
            try {
                System.out.println("image uri : " + uri);

                // The listener removes itself on its first call, so the size is recorded once and
                // not on every later layout pass. The version check picks the removal method that
                // exists on the running API level.
                mPhotoEditorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            mPhotoEditorView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            mPhotoEditorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                        originalWidth = mPhotoEditorView.getMeasuredWidth();
                        originalHeight = mPhotoEditorView.getMeasuredHeight();


                        System.out.println("originalWidth : " + originalWidth + "   " + originalHeight + "  " + getResources().getDisplayMetrics().heightPixels);
                    }
                });


                // decodeFile gives null for a file that is not a picture; the NPE below then ends
                // in the catch.
                Bitmap bitmapimage = BitmapFactory.decodeFile(uri.getPath());

                // The height-to-width ratio is only logged; a 1080 by 1920 image, for example,
                // gives about 1.78.
                float factor = (float) bitmapimage.getHeight() / bitmapimage.getWidth();

                // Decoding happens first, so an unreadable file reaches the catch before it is
                // ever shown in the editor.
                imageview.setImageURI(uri);
                System.out.println("bitmap size : " + bitmapimage.getWidth() + "  " + bitmapimage.getHeight() + "  factor : " + factor);
            } catch (Exception e) {
                showSnackbar("Non-editable image selected.");
            }
        }

    }

    /**
     * A cancelled or failed tool returns early, so the canvas is left exactly as it was. The
     * RESULT_OK checks inside the cases always pass after that point.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {

            // A crop or rotate result replaces what is on view: it is added as a layer, and the
            // runnable below then hides everything underneath it.
            case 3: {
                if (resultCode == Activity.RESULT_OK) {

                    byte[] byteArray = data.getByteArrayExtra("image");
                    final Bitmap bmp = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);

                    mPhotoEditor.addNonEditableImage(bmp);

                    // Size the new layer to the returned bitmap and hide the layers below it
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // This relies on the layer just added being the last child by the time
                            // the 100 ms delay ends. The layer's pixel size comes from the
                            // returned bitmap, not from the editor's bounds.
                            View viewTemp = mPhotoEditorView.getChildAt(mPhotoEditorView.getChildCount() - 1);
                            viewTemp.setLayoutParams(new RelativeLayout.LayoutParams(bmp.getWidth(), bmp.getHeight()));


                            for (int i = 0; i < mPhotoEditorView.getChildCount() - 1; i++) {

                                viewTemp = mPhotoEditorView.getChildAt(i);
                                viewTemp.setVisibility(View.GONE);
                            }

                            System.out.println("width height : return-> " + mPhotoEditorView.getChildAt(mPhotoEditorView.getChildCount() - 1).getWidth() + "  " + mPhotoEditorView.getChildAt(mPhotoEditorView.getChildCount() - 1).getHeight());
                        }
                    }, 100);

                }
            }
            break;

            // Results from brush, frame, blur, sticker and the other tools are stacked on top
            // without resizing or hiding the layers below. Each such result raises the child count
            // by one, and the layers below stay visible until an undo, redo or crop applies the
            // visibility rule.
            case 10:
            case 5:
            case 6:
            case 7: {

                if (resultCode == Activity.RESULT_OK) {
                    byte[] byteArray = data.getByteArrayExtra("image");
                    final Bitmap bmp = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                    System.out.println("image size : " + bmp.getWidth() + "   " + bmp.getHeight());
                    mPhotoEditor.addNonEditableImage(bmp);

                }

            }
        }
    }

    /**
     * These lifecycle overrides only call through to the superclass and keep no state of their
     * own.
     */
    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    public void onBackPressed() {
        showExitDialog();

    }

    private void BannerAdds() {
    }

}
