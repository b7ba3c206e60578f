/*
 * Lets the user stamp spiral images onto a photo passed in by intent and return the combined
 * picture. The photo bytes and display size come from the launching intent's extras and are shown
 * in a PhotoEditorView whose editor is built in initComponents. SpiralAdapter delivers picks
 * through onSpiralClick, and each pick adds one more sticker without undoing anything, so picks
 * build up on the canvas. Done flattens the editor through saveAsBitmap and returns the bytes in
 * the "image" extra; close finishes without setting a result.
 */
package com.mitetra.android.videome.Activity.PhotoEditing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitetra.android.videome.Activity.BaseActivity;
import com.mitetra.android.videome.Adapter.SpiralAdapter;
import com.mitetra.android.videome.R;
import com.mitetra.android.videome.Utils.ImageUtils;
import com.mitetra.android.videome.photoeditor.filters.FilterListener;

import ja.burhanrashid52.photoeditor.OnPhotoEditorListener;
import ja.burhanrashid52.photoeditor.OnSaveBitmap;
import ja.burhanrashid52.photoeditor.PhotoEditor;
import ja.burhanrashid52.photoeditor.PhotoEditorView;
import ja.burhanrashid52.photoeditor.PhotoFilter;
import ja.burhanrashid52.photoeditor.ViewType;

public class SpiralActivity extends BaseActivity implements OnPhotoEditorListener, FilterListener, SpiralAdapter.SpiralListner {
    PhotoEditorView mPhotoEditorView;
    PhotoEditor mPhotoEditor;
    ImageView ivClose, ivDone;
    private ConstraintLayout mRootView;
    private RecyclerView mRvSpirals;
    SpiralAdapter spiralAdapter;

    @Override
    protected int setLayout() {
        // Uses the same activity_spiral layout and view ids as the overlay screen.
        return R.layout.activity_spiral;
    }

    @Override
    protected void initComponents() {
        // prepareView uses the views found here, so this hook has to run first.
        mPhotoEditorView = findViewById(R.id.photoEditorView);
        ivClose = findViewById(R.id.iv_filter_cancel);
        ivDone = findViewById(R.id.iv_filter_done);
        mRootView = findViewById(R.id.activity_root);
        mRvSpirals = findViewById(R.id.rvFilterView);

        mPhotoEditor = new PhotoEditor.Builder(this, mPhotoEditorView)
                .setPinchTextScalable(true)
                .build();
        mPhotoEditor.setOnPhotoEditorListener(this);
    }

    @Override
    protected void prepareView() {
        BannerAdds();
        handleImage();

        LinearLayoutManager llmSpirals = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRvSpirals.setLayoutManager(llmSpirals);
        // The adapter gets this activity both as its context and as the SpiralListner that
        // receives picks in onSpiralClick.
        spiralAdapter = new SpiralAdapter(this, this);
        mRvSpirals.setAdapter(spiralAdapter);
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
                // Result comes through the callback. On success the bytes go into the "image"
                // extra with RESULT_OK, and the exit animation is suppressed. On failure a
                // snackbar is shown and the screen stays open.
                mPhotoEditor.saveAsBitmap(new OnSaveBitmap() {
                    @Override
                    public void onBitmapReady(Bitmap saveBitmap) {
                        Intent intent = new Intent(SpiralActivity.this, NewEditImageActivity.class);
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
     * Requires extras holding "image", "width" and "height"; a null getExtras() throws a
     * NullPointerException. The float sizes are truncated to whole pixels before the editor view
     * is resized.
     */
    private void handleImage() {
        mainBitmap = ImageUtils.getBitmapFromByteArray(getIntent().getExtras().getByteArray("image"));
        mPhotoEditorView.getSource().setImageBitmap(mainBitmap);

        mainWidth = (int) getIntent().getExtras().getFloat("width");
        mainHeight = (int) getIntent().getExtras().getFloat("height");
        mPhotoEditorView.setLayoutParams(new LinearLayout.LayoutParams(mainWidth, mainHeight));

    }

    boolean firstTimeApplyFilter = true;

    @Override
    public void onFilterSelected(PhotoFilter photoFilter) {

    }

    @Override
    public void onSpiralClick(Bitmap spiralBitmap) {
        // Each pick adds a new sticker view; earlier spirals stay on the canvas.
        mPhotoEditor.addSticker(spiralBitmap);
    }

    private void BannerAdds() {
    }
}
