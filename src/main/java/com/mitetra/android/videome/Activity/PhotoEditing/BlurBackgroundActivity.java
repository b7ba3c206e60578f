/*
 * Blurs the background of a photo while keeping its foreground sharp. The image arrives either as
 * a URI string (when the "save" extra is true) or as a byte array with a width and height. About
 * 100 ms after loading, an HMS ML image segmentation analyzer extracts the foreground. A blurred
 * copy of the whole source is then combined with that foreground and shown. The seek bar re-blurs
 * the source at the chosen level and recombines it with the cached foreground. The done button
 * captures what the view shows, then either saves it to the gallery and opens a share sheet, or
 * returns the bytes to the caller.
 */
package com.mitetra.android.videome.Activity.PhotoEditing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.mlsdk.MLAnalyzerFactory;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentation;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationAnalyzer;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationSetting;
import com.mitetra.android.videome.Activity.BaseActivity;
import com.mitetra.android.videome.BaseApplication;
import com.mitetra.android.videome.PhotoCollage.Utils.DateTimeUtils;
import com.mitetra.android.videome.PhotoCollage.Utils.PhotoUtils;
import com.mitetra.android.videome.R;
import com.mitetra.android.videome.Utils.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;

public class BlurBackgroundActivity extends BaseActivity {
    ImageView blurImageView;
    SeekBar blurSeekbar;
    /**
     * Untouched source image. The initial blur and every seek bar change blur this bitmap rather
     * than the combined image on screen, so blur levels replace each other instead of stacking.
     */
    Bitmap croppedBitmap = null;


    /**
     * In byte-array mode these come from the "width" and "height" extras. In URI mode they are
     * measured once, after the first layout pass.
     */
    int mainWidth = 0;
    int mainHeight = 0;

    /**
     * foregroundBitmap stays null until segmentation succeeds. blurredBitmap is replaced on every
     * blur pass.
     */
    Bitmap tempCroppedBitmap = null, foregroundBitmap,blurredBitmap;

    /**
     * Read from the "save" extra in handleImage. It decides whether done saves and shares the
     * image or returns its bytes to the calling screen.
     */
    boolean wantToSaveImage = false;
    private MLImageSegmentationAnalyzer analyzer;


    @Override
    protected int setLayout() {
        return R.layout.activity_blur_background;
    }

    @Override
    protected void initComponents() {
        blurImageView=findViewById(R.id.iv_blur_image);
        blurSeekbar=findViewById(R.id.blur_seekbar);
    }

    @Override
    protected void prepareView() {
        handleImage();
    }

    @Override
    protected void setActionListener() {
        // Each progress value is passed straight to ImageUtils.blur as the blur amount, and the
        // result is recombined with the cached foreground.
        blurSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!wantToSaveImage)
                {
                    byte[] byteArray = getIntent().getExtras().getByteArray("image");
                }
                blurredBitmap=ImageUtils.blur(BlurBackgroundActivity.this,croppedBitmap, progress);
                // Before segmentation has produced a foreground, moving the seek bar computes a
                // blur but leaves the view unchanged.
                if (foregroundBitmap!=null)
                {

                    Bitmap combinedBitmap = ImageUtils.combineImagesNew(BlurBackgroundActivity.this, blurredBitmap, foregroundBitmap);

                    blurImageView.setImageBitmap(combinedBitmap);

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        findViewById(R.id.iv_blur_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.iv_blur_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                asyncSaveAndShare();
            }
        });
    }

    /**
     * Loads the source bitmap, sizes the view, then schedules segmentation. getExtras() must be
     * non-null in both modes.
     */
    private void handleImage() {
        wantToSaveImage = getIntent().getExtras().getBoolean("save", false);
        if (wantToSaveImage) {
            if (getIntent() != null) {
                Uri imageUri = Uri.parse(getIntent().getExtras().getString("uri"));
                if (imageUri != null) {

                    try {
                                // Any failure while loading or decoding the URI image falls to the
                                // catch below and shows a snackbar. croppedBitmap is not set in
                                // that case.
                                croppedBitmap = new ImageUtils().getCompressedBitmap(BlurBackgroundActivity.this, String.valueOf(imageUri), 1);
                                System.out.println("image uri : " + imageUri);

                        // Measured sizes are only known after layout. The listener removes itself
                        // on its first call, so it runs once. The removal call is chosen by API
                        // level because removeOnGlobalLayoutListener only exists from Jelly Bean
                        // on.
                        blurImageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                    blurImageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                } else {
                                    blurImageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }
                                mainWidth = blurImageView.getMeasuredWidth();
                                mainHeight = blurImageView.getMeasuredHeight();
                                System.out.println("originalWidth : " + mainWidth + "   " + mainHeight + "  " + getResources().getDisplayMetrics().heightPixels);
                            }
                        });

                        blurImageView.setImageBitmap(croppedBitmap);
                    } catch (Exception e) {
                        showSnackbar("Non-editable image selected.");
                    }
                }
            }
        } else {
            // Byte-array mode: the float extras are truncated to ints for the layout params, so a
            // width of 720.9 becomes 720.
            croppedBitmap = ImageUtils.getBitmapFromByteArray(getIntent().getExtras().getByteArray("image"));
            blurImageView.setImageBitmap(croppedBitmap);
            mainWidth = (int) getIntent().getExtras().getFloat("width");
            mainHeight = (int) getIntent().getExtras().getFloat("height");
            blurImageView.setLayoutParams(new LinearLayout.LayoutParams(mainWidth, mainHeight));
        }

        // Posts to the handler of the current (UI) thread, so segmentation starts after the view
        // has been given its bitmap.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Create a MLImageSegmentationAnalyzer for the loaded image.
                MLImageSegmentationSetting setting = new MLImageSegmentationSetting.Factory()
                        // Specify the segmentation analyzer type.
                        .setAnalyzerType(0)
                        // Return segmentation data accurate to the pixel level.
                        .setExact(true)
                        .create();
                // A new analyzer is created each time this runnable runs and is kept in the field.
                analyzer = MLAnalyzerFactory.getInstance().getImageSegmentationAnalyzer(setting);
                // Create an MLFrame object using the bitmap which is the image data in bitmap format.
                MLFrame frame = new MLFrame.Creator().setBitmap(croppedBitmap).create();
                Task<MLImageSegmentation> task = analyzer.asyncAnalyseFrame(frame);

                // Create a task to process the result returned by the segmentation analyzer.
                task.addOnSuccessListener(new OnSuccessListener<MLImageSegmentation>() {
                    @Override
                    public void onSuccess(MLImageSegmentation segmentation) {
                        // Transacting logic for segment success.
                        if (segmentation != null) {


                            // Initial blur amount of 8.0. Later seek bar changes replace it with
                            // their own progress value.
                            foregroundBitmap = segmentation.getForeground();
                            blurredBitmap=ImageUtils.blur(BlurBackgroundActivity.this,croppedBitmap, 8.0F);
                            if (foregroundBitmap != null)
                            {
                                Bitmap combinedBitmap = ImageUtils.combineImagesNew(BlurBackgroundActivity.this, blurredBitmap, segmentation.getForeground());
                                blurImageView.setImageBitmap(combinedBitmap);

                            }

                        } else {
                            // A null segmentation result shows a short "Not found" toast and
                            // leaves the unblurred image on screen.
                            Toast.makeText(BlurBackgroundActivity.this, "Not found", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                    }
                });
            }
        }, 100);
    }



    /**
     * Wraps the file in a FileProvider URI under the app's authority and grants read permission so
     * the receiving app can open it. The share text is the app name, the splash and share strings,
     * and the share link. If no app handles ACTION_SEND, a snackbar is shown instead of the
     * chooser.
     */
    public void shareImage(String imagePath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(BaseApplication.getContext(), "com.mitetra.android.videome.provider", new File(imagePath)));
        String text = getResources().getString(R.string.app_name) + " - " + getResources().getString(R.string.splash_text) + "\n" + getResources().getString(R.string.share_text);
        intent.putExtra(Intent.EXTRA_TEXT, text + getResources().getString(R.string.share_link));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (intent.resolveActivity(BlurBackgroundActivity.this.getPackageManager()) != null) {
            BlurBackgroundActivity.this.startActivity(Intent.createChooser(intent, "Share to"));
        } else {
            showSnackbar(getResources().getString(R.string.app_not_installed));
        }
    }
    /**
     * Saves or returns the edited image. onPreExecute runs on the UI thread and grabs the drawing
     * cache. doInBackground writes or hands back that bitmap. onPostExecute shares the file or
     * shows the error.
     */
    private void asyncSaveAndShare() {
        AsyncTask<Void, Void, File> saveTask = new AsyncTask<Void, Void, File>() {

            // Set by either catch block below and read in onPostExecute to show a long toast.
            String errMsg = null;
            Bitmap bmp;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showLoading();
                // Disabling the cache here discards any earlier one, so enabling it again builds a
                // fresh capture. The view is drawn here, on the UI thread, not in the background.
                blurImageView.setDrawingCacheEnabled(false);
                blurImageView.setDrawingCacheEnabled(true);
                bmp = blurImageView.getDrawingCache();

            }

            @Override
            protected File doInBackground(Void... params) {

                try {
                    if (wantToSaveImage) {
                        // File name is the current date-time with each ':' replaced by '-', plus
                        // ".png".
                        String fileName = DateTimeUtils.getCurrentDateTime().replaceAll(":", "-")
                                .concat(".png");
                        File outputDir = new File(com.mitetra.android.videome.PhotoCollage.Utils.ImageUtils.OUTPUT_COLLAGE_FOLDER);
                        if (!outputDir.exists()) {
                            // Creates the output folder and any missing parent folders on first
                            // use.
                            outputDir.mkdirs();
                        }
                        File output = new File(outputDir, fileName);
                        // try-with-resources closes the stream even if compress throws. Quality
                        // 100 is ignored for PNG, which is lossless.
                        try (FileOutputStream out = new FileOutputStream(output)) {
                            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                        }
                        // Registers the new file with the gallery, then returns it so
                        // onPostExecute shares it.
                        PhotoUtils.addImageToGallery(output.getAbsolutePath(), BlurBackgroundActivity.this);
                        return output;
                    } else {
                        // Return-to-caller path: the captured bitmap goes back as bytes under
                        // "image" with RESULT_OK, and overridePendingTransition(0, 0) suppresses
                        // the close animation. Execution then reaches return null, so
                        // onPostExecute neither shares nor toasts.
                        Intent resultIntent = new Intent(BlurBackgroundActivity.this, NewEditImageActivity.class);
                        resultIntent.putExtra("image", ImageUtils.getBitmapArray(bmp));
                        setResult(RESULT_OK, resultIntent);
                        finish();
                        overridePendingTransition(0, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    errMsg = e.getMessage();
                } catch (OutOfMemoryError error) {
                    error.printStackTrace();
                    errMsg = error.getMessage();
                }

                return null;
            }


            @Override
            protected void onPostExecute(File file) {
                super.onPostExecute(file);
                try {
                    // An exception while hiding the loader is only printed, so the share or toast
                    // below still runs.
                    hideLoading();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // file is non-null only when the save path completes. On the return path with no
                // error, nothing happens here.
                if (file != null) {
                    shareImage(file.getAbsolutePath());
                } else if (errMsg != null) {
                    Toast.makeText(BlurBackgroundActivity.this, errMsg, Toast.LENGTH_LONG).show();
                }
            }
        };
        // Runs on the parallel thread pool instead of the serial default executor used by
        // execute().
        saveTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
