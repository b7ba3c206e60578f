package com.mitetra.android.videome.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitetra.android.videome.Activity.PhotoEditing.AutoCutoutActivity;
import com.mitetra.android.videome.R;
import com.mitetra.android.videome.Utils.ImageUtils;

/**
 * Crops the picture at "crop_img" to the ratiox:ratioy aspect (the largest centred rectangle of
 * that aspect; no ratio keeps the whole picture), or with "rotation" true turns it 90 degrees a
 * tap. Done returns the result as PNG bytes under "image"; with "from_home" it opens the cutout
 * screen with them instead. Cancel returns nothing.
 */
public class CropImageActivity extends BaseActivity {

    ImageView ivCropImage;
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
        if (source == null) {
            showSnackbar("Non-editable image selected.");
            finish();
            return;
        }
        if (getIntent().getBooleanExtra("rotation", false)) {
            tvCropRotate.setVisibility(View.VISIBLE);
            resultBitmap = source;
        } else {
            resultBitmap = cropToRatio(source, getIntent().getIntExtra("ratiox", 0), getIntent().getIntExtra("ratioy", 0));
        }
        ivCropImage.setImageBitmap(resultBitmap);
    }

    private Bitmap cropToRatio(Bitmap source, int ratioX, int ratioY) {
        if (ratioX <= 0 || ratioY <= 0) {
            return source;
        }
        int width = source.getWidth();
        int height = Math.round((float) width * ratioY / ratioX);
        if (height > source.getHeight()) {
            height = source.getHeight();
            width = Math.round((float) height * ratioX / ratioY);
        }
        width = Math.max(1, Math.min(width, source.getWidth()));
        height = Math.max(1, height);
        return Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
    }

    @Override
    protected void setActionListener() {
        tvCropRotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resultBitmap = ImageUtils.rotateBitmap(resultBitmap, 90);
                ivCropImage.setImageBitmap(resultBitmap);
            }
        });

        tvCropCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvCropDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                byte[] bytes = ImageUtils.getBitmapArray(resultBitmap);
                if (getIntent().getBooleanExtra("from_home", false)) {
                    Intent cutoutIntent = new Intent(CropImageActivity.this, AutoCutoutActivity.class);
                    cutoutIntent.putExtra("image", bytes);
                    startActivity(cutoutIntent);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("image", bytes);
                    setResult(RESULT_OK, intent);
                }
                finish();
            }
        });
    }
}
