/*
 * Lets the user paint over an image with a brush, or erase strokes, using the photoeditor library.
 * The image bytes and display size come from intent extras and are loaded into a PhotoEditorView.
 * A colour list and the opacity and size seek bars set the brush properties. An icon switches
 * between brush and eraser. Done renders the edited view to a bitmap and returns it as bytes under
 * "image" with RESULT_OK.
 */
package com.mitetra.android.videome.Activity.PhotoEditing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitetra.android.videome.Activity.BaseActivity;
import com.mitetra.android.videome.R;
import com.mitetra.android.videome.Utils.ImageUtils;
import com.mitetra.android.videome.photoeditor.ColorPickerAdapter;
import com.mitetra.android.videome.photoeditor.PropertiesBSFragment;

import ja.burhanrashid52.photoeditor.OnPhotoEditorListener;
import ja.burhanrashid52.photoeditor.OnSaveBitmap;
import ja.burhanrashid52.photoeditor.PhotoEditor;
import ja.burhanrashid52.photoeditor.PhotoEditorView;
import ja.burhanrashid52.photoeditor.ViewType;

/**
 * One seek bar listener serves both the opacity and size bars; onProgressChanged tells them apart
 * by view id.
 */
public class BrushEraserActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener, OnPhotoEditorListener {
    private PropertiesBSFragment.Properties mProperties;
    PhotoEditorView mPhotoEditorView;
    ImageView ivClose,ivDone,ivBrushEraser;
    /**
     * True while in brush mode. It starts true to match the setBrushDrawingMode(true) call in
     * prepareView and flips on each tap of ivBrushEraser.
     */
    boolean isBrushActive = true;
    /**
     * Container for the brush property controls. It is hidden in eraser mode because those
     * controls only affect the brush.
     */
    LinearLayout linearLayoutProperty;
    PhotoEditor mPhotoEditor;
    TextView tvToolType;

    int mainWidth = 0;
    int mainHeight = 0;
    boolean firstTimeAddFrame = true;
    /**
     * Decoded source image shown in the editor's source view.
     */
    Bitmap mainBitmap = null;
    @Override
    protected int setLayout() {
        return R.layout.activity_brush_eraser;
    }

    @Override
    protected void initComponents() {
        mPhotoEditorView = findViewById(R.id.photoEditorView);
        ivClose=findViewById(R.id.iv_brush_cancel);
        ivDone=findViewById(R.id.iv_brush_done);
        ivBrushEraser=findViewById(R.id.iv_brush_eraser);
        linearLayoutProperty=findViewById(R.id.linear_properties);
        tvToolType=findViewById(R.id.tv_tooltype);
        // The editor draws strokes onto mPhotoEditorView. Pinch-to-scale is turned on for any text
        // added to it.
        mPhotoEditor = new PhotoEditor.Builder(this, mPhotoEditorView)
                .setPinchTextScalable(true)
                .build();
        mPhotoEditor.setOnPhotoEditorListener(this);
        RecyclerView rvColors = findViewById(R.id.rvColors);
        SeekBar sbOpacity = findViewById(R.id.sbOpacity);
        SeekBar sbSize = findViewById(R.id.sbSize);
        sbOpacity.setOnSeekBarChangeListener(this);
        sbSize.setOnSeekBarChangeListener(this);
        rvColors.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvColors.setHasFixedSize(true);
        ColorPickerAdapter colorAdapter = new ColorPickerAdapter(this);
        // A tapped colour is applied directly as the brush colour, with no preview step.
        colorAdapter.setOnColorPickerClickListener(new ColorPickerAdapter.OnColorPickerClickListener() {
            @Override
            public void onColorPickerClickListener(int colorCode) {
                mPhotoEditor.setBrushColor(colorCode);
            }
        });
        rvColors.setAdapter(colorAdapter);
    }

    @Override
    protected void prepareView() {
        handleImage();
        BannerAdds();
        // Brush mode is on from the start, so the user can draw without tapping the tool icon
        // first.
        mPhotoEditor.setBrushDrawingMode(true);

    }

    @Override
    protected void setActionListener() {
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ivDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If saving fails, a message is shown and the screen stays open.
                mPhotoEditor.saveAsBitmap(new OnSaveBitmap() {
                    @Override
                    public void onBitmapReady(Bitmap saveBitmap) {
                        Intent  resultIntent = new Intent(BrushEraserActivity.this, NewEditImageActivity.class);
                        resultIntent.putExtra("image", ImageUtils.getBitmapArray(saveBitmap));
                                setResult(RESULT_OK, resultIntent);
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
        ivBrushEraser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon shows the tool a tap would switch to: the paint icon while erasing, the
                // eraser icon while painting.
                if (isBrushActive){
                    mPhotoEditor.brushEraser();
                    linearLayoutProperty.setVisibility(View.GONE);
                    ivBrushEraser.setImageDrawable(getResources().getDrawable(R.drawable.paint));
                    isBrushActive=false;
                    tvToolType.setText("Eraser");
                }
                else {
                isBrushActive=true;
                tvToolType.setText("Brush");
                linearLayoutProperty.setVisibility(View.VISIBLE);
                // brushEraser() takes the editor out of brush mode, so switching back has to turn
                // drawing mode on again.
                mPhotoEditor.setBrushDrawingMode(true);
                ivBrushEraser.setImageDrawable(getResources().getDrawable(R.drawable.eraser));

                }

            }
        });
    }
    /**
     * getExtras() must be non-null and must hold "image". The float width and height are truncated
     * to ints for the view's layout params.
     */
    private void handleImage() {
            mainBitmap = ImageUtils.getBitmapFromByteArray(getIntent().getExtras().getByteArray("image"));
            mPhotoEditorView.getSource().setImageBitmap(mainBitmap);

            mainWidth = (int) getIntent().getExtras().getFloat("width");
            mainHeight = (int) getIntent().getExtras().getFloat("height");
            mPhotoEditorView.setLayoutParams(new LinearLayout.LayoutParams(mainWidth, mainHeight));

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


    private void BannerAdds() {

    }

    /**
     * The editor's view-change and text-edit callbacks are required by OnPhotoEditorListener. They
     * do nothing here.
     */
    @Override
    public void onStartViewChangeListener(ViewType viewType) {

    }

    @Override
    public void onStopViewChangeListener(ViewType viewType) {

    }

    @Override
    public void onAddViewListener(ViewType viewType, int numberOfAddedViews) {

    }

    @Override
    public void onRemoveViewListener(ViewType viewType, int numberOfAddedViews) {

    }

    @Override
    public void onEditTextChangeListener(View rootView, String text, int colorCode) {

    }

    /**
     * progress is passed unchanged as the opacity or the brush size. A seek bar with any other id
     * is ignored.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.sbOpacity:
                mPhotoEditor.setOpacity(progress);
                break;
            case R.id.sbSize:
                mPhotoEditor.setBrushSize(progress);
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }


    /**
     * Callbacks for colour, opacity and brush size changes. BrushEraserActivity does not implement
     * it.
     */
    public interface Properties {
        void onColorChanged(int colorCode);

        void onOpacityChanged(int opacity);

        void onBrushSizeChanged(int brushSize);
    }

}
