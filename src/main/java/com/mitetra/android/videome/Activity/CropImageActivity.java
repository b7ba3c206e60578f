/*
 * Runs one crop through the BaseActivity sequence. prepareView decodes the file into resultBitmap
 * and sets up the crop view, and the listeners then act on that shared bitmap. In rotation mode
 * each Rotate tap replaces resultBitmap; otherwise Done takes whatever the crop window covers. The
 * result leaves either as an activity result or as an extra to the cutout screen, and the screen
 * finishes in both cases.
 */
package com.mitetra.android.videome.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.edmodo.cropper.CropImageView;
import com.mitetra.android.videome.Activity.PhotoEditing.AutoCutoutActivity;
import com.mitetra.android.videome.R;
import com.mitetra.android.videome.Utils.ImageUtils;

/**
 * Crops the picture at "crop_img" to the window the user moves and resizes over it (held at the
 * ratiox:ratioy aspect when they are given), or with "rotation" true turns it 90 degrees a tap and
 * keeps it whole. Done returns the result as PNG bytes under "image"; with "from_home" it opens the
 * cutout screen with them instead. Cancel returns nothing.
 */
public class CropImageActivity extends BaseActivity {

    CropImageView ivCropImage;
    TextView tvCropCancel, tvCropRotate, tvCropDone;
    Bitmap resultBitmap;

    @Override
    protected int setLayout() {
        return R.layout.activity_crop_image;
    }

    @Override
    protected void initComponents() {
        ivCropImage = findViewById(R.id.iv_crop_image);
        tvCropCancel = findViewById(R.id.tv_crop_cancel);
        tvCropRotate = findViewById(R.id.tv_crop_rotate);
        tvCropDone = findViewById(R.id.tv_crop_done);
    }

    @Override
    protected void prepareView() {
        Bitmap source = ImageUtils.getBitmapFromFilepath(getIntent().getStringExtra("crop_img"));
        // A path that is missing or does not decode ends the screen at once. onCreate still sets
        // the listeners afterwards.
        if (source == null) {
            showSnackbar("Non-editable image selected.");
            finish();
            return;
        }
        resultBitmap = source;
        if (getIntent().getBooleanExtra("rotation", false)) {
            tvCropRotate.setVisibility(View.VISIBLE);
        }
        int ratioX = getIntent().getIntExtra("ratiox", 0);
        int ratioY = getIntent().getIntExtra("ratioy", 0);
        // Both ratios must be positive to lock the window; with either one missing or 0 the user
        // crops freely. For example, 16 and 9 lock a 16:9 window.
        if (ratioX > 0 && ratioY > 0) {
            ivCropImage.setAspectRatio(ratioX, ratioY);
            ivCropImage.setFixedAspectRatio(true);
        }
        ivCropImage.setImageBitmap(resultBitmap);
    }

    @Override
    protected void setActionListener() {
        tvCropRotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rotations build on the current bitmap, so four taps bring it back to its first
                // orientation.
                resultBitmap = ImageUtils.rotateBitmap(resultBitmap, 90);
                ivCropImage.setImageBitmap(resultBitmap);
            }
        });

        tvCropCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No setResult is called here, so the caller gets RESULT_CANCELED with no data.
                finish();
            }
        });

        tvCropDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean rotation = getIntent().getBooleanExtra("rotation", false);
                byte[] bytes = ImageUtils.getBitmapArray(rotation ? resultBitmap : ivCropImage.getCroppedImage());
                if (getIntent().getBooleanExtra("from_home", false)) {
                    Intent cutoutIntent = new Intent(CropImageActivity.this, AutoCutoutActivity.class);
                    cutoutIntent.putExtra("image", bytes);
                    startActivity(cutoutIntent);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("image", bytes);
                    setResult(RESULT_OK, intent);
                }
                // Finishing after starting the cutout screen drops this screen from the back
                // stack, so Back from the cutout skips the crop.
                finish();
            }
        });
    }
}
