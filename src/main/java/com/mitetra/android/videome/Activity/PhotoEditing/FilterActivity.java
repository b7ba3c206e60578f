package com.mitetra.android.videome.Activity.PhotoEditing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ChangeBounds;
import androidx.transition.TransitionManager;

import com.mitetra.android.videome.Activity.BaseActivity;
import com.mitetra.android.videome.R;
import com.mitetra.android.videome.Utils.ImageUtils;
import com.mitetra.android.videome.photoeditor.filters.FilterListener;
import com.mitetra.android.videome.photoeditor.filters.FilterViewAdapter;

import ja.burhanrashid52.photoeditor.OnPhotoEditorListener;
import ja.burhanrashid52.photoeditor.OnSaveBitmap;
import ja.burhanrashid52.photoeditor.PhotoEditor;
import ja.burhanrashid52.photoeditor.PhotoEditorView;
import ja.burhanrashid52.photoeditor.PhotoFilter;
import ja.burhanrashid52.photoeditor.ViewType;

/**
 * Lets the user pick one filter for an image handed in through the intent extras. It returns the
 * filtered bitmap as a byte array under "image" with RESULT_OK. Closing returns no result.
 */
public class FilterActivity extends BaseActivity implements OnPhotoEditorListener, FilterListener {

    PhotoEditorView mPhotoEditorView;
    PhotoEditor mPhotoEditor;
    ImageView ivClose, ivDone;
    private ConstraintLayout mRootView;
    private RecyclerView mRvFilters;

    int mainWidth = 0, mainHeight = 0;

    boolean firstTimeAddFrame = true;
    Bitmap mainBitmap = null;

    /**
     * Created at field initialisation with this activity as listener, so every filter tap lands in
     * onFilterSelected.
     */
    private FilterViewAdapter mFilterViewAdapter = new FilterViewAdapter(this);

    private ConstraintSet mConstraintSet = new ConstraintSet();
    /**
     * Stays true until the first filter is applied, so the first selection has no earlier filter
     * to undo.
     */
    boolean firstTimeApplyFilter = true;

    @Override
    protected void initComponents() {
        mPhotoEditorView = findViewById(R.id.photoEditorView);
        ivClose = findViewById(R.id.iv_filter_cancel);
        ivDone = findViewById(R.id.iv_filter_done);
        mRootView = findViewById(R.id.activity_root);
        mRvFilters = findViewById(R.id.rvFilterView);

        mPhotoEditor = new PhotoEditor.Builder(this, mPhotoEditorView).setPinchTextScalable(true).build();

        mPhotoEditor.setOnPhotoEditorListener(this);
    }

    @Override
    protected void prepareView() {
        BannerAdds();

        handleImage();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRvFilters.setLayoutManager(layoutManager);
        mRvFilters.setAdapter(mFilterViewAdapter);

        showFilter(true);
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
                // Saving is asynchronous and the result is set only in onBitmapReady. On failure
                // a message is shown and the screen stays open.
                mPhotoEditor.saveAsBitmap(new OnSaveBitmap() {
                    @Override
                    public void onBitmapReady(Bitmap saveBitmap) {
                        Intent intent = new Intent(FilterActivity.this, NewEditImageActivity.class);
                        intent.putExtra("image", ImageUtils.getBitmapArray(saveBitmap));
                        setResult(
                                RESULT_OK,intent
                        );
                        finish();
                        // Called after finish so the return to the caller runs without an exit
                        // animation.
                        overridePendingTransition(0, 0);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        showSnackbar("Failed to save Image");
                    }
                });
            }
        });
    }

    private void handleImage() {
        // Requires the extras bundle and an "image" byte array; the source view shows this decoded
        // bitmap.
        mainBitmap = ImageUtils.getBitmapFromByteArray(getIntent().getExtras().getByteArray("image"));

        mPhotoEditorView.getSource().setImageBitmap(mainBitmap);


        // Sizes arrive as floats and the cast truncates, e.g. 719.8f becomes 719 pixels.
        mainWidth = (int) getIntent().getExtras().getFloat("width");
        mainHeight = (int) getIntent().getExtras().getFloat("height");
        mPhotoEditorView.setLayoutParams(new LinearLayout.LayoutParams(
                mainWidth, mainHeight));

    }

    /**
     * Slides the filter list in or out. Visible pins both list edges to the parent. Hidden anchors
     * the list's start to the parent's end and frees its end, pushing it off-screen to the right.
     * Any exception is swallowed, so a failed layout change leaves the list where it was.
     */
    void showFilter(boolean isVisible) {
        try {
            // Copies the current constraints so that only the list's horizontal anchors change.
            mConstraintSet.clone(mRootView);

            if (isVisible) {
                mConstraintSet.clear(mRvFilters.getId(), ConstraintSet.START);
                mConstraintSet.connect(mRvFilters.getId(), ConstraintSet.START,
                        ConstraintSet.PARENT_ID, ConstraintSet.START);
                mConstraintSet.connect(mRvFilters.getId(), ConstraintSet.END,
                        ConstraintSet.PARENT_ID, ConstraintSet.END);
            } else {
                mConstraintSet.connect(mRvFilters.getId(), ConstraintSet.START,
                        ConstraintSet.PARENT_ID, ConstraintSet.END);
                mConstraintSet.clear(mRvFilters.getId(), ConstraintSet.END);
            }

            ChangeBounds changeBounds = new ChangeBounds();
            changeBounds.setDuration(350);
            changeBounds.setInterpolator(new AnticipateOvershootInterpolator(1.0f));
            // Must run before applyTo so the constraint change animates over 350 ms instead of
            // jumping.
            TransitionManager.beginDelayedTransition(mRootView, changeBounds);

            mConstraintSet.applyTo(mRootView);
        } catch (Exception e) {
        }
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

    @Override
    public void onEditTextChangeListener(View rootView, String text, int colorCode) {

    }

    @Override
    public void onFilterSelected(PhotoFilter photoFilter) {
        // Undo the previously applied filter before applying the new one
        if (!firstTimeApplyFilter)
            mPhotoEditor.undo(mPhotoEditorView);
        // Cleared after the first selection, so each later pick undoes once before applying.
        firstTimeApplyFilter = false;

        mPhotoEditor.setFilterEffect(photoFilter);
    }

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
    protected int setLayout() {
        return R.layout.activity_filter_view;
    }

    private void BannerAdds() {

    }
}
