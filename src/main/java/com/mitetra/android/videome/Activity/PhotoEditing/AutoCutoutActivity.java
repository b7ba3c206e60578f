/*
 * Loads a picture passed as a byte-array extra, shows it in a photo editor view, and after a
 * one-second delay runs Huawei ML Kit image segmentation on it inside an AsyncTask. When
 * segmentation succeeds, the foreground bitmap is added to the editor as a non-editable image and
 * kept in a field, and the source picture is replaced by a transparent drawable sized to the
 * editor's measured layout. Done writes that foreground as a PNG into the app cache, opens
 * AutoCutoutBackgroundsActivity with the file path and finishes; Cancel just finishes. prepareView
 * reads mPhotoEditorView, so initComponents must have run first.
 */
package com.mitetra.android.videome.Activity.PhotoEditing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.mlsdk.MLAnalyzerFactory;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentation;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationAnalyzer;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationSetting;
import com.mitetra.android.videome.Activity.BaseActivity;
import com.mitetra.android.videome.PhotoCollage.Utils.DateTimeUtils;
import com.mitetra.android.videome.R;
import com.mitetra.android.videome.Utils.ImageUtils;

import ja.burhanrashid52.photoeditor.OnPhotoEditorListener;
import ja.burhanrashid52.photoeditor.PhotoEditor;
import ja.burhanrashid52.photoeditor.PhotoEditorView;
import ja.burhanrashid52.photoeditor.ViewType;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class AutoCutoutActivity extends BaseActivity implements OnPhotoEditorListener {

    PhotoEditorView mPhotoEditorView;
    TextView ivClose, ivDone;
    PhotoEditor mPhotoEditor;
    boolean firstTimeAddFrame = true;
    Bitmap mainBitmap = null;
    boolean isFromHome = false;
    /**
     * Editor size measured once by the global layout listener in handleImage; onPostExecute
     * applies it as the source view's layout size, so it stays 0 if no layout pass has happened
     * yet.
     */
    float originalWidth = 0, originalHeight = 0;


    /**
     * foregroundBitmap stays null until onSuccess stores a non-null foreground, and the Done
     * button treats null as nothing to save.
     */
    Bitmap  foregroundBitmap, blurredBitmap;
    Bitmap tempCroppedBitmap = null, croppedBitmap = null;
    /**
     * Each segmentation run builds a new analyzer from its setting and stores it here.
     */
    private MLImageSegmentationAnalyzer analyzer;

    @Override
    protected int setLayout() {
        return R.layout.activity_auto_cutout;
    }

    @Override
    protected void initComponents() {
        mPhotoEditorView = findViewById(R.id.photoEditorView);
        ivClose = findViewById(R.id.iv_cutout_cancel);
        ivDone = findViewById(R.id.iv_cutout_done);

        // Registering this activity as the listener routes editor callbacks to the empty overrides
        // at the end of the class.
        mPhotoEditor = new PhotoEditor.Builder(this, mPhotoEditorView).setPinchTextScalable(true).build();
        mPhotoEditor.setOnPhotoEditorListener(this);
    }

    @Override
    protected void prepareView() {
        // getSource() is the ImageView inside the editor view; handleImage fills it with the
        // decoded picture and later clears it.
        handleImage(mPhotoEditorView.getSource());

    }

    /**
     * Decodes the "image" extra, shows it, records the editor size after the next layout, then
     * schedules segmentation. Any decode failure returns early, so no segmentation is scheduled.
     */
    private void handleImage(final ImageView source) {
        if (getIntent() != null) {
            try {
                // getExtras() is null when the activity starts without extras. That exception,
                // like a failed decode, is caught below: it shows a snackbar and nothing is analysed.
                tempCroppedBitmap = ImageUtils.getBitmapFromByteArray(getIntent().getExtras().getByteArray("image"));
                if (tempCroppedBitmap == null) throw new IllegalArgumentException("Undecodable image");
                source.setImageBitmap(tempCroppedBitmap);

                // Measured sizes are 0 until layout runs, so a listener reads them after the first
                // layout pass.
                mPhotoEditorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        // removeGlobalOnLayoutListener is the name used before API 16; removing
                        // the listener keeps later layout passes from overwriting the stored size.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            mPhotoEditorView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            mPhotoEditorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                        // remember the editor size once it has been laid out
                        originalWidth = mPhotoEditorView.getMeasuredWidth();
                        originalHeight = mPhotoEditorView.getMeasuredHeight();

                        System.out.println("originalWidth : " + originalWidth + "   " + originalHeight + "  " + getResources().getDisplayMetrics().heightPixels);
                    }
                });
            } catch (Exception e) {
                showSnackbar("Non-editable image selected.");
                return;
            }
        }

        // The Runnable and the inner task can only read final locals. This holds the decoded
        // picture.
        final Bitmap finalTempCroppedBitmap = tempCroppedBitmap;
        // new Handler() binds to the calling thread's looper, so run() and the AsyncTask start
        // happen on that thread 1000 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                class SegmentationTask extends AsyncTask<Void, Void, Void> {
                    @Override
                    protected void onPreExecute() {
                        showLoading();
                        super.onPreExecute();
                    }

                    @Override
                    protected Void doInBackground(Void... params) {

                        MLImageSegmentationSetting setting = new MLImageSegmentationSetting.Factory().setAnalyzerType(0).setExact(true).create();
                        analyzer = MLAnalyzerFactory.getInstance().getImageSegmentationAnalyzer(setting);
                        MLFrame mlFrame = new MLFrame.Creator().setBitmap(finalTempCroppedBitmap).create();
                        // asyncAnalyseFrame returns a Task at once and delivers the result to the
                        // listeners later, so doInBackground returns without waiting and
                        // onPostExecute does not depend on the result.
                        Task<MLImageSegmentation> task = analyzer.asyncAnalyseFrame(mlFrame);
                        task.addOnSuccessListener(new OnSuccessListener<MLImageSegmentation>() {
                            @Override
                            public void onSuccess(MLImageSegmentation mlImageSegmentationResults) {
                                // A null result and a failure both show "Not found". A result
                                // whose foreground is null shows nothing, leaves foregroundBitmap
                                // null, and makes Done report no cropped image.
                                if (mlImageSegmentationResults != null) {
                                    foregroundBitmap = mlImageSegmentationResults.getForeground();
                                    if(foregroundBitmap!=null) {
                                        mPhotoEditor.addNonEditableImage(foregroundBitmap);
                                    }

                                } else {
                                    Toast.makeText(AutoCutoutActivity.this, "Not found", Toast.LENGTH_SHORT).show();
                                }

                            }
                        }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                Toast.makeText(AutoCutoutActivity.this, "Not found", Toast.LENGTH_SHORT).show();
                            }
                        });
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        hideLoading();
                        // The original picture is swapped for a transparent drawable with
                        // CENTER_CROP and sized to the remembered editor size. For example, a
                        // 1080×1500 editor yields layout params of 1080 by 1500. The cut-out added
                        // through addNonEditableImage stays visible.
                        source.setImageDrawable(getResources().getDrawable(R.drawable.transparent_style));
                        source.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        source.setLayoutParams(new RelativeLayout.LayoutParams((int) originalWidth, (int) originalHeight));
                        super.onPostExecute(result);
                    }
                }
                new SegmentationTask().execute();
            }
        }, 1000);


    }

    @Override
    protected void setActionListener() {
        findViewById(R.id.iv_cutout_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        findViewById(R.id.iv_cutout_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving only proceeds when segmentation produced a foreground.
                if (foregroundBitmap != null) {

                    class SaveForegroundTask extends AsyncTask<Void, Void, String> {
                        @Override
                        protected void onPreExecute() {
                            showLoading();
                        }

                        @Override
                        protected void onPostExecute(String imagePath) {

                            hideLoading();
                            Intent intent = new Intent(AutoCutoutActivity.this, AutoCutoutBackgroundsActivity.class);
                            intent.putExtra("image", imagePath);
                            // Opens the backgrounds screen with request code 7 and the PNG path
                            // under the "image" extra, with transitions disabled by
                            // overridePendingTransition(0, 0).
                            startActivityForResult(intent, 7);
                            AutoCutoutActivity.this.overridePendingTransition(0, 0);
                            finish();

                        }

                        @Override
                        protected String doInBackground(Void... params) {
                            File cacheDir = AutoCutoutActivity.this.getCacheDir();
                            // Output goes to a VideoMe folder under the app's cache directory.
                            File myDir = new File(cacheDir, "/VideoMe/");

                            if (!myDir.exists()) {

                                boolean success = myDir.mkdir();
                                if (!success) {
                                    Log.e("ERROR", "Cannot create a directory!");
                                } else {
                                    myDir.mkdirs();

                                }
                            }

                            String fname = "";
                            String timestamp;

                            // Colons become dashes so the timestamp can be used as a file name;
                            // for example, a time part "12:30:05" becomes "12-30-05".
                            timestamp = DateTimeUtils.getCurrentDateTime().replaceAll(":", "-");
                            fname = timestamp + ".png";

                            File bitmapFile = new File(myDir, fname);
                            try {
                                FileOutputStream ostream = new FileOutputStream(String.valueOf(bitmapFile));
                                // PNG keeps the cut-out's transparency, and for this lossless
                                // format the quality value of 100 is ignored.
                                foregroundBitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream);
                                ostream.close();
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // The absolute path is handed to onPostExecute, which forwards it as
                            // the "image" extra.
                            return bitmapFile.getAbsolutePath();
                        }
                    }
                    new SaveForegroundTask().execute();
                } else {
                    showSnackbar("No cropped image detect.");
                }
            }
        });
    }

    /**
     * OnPhotoEditorListener requires these callbacks; none of them does anything here.
     */
    @Override
    public void onEditTextChangeListener(View rootView, String text, int colorCode) {
        // on text change
    }

    @Override
    public void onAddViewListener(ViewType viewType, int numberOfAddedViews) {
        // on view add
    }

    @Override
    public void onRemoveViewListener(ViewType viewType, int numberOfAddedViews) {
        // remove view update
    }

    @Override
    public void onStartViewChangeListener(ViewType viewType) {
        //start view change
    }

    @Override
    public void onStopViewChangeListener(ViewType viewType) {
        // stop view change
    }
}
