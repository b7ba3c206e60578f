/*
 * Lets the user place stickers from several category lists onto a photo passed in by intent and
 * return the result. A single StickerBSFragmentNew bottom sheet is created in prepareView with the
 * full list and shown at once. Each category button swaps the list on that same instance and asks
 * to show it again. The sheet reports taps through onStickerClick, which adds the bitmap to the
 * PhotoEditor, and picks accumulate with no undo. Done flattens the editor and returns the bytes
 * in the "image" extra; close finishes without setting a result.
 */
package com.mitetra.android.videome.Activity.PhotoEditing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.mitetra.android.videome.Activity.BaseActivity;
import com.mitetra.android.videome.Adapter.StickersAdapter;
import com.mitetra.android.videome.R;
import com.mitetra.android.videome.Utils.ImageUtils;
import com.mitetra.android.videome.photoeditor.ImageArrays.StickersArray;
import com.mitetra.android.videome.photoeditor.StickerBSFragmentNew;

import ja.burhanrashid52.photoeditor.OnPhotoEditorListener;
import ja.burhanrashid52.photoeditor.OnSaveBitmap;
import ja.burhanrashid52.photoeditor.PhotoEditor;
import ja.burhanrashid52.photoeditor.PhotoEditorView;
import ja.burhanrashid52.photoeditor.ViewType;

public class StickersActivity extends BaseActivity implements StickerBSFragmentNew.StickerListener, OnPhotoEditorListener {
    RecyclerView rvStickers;
    PhotoEditorView photoEditorView;
    ImageView ivClose, ivDone;
    Button btnSunglass, btnAvangers, btnAll, btnTravel, btnCorona, btnTom;
    StickersAdapter stickersAdapter;


    @Override
    protected int setLayout() {
        return R.layout.activity_stickers;
    }

    @Override
    protected void initComponents() {
        // The views found here are used by prepareView and the click handlers, so this hook has to
        // run before them.
        rvStickers = findViewById(R.id.rvConstraintStickers);
        photoEditorView = findViewById(R.id.photoEditorView);
        ivClose = findViewById(R.id.iv_sticker_cancel);
        ivDone = findViewById(R.id.iv_sticker_done);

        // Assigns the editor field declared near the bottom of the class; onStickerClick uses it,
        // so it must be set before the sheet can report a tap.
        mPhotoEditor = new PhotoEditor.Builder(this, photoEditorView)
                .setPinchTextScalable(true)
                .build();
        mPhotoEditor.setOnPhotoEditorListener(this);
    }

    @Override
    protected void prepareView() {

        BannerAdds();
        // The photo is loaded into the editor before the sticker sheet is created and opened.
        handleImage();

        // One sheet instance is created and reused by every category button. Those handlers read
        // mStickerBSFragment when they are clicked, so a click before prepareView has run would
        // hit a null field.
        mStickerBSFragment = new StickerBSFragmentNew();
        mStickerBSFragment.setStickerList(StickersArray.stickerAll);
        showBottomSheetDialogFragment(mStickerBSFragment);
        // show only commits a fragment transaction, so setting the listener right after it still
        // happens before the sheet can report any sticker tap.
        mStickerBSFragment.setStickerListener(this);

    }

    @Override
    protected void setActionListener() {


        // This is the same view as ivDone, looked up again by its id.
        findViewById(R.id.iv_sticker_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Result comes through the callback. On success the bytes go into the "image"
                // extra with RESULT_OK, and the exit animation is suppressed. On failure a
                // snackbar is shown and the screen stays open.
                mPhotoEditor.saveAsBitmap(new OnSaveBitmap() {
                    @Override
                    public void onBitmapReady(Bitmap saveBitmap) {
                        Intent intent = new Intent(StickersActivity.this, NewEditImageActivity.class);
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

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each category button follows the same two steps: replace the list on the shared sheet,
        // then ask to show it. If the sheet is already added, the show step is skipped and only
        // the list is swapped.
        findViewById(R.id.button_emoji).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mStickerBSFragment.setStickerList(StickersArray.emojiOneList);
                showBottomSheetDialogFragment(mStickerBSFragment);
            }
        });

        findViewById(R.id.button_cake).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mStickerBSFragment.setStickerList(StickersArray.cakeList);
                showBottomSheetDialogFragment(mStickerBSFragment);
            }
        });

        findViewById(R.id.button_flower).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mStickerBSFragment.setStickerList(StickersArray.flowerList);
                showBottomSheetDialogFragment(mStickerBSFragment);
            }
        });

        findViewById(R.id.button_heart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mStickerBSFragment.setStickerList(StickersArray.heartList);
                showBottomSheetDialogFragment(mStickerBSFragment);
            }
        });

        findViewById(R.id.button_love).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mStickerBSFragment.setStickerList(StickersArray.loveList);
                showBottomSheetDialogFragment(mStickerBSFragment);
            }
        });

        findViewById(R.id.button_corona).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mStickerBSFragment.setStickerList(StickersArray.coronaList);
                showBottomSheetDialogFragment(mStickerBSFragment);
            }
        });

        // Restores the full list that prepareView first opened the sheet with.
        findViewById(R.id.button_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mStickerBSFragment.setStickerList(StickersArray.stickerAll);
                showBottomSheetDialogFragment(mStickerBSFragment);
            }
        });

        findViewById(R.id.button_avanger).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mStickerBSFragment.setStickerList(StickersArray.avangers);
                showBottomSheetDialogFragment(mStickerBSFragment);
            }
        });

        findViewById(R.id.button_sunglass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mStickerBSFragment.setStickerList(StickersArray.sunglassList);
                showBottomSheetDialogFragment(mStickerBSFragment);
            }
        });

        findViewById(R.id.button_tom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mStickerBSFragment.setStickerList(StickersArray.tomStickerList);
                showBottomSheetDialogFragment(mStickerBSFragment);
            }
        });

        findViewById(R.id.button_travel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mStickerBSFragment.setStickerList(StickersArray.travelList);
                showBottomSheetDialogFragment(mStickerBSFragment);
            }
        });
    }

    /**
     * Returns early for a null fragment or one that is already added, so the single shared sheet
     * is never shown twice at once. The tag passed in is whatever the fragment already carries,
     * which is null before its first show.
     */
    private void showBottomSheetDialogFragment(BottomSheetDialogFragment fragment) {
        if (fragment == null || fragment.isAdded()) {
            return;
        }
        fragment.show(getSupportFragmentManager(), fragment.getTag());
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
     * NullPointerException. The float sizes are truncated by the cast (540.6 becomes 540) before
     * the editor view is resized to those pixels.
     */
    private void handleImage() {
        mainBitmap = ImageUtils.getBitmapFromByteArray(getIntent().getExtras().getByteArray("image"));
        photoEditorView.getSource().setImageBitmap(mainBitmap);

        mainWidth = (int) getIntent().getExtras().getFloat("width");
        mainHeight = (int) getIntent().getExtras().getFloat("height");
        photoEditorView.setLayoutParams(new LinearLayout.LayoutParams(mainWidth, mainHeight));

    }

    /**
     * Shared between prepareView, which creates and first shows it, and the category button
     * handlers, which reuse it.
     */
    private StickerBSFragmentNew mStickerBSFragment;
    PhotoEditor mPhotoEditor;


    @Override
    public void onStickerClick(Bitmap bitmap) {
        // Each tap adds a new sticker view; earlier stickers stay on the canvas.
        mPhotoEditor.addSticker(bitmap);
    }

    /**
     * These lifecycle overrides only forward to the superclass and add no behavior of their own.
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

    boolean isEmojiStickers = false;

    private void BannerAdds() {
    }


}
