package com.mitetra.android.videome.Activity.PhotoEditing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitetra.android.videome.Activity.BaseActivity;
import com.mitetra.android.videome.Adapter.FramesAdapter;
import com.mitetra.android.videome.R;
import com.mitetra.android.videome.Utils.ImageUtils;
import com.mitetra.android.videome.Utils.Pref;
import com.mitetra.android.videome.photoeditor.ImageArrays.FramesArray;
import com.mitetra.android.videome.photoeditor.frames.AddFrames;

import ja.burhanrashid52.photoeditor.OnPhotoEditorListener;
import ja.burhanrashid52.photoeditor.OnSaveBitmap;
import ja.burhanrashid52.photoeditor.PhotoEditor;
import ja.burhanrashid52.photoeditor.PhotoEditorView;
import ja.burhanrashid52.photoeditor.ViewType;

/**
 * Places the image inside a decorative frame chosen from orientation-specific lists and returns
 * the composed bitmap as a byte array under "image" with RESULT_OK.
 */
public class FramesActivity extends BaseActivity implements FramesAdapter.FrameSelectListner, OnPhotoEditorListener {

    RecyclerView rvIconList;
    FramesAdapter framesAdapter;

    PhotoEditorView photoEditorView;
    PhotoEditor mPhotoEditor;
    ImageView ivClose, ivDone;
    LinearLayout linearPinchView;
    Bitmap mainBitmap = null;

    int mainWidth = 0, mainHeight = 0;

    Button btnKids, btnSchool, btnOthers, btnFun;

    @Override
    protected void initComponents() {
        rvIconList = findViewById(R.id.rvConstraintFrames);
        photoEditorView = findViewById(R.id.photoEditorView);
        ivClose = findViewById(R.id.iv_frame_cancel);
        ivDone = findViewById(R.id.iv_frame_done);

        linearPinchView = findViewById(R.id.linaer_pinch_view);

        mPhotoEditor = new PhotoEditor.Builder(this, photoEditorView).setPinchTextScalable(true).build();
        mPhotoEditor.setOnPhotoEditorListener(this);
    }

    @Override
    protected void prepareView() {
        BannerAdds();

        handleImage();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvIconList.setLayoutManager(layoutManager);

        // Landscape only when width is strictly greater than height. A square image, e.g. 720x720,
        // uses the portrait lists.
        if (mainWidth > mainHeight) {
            framesAdapter = new FramesAdapter(this, FramesArray.landScapeBirthdayFrameList, this::onFrameClick, mainBitmap);
        } else {
            framesAdapter = new FramesAdapter(this, FramesArray.portraitBirthdayFrameList, this::onFrameClick, mainBitmap);
        }

        rvIconList.setAdapter(framesAdapter);
    }

    private void handleImage() {
        // Requires the extras bundle and an "image" byte array. The same bitmap is handed to the
        // adapter and reused for every frame composition.
        mainBitmap = ImageUtils.getBitmapFromByteArray(getIntent().getExtras().getByteArray("image"));

        photoEditorView.getSource().setImageBitmap(mainBitmap);


        // Float sizes are truncated to int and reused to scale every layer. A zero size gives a
        // zero-sized editor view.
        mainWidth = (int) getIntent().getExtras().getFloat("width");
        mainHeight = (int) getIntent().getExtras().getFloat("height");
        photoEditorView.setLayoutParams(new LinearLayout.LayoutParams(
                mainWidth, mainHeight));
    }

    @Override
    protected void setActionListener() {
        ivDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPhotoEditor.saveAsBitmap(new OnSaveBitmap() {
                    @Override
                    public void onBitmapReady(Bitmap saveBitmap) {
                        Intent intent = new Intent(FramesActivity.this, NewEditImageActivity.class);
                        intent.putExtra("image", ImageUtils.getBitmapArray(saveBitmap));
                        setResult(
                                RESULT_OK, intent
                        );
                        finish();
                        overridePendingTransition(0, 0);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        showSnackbar("Failed to save Image");
                    }
                });
            }
        });

        findViewById(R.id.iv_frame_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each category button applies the same orientation test as prepareView before swapping
        // the adapter list. notifyDataSetChanged then redraws the whole strip.
        findViewById(R.id.buttonHbd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mainWidth > mainHeight) {
                    framesAdapter.setIconList(FramesArray.landScapeBirthdayFrameList);
                } else {
                    framesAdapter.setIconList(FramesArray.portraitBirthdayFrameList);
                }
                framesAdapter.notifyDataSetChanged();
            }
        });

        findViewById(R.id.buttonSchool).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mainWidth > mainHeight)
                    framesAdapter.setIconList(FramesArray.landscapeSchoolFrameList);
                else
                    framesAdapter.setIconList(FramesArray.schoolFrameList);
                framesAdapter.notifyDataSetChanged();
            }
        });

        findViewById(R.id.buttonTravel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mainWidth > mainHeight)
                    framesAdapter.setIconList(FramesArray.landscapeTravelFrameList);
                else
                    framesAdapter.setIconList(FramesArray.portraitTravelFrameList);
                framesAdapter.notifyDataSetChanged();
            }
        });

        findViewById(R.id.buttonKids).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mainWidth > mainHeight)
                    framesAdapter.setIconList(FramesArray.landscapeKidsFrameList);
                else
                    framesAdapter.setIconList(FramesArray.kidsFrameList);
                framesAdapter.notifyDataSetChanged();
            }
        });

        findViewById(R.id.buttonOthers).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mainWidth > mainHeight)
                    framesAdapter.setIconList(FramesArray.landscapeOthersFrameList);
                else
                    framesAdapter.setIconList(FramesArray.othersFrameList);
                framesAdapter.notifyDataSetChanged();
            }
        });

        findViewById(R.id.buttonAnniversary).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mainWidth > mainHeight)
                    framesAdapter.setIconList(FramesArray.landscapeAnnivesaryFrameList);
                else
                    framesAdapter.setIconList(FramesArray.annivesaryFrameList);
                framesAdapter.notifyDataSetChanged();
            }
        });

        // Tapping the hint dismisses it early.
        linearPinchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linearPinchView.setVisibility(View.GONE);
            }
        });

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

    /**
     * True until the first frame is placed; it decides whether the previous composition is undone.
     */
    boolean firstTimeAddFrame = true;

    @Override
    public void onFrameClick(Bitmap frame) {

        // Each later frame click calls undo twice before adding new layers. The first click has
        // nothing to roll back.
        if (!firstTimeAddFrame) {
            mPhotoEditor.undo(photoEditorView);
            mPhotoEditor.undo(photoEditorView);
        }

        // Show the pinch hint only the first time a frame is applied
        if (Pref.getValue(this, "PREF_FIRST_TIME_VIEW_PINCH", "y").equals("y")) {
            linearPinchView.setVisibility(View.VISIBLE);
            showSnackbar("Press BACK to hide.");
            // Written as soon as the hint appears, so it shows only once even if dismissed early.
            // An unset preference reads as "y".
            Pref.setValue(this, "PREF_FIRST_TIME_VIEW_PINCH", "n");
            // Hides the hint after 4000 ms (4 s) if it was not dismissed by tap or BACK.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    linearPinchView.setVisibility(View.GONE);
                }
            }, 4000);
        }

        firstTimeAddFrame = false;

        // The plain source image is cleared so only the added layers below make up the picture.
        photoEditorView.getSource().setImageBitmap(null);
        // Layer order matters. First comes a blurred copy scaled to the view, at radius 25f, as
        // the backdrop. Then the editable photo goes on top of it. The frame is added last so it
        // covers both.
        mPhotoEditor.addNonEditableImage(ImageUtils.blur(this, AddFrames.AddScaleLayerForBlur(mainBitmap, mainWidth, mainHeight), 25f));
        mPhotoEditor.addImage(AddFrames.AddBackgroundLayer(mainBitmap, mainWidth, mainHeight));
        mPhotoEditor.addNonEditableImage(AddFrames.AddFrameLayer(frame, mainWidth, mainHeight));
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_frames;
    }

    private void BannerAdds() {

    }

    /**
     * BACK first closes the pinch hint if it is showing; only a later press leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (linearPinchView.getVisibility() == View.VISIBLE) {
            linearPinchView.setVisibility(View.GONE);
        } else super.onBackPressed();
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
}
