/*
 * Shows a collage layout in which touch events on the single bound image, ivTemp, are handled by a
 * MultiTouchListener. It implements OnPhotoEditorListener, but every callback body is empty. The
 * other declared views are never looked up. prepareView and setActionListener do nothing.
 */
package com.mitetra.android.videome.Activity.PhotoEditing;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mitetra.android.videome.Activity.BaseActivity;
import com.mitetra.android.videome.CollageViews.MultiTouchListener;
import com.mitetra.android.videome.R;

import ja.burhanrashid52.photoeditor.OnPhotoEditorListener;
import ja.burhanrashid52.photoeditor.ViewType;

public class CollagePhotosActivity extends BaseActivity implements OnPhotoEditorListener {
    ImageView ivTemp,ivDownload;
    ImageView ivTemp2;
    ImageView ivTemp3;
    RelativeLayout rlRoot1, rlRoot2, rlRoot3;
    ConstraintLayout clParent;
    @Override
    protected int setLayout() {
        return R.layout.activity_collage_photo;
    }

    @Override
    protected void initComponents() {
        // Only ivTemp is bound from the layout, and its touch handling goes entirely to
        // MultiTouchListener.
        ivTemp = findViewById(R.id.iv_temp);
        ivTemp.setOnTouchListener(new MultiTouchListener());
    }

    @Override
    protected void prepareView() {

    }



    @Override
    protected void setActionListener() {

        }

    /**
     * These editor callbacks take no action in this screen.
     */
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
}
