/*
 * Lets the user place one chosen overlay image over a photo passed in by intent, rotate it in
 * quarter turns, change its transparency, and return the flattened result. The photo bytes and
 * display size arrive as intent extras and are shown in a PhotoEditorView. Overlay picks come back
 * from OverlayAdapter through onOverlayClick and onOverlayDisable. Every path that places an
 * overlay first undoes the previous one while isFirstTimeAddOverlay is false, and the rotate and
 * slider paths redraw from the unmodified forRotateBitmap using the shared angle and slider value,
 * so the canvas keeps one replaceable overlay instead of a stack. Done returns the editor content
 * as a byte-array result, and close finishes without setting one.
 */
package com.mitetra.android.videome.Activity.PhotoEditing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitetra.android.videome.Activity.BaseActivity;
import com.mitetra.android.videome.Adapter.OverlayAdapter;
import com.mitetra.android.videome.R;
import com.mitetra.android.videome.Utils.ImageUtils;
import com.mitetra.android.videome.photoeditor.filters.FilterListener;

import ja.burhanrashid52.photoeditor.OnPhotoEditorListener;
import ja.burhanrashid52.photoeditor.OnSaveBitmap;
import ja.burhanrashid52.photoeditor.PhotoEditor;
import ja.burhanrashid52.photoeditor.PhotoEditorView;
import ja.burhanrashid52.photoeditor.PhotoFilter;
import ja.burhanrashid52.photoeditor.ViewType;

public class OverlayActivity extends BaseActivity implements OnPhotoEditorListener, FilterListener, OverlayAdapter.OverlayListner {
    PhotoEditorView mPhotoEditorView;
    PhotoEditor mPhotoEditor;
    ImageView ivClose, ivDone;
    private ConstraintLayout mRootView;
    private RecyclerView mRvOverlays;
    OverlayAdapter overlayAdapter;
    /**
     * Its progress is passed to ImageUtils.setTransparency on every redraw, and it is reset to 100
     * whenever an overlay is picked or disabled.
     */
    SeekBar seekBarTransparency;
    ImageView ivRotateOverlay;

    @Override
    protected int setLayout() {
        return R.layout.activity_spiral;
    }

    @Override
    protected void initComponents() {
        // Looks up the views from the layout, builds the editor around the PhotoEditorView, and
        // registers a one-time layout listener; prepareView uses these views, so this hook has to
        // run before it.
        mPhotoEditorView = findViewById(R.id.photoEditorView);
        ivClose = findViewById(R.id.iv_filter_cancel);
        ivDone = findViewById(R.id.iv_filter_done);
        mRootView = findViewById(R.id.activity_root);
        mRvOverlays = findViewById(R.id.rvFilterView);
        seekBarTransparency = findViewById(R.id.seekbar_overlay_transaperancy);
        ivRotateOverlay = findViewById(R.id.tv_rotate_overlay);

        mPhotoEditor = new PhotoEditor.Builder(this, mPhotoEditorView)
                .setPinchTextScalable(true)
                .build();
        mPhotoEditor.setOnPhotoEditorListener(this);

        // Measured sizes are 0 before the first layout pass, so they are read in this callback.
        // The callback removes itself first so the size is captured only once; before JELLY_BEAN
        // only the older removeGlobalOnLayoutListener name exists.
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
    }

    @Override
    protected void prepareView() {
        BannerAdds();
        handleImage();

        // The overlay choices scroll horizontally; the adapter gets this activity both as its
        // context and as the OverlayListner that receives picks.
        LinearLayoutManager llmOverlays = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRvOverlays.setLayoutManager(llmOverlays);
        overlayAdapter = new OverlayAdapter(this, this);
        mRvOverlays.setAdapter(overlayAdapter);
    }

    @Override
    protected void setActionListener() {
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ivDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // saveAsBitmap reports through a callback. On success the bytes go into the
                // "image" extra with RESULT_OK, and overridePendingTransition(0,0) after finish
                // suppresses the exit animation. On failure only a snackbar is shown and the
                // screen stays open.
                mPhotoEditor.saveAsBitmap(new OnSaveBitmap() {
                    @Override
                    public void onBitmapReady(Bitmap saveBitmap) {
                        Intent intent = new Intent(OverlayActivity.this, NewEditImageActivity.class);
                        intent.putExtra("image", ImageUtils.getBitmapArray(saveBitmap));
                        setResult(RESULT_OK, intent);
                        finish();
                        overridePendingTransition(0,0);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        showSnackbar("Failed to save Image");
                    }
                });
            }
        });

        ivRotateOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // forRotateBitmap is only set in onOverlayClick, so a tap before any overlay has
                // been picked does nothing.
                if(forRotateBitmap!=null){
                    if (!isFirstTimeAddOverlay) {
                        // Removes the overlay currently on the canvas before the rotated copy is
                        // added, so rotations replace the overlay rather than pile up.
                        mPhotoEditor.undo(mPhotoEditorView);
                    }

                    // Rotation always starts from the unrotated overlay using the running angle,
                    // so repeated taps do not stack rotations. Example: at 270 the next tap draws
                    // at 360, then the counter resets to 0. The slider's transparency is kept.
                    Bitmap rotatedBitmap=ImageUtils.setTransparency(ImageUtils.rotateBitmap(forRotateBitmap,currentRotationDegree+90), seekBarTransparency.getProgress());
                    mPhotoEditor.addImage(rotatedBitmap);
                    currentRotationDegree+=90;
                    // The wrap keeps the angle at 0, 90, 180 or 270, and the slider path reuses
                    // this angle when it redraws.
                    if(currentRotationDegree>=360){
                        currentRotationDegree=0;
                    }
                }
            }
        });

        seekBarTransparency.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Slider moves are ignored while no overlay is on the canvas. This includes the
                // setProgress(100) in onOverlayDisable, which runs after the flag is set back to
                // true.
                if (!isFirstTimeAddOverlay){
                    final int progressChanged=progress;
                    // A new thread is started for each progress change. It only posts the redraw
                    // to the UI thread, where view changes must run, and then sleeps 30 ms. The
                    // undo and add therefore run on the main thread in the order they were posted.
                    Thread thread=new Thread(){
                        public void run() {
                            try {
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        // The flag is read again here because the posted runnable
                                        // runs later than the tap, and the overlay may have been
                                        // disabled in the meantime.
                                        if (!isFirstTimeAddOverlay) {
                                            mPhotoEditor.undo(mPhotoEditorView);
                                        }
                                        // Starts from the unmodified overlay each time, turned by
                                        // the current angle, with the raw progress value passed
                                        // straight to setTransparency.
                                        Bitmap transparentBitmap = ImageUtils.setTransparency(ImageUtils.rotateBitmap(forRotateBitmap, currentRotationDegree), progressChanged);
                                        mPhotoEditor.addImage(transparentBitmap);
                                    }
                                });
                                Thread.sleep(30);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    thread.start();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    @Override
    public void onEditTextChangeListener(View rootView, String text, int colorCode) {

    }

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

    int mainWidth = 0;
    int mainHeight = 0;
    boolean firstTimeAddFrame = true;

    Bitmap mainBitmap = null;

    /**
     * Requires the launching intent to carry extras; if getExtras() returns null, a
     * NullPointerException is thrown. The float sizes are truncated by the int cast (720.8 becomes
     * 720), and the editor view is resized to those pixel values.
     */
    private void handleImage() {
        mainBitmap = ImageUtils.getBitmapFromByteArray(getIntent().getExtras().getByteArray("image"));
        mPhotoEditorView.getSource().setImageBitmap(mainBitmap);

        mainWidth = (int) getIntent().getExtras().getFloat("width");
        mainHeight = (int) getIntent().getExtras().getFloat("height");
        mPhotoEditorView.setLayoutParams(new LinearLayout.LayoutParams(mainWidth, mainHeight));

    }

    /**
     * Filled by the layout listener in initComponents and stays 0 until the first layout pass.
     */
    float originalWidth = 0, originalHeight = 0;

    /**
     * True means no overlay from this screen is on the canvas, so nothing needs to be undone
     * before adding one.
     */
    boolean isFirstTimeAddOverlay = true;
    /**
     * Unrotated overlay at full opacity; rotation and transparency are always rebuilt from it, so
     * their effects do not compound.
     */
    Bitmap forRotateBitmap = null;
    int currentRotationDegree=0;
    @Override
    public void onOverlayClick(Bitmap overlayBitmap) {

        // Replace the previously added overlay, if any
        if (!isFirstTimeAddOverlay) {
            mPhotoEditor.undo(mPhotoEditorView);
        }

        mPhotoEditor.addImage(overlayBitmap);
        forRotateBitmap=overlayBitmap;

        // The flag is set before setProgress(100). If the slider was at another value, for example
        // 40, the change fires onProgressChanged, which now sees an overlay and posts a redraw.
        // That redraw runs after this method returns, so it already uses the angle 0 set below.
        isFirstTimeAddOverlay = false;
        seekBarTransparency.setVisibility(View.VISIBLE);
        seekBarTransparency.setProgress(100);
        ivRotateOverlay.setVisibility(View.VISIBLE);
        currentRotationDegree=0;
    }

    @Override
    public void onFilterSelected(PhotoFilter photoFilter) {

    }

    @Override
    public void onOverlayDisable() {
        // Undoes the last view added to the editor, whatever the flag's current value.
        mPhotoEditor.undo(mPhotoEditorView);
        isFirstTimeAddOverlay = true;
        seekBarTransparency.setVisibility(View.GONE);
        // The flag is already true at this point, so resetting the slider does not trigger a
        // redraw.
        seekBarTransparency.setProgress(100);
        ivRotateOverlay.setVisibility(View.GONE);
    }

    private void BannerAdds() {
    }
}
