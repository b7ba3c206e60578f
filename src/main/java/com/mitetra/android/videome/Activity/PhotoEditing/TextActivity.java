/*
 * Shows an image passed in through the launching intent, lets the user lay text over it with the
 * PhotoEditor library, and returns the merged result to the caller. initComponents builds the
 * editor on the layout's PhotoEditorView, prepareView loads the image and opens the text dialog at
 * once, and setActionListener wires the done, close and image taps. Each dialog's onDone turns the
 * chosen color, typeface and size into a TextStyleBuilder, then either adds a new text view or,
 * through onEditTextChangeListener, rewrites the one that was tapped. Done saves the whole canvas
 * as a bitmap and sends it back as a byte array under "image".
 */
package com.mitetra.android.videome.Activity.PhotoEditing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.mitetra.android.videome.Activity.BaseActivity;
import com.mitetra.android.videome.R;
import com.mitetra.android.videome.Utils.ImageUtils;
import com.mitetra.android.videome.photoeditor.TextEditorDialogFragment;

import ja.burhanrashid52.photoeditor.OnPhotoEditorListener;
import ja.burhanrashid52.photoeditor.OnSaveBitmap;
import ja.burhanrashid52.photoeditor.PhotoEditor;
import ja.burhanrashid52.photoeditor.PhotoEditorView;
import ja.burhanrashid52.photoeditor.TextStyleBuilder;
import ja.burhanrashid52.photoeditor.ViewType;

public class TextActivity extends BaseActivity implements OnPhotoEditorListener {


    PhotoEditorView mPhotoEditorView;
    PhotoEditor mPhotoEditor;
    ImageView ivClose, ivDone;


    /**
     * Display size for the editor view, read from the "width" and "height" float extras and
     * truncated, so 720.9 becomes 720.
     */
    int mainWidth = 0;
    int mainHeight = 0;
    boolean firstTimeAddFrame = true;

    /**
     * Decoded copy of the incoming image; the editor's source view draws it, and text is layered
     * above.
     */
    Bitmap mainBitmap = null;



    boolean isTextForFullscreen = false;



    @Override
    protected int setLayout() {
        return R.layout.activity_text;
    }

    @Override
    protected void initComponents() {

        mPhotoEditorView = findViewById(R.id.photoEditorView);


        ivClose = findViewById(R.id.iv_text_cancel);
        ivDone = findViewById(R.id.iv_text_done);

        // Pinch scaling lets the user resize placed text with two fingers. The editor must exist
        // before prepareView adds text and before the listeners below are set.
        mPhotoEditor = new PhotoEditor.Builder(this, mPhotoEditorView)
                .setPinchTextScalable(true)
                .build();

        mPhotoEditor.setOnPhotoEditorListener(this);

    }

    @Override
    protected void prepareView() {


        BannerAdds();

        // The image is loaded before the dialog opens, so the user sees the picture behind it.
        handleImage();







        // The dialog opens straight away, so the screen starts with text entry rather than waiting
        // for a tap.
        TextEditorDialogFragment.show(this)
                .setOnTextEditorListener(new TextEditorDialogFragment.TextEditor() {
                    @Override
                    public void onDone(String inputText, int colorCode, Typeface typeface, float textSize) {
                        TextStyleBuilder styleBuilder = new TextStyleBuilder();
                        styleBuilder.withTextColor(colorCode);
                        styleBuilder.withTextFont(typeface);
                        styleBuilder.withTextSize(textSize);
                        mPhotoEditor.addText(inputText, styleBuilder);
                    }
                });


    }

    private void BannerAdds() {
    }

    @Override
    protected void setActionListener() {

        ivDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Merges the image and all placed text into one bitmap; a result is returned only
                // from the success callback.
                mPhotoEditor.saveAsBitmap(new OnSaveBitmap() {
                    @Override
                    public void onBitmapReady(Bitmap saveBitmap) {



                        // The intent only carries the result back to the caller; nothing is
                        // started with it. The bitmap travels as a byte array so it fits in an
                        // extra.
                        Intent resultIntent = new Intent(TextActivity.this, NewEditImageActivity.class);
                        resultIntent.putExtra("image", ImageUtils.getBitmapArray(saveBitmap));
                        setResult(RESULT_OK, resultIntent);
                        finish();
                        // Zero animation ids drop the exit transition.
                        overridePendingTransition(0, 0);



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
                // Finishing without setResult leaves the caller with RESULT_CANCELED, so the edit
                // is discarded.
                finish();
            }
        });


        final AppCompatActivity appCompatActivity = this;
        // Each tap on the image area opens a fresh dialog, so the user can add more text.
        mPhotoEditorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                TextEditorDialogFragment.show(appCompatActivity)
                        .setOnTextEditorListener(new TextEditorDialogFragment.TextEditor() {
                            @Override
                            public void onDone(String inputText, int colorCode, Typeface typeface, float textSize) {
                                TextStyleBuilder styleBuilder = new TextStyleBuilder();
                                styleBuilder.withTextColor(colorCode);
                                styleBuilder.withTextFont(typeface);
                                styleBuilder.withTextSize(textSize);
                                mPhotoEditor.addText(inputText, styleBuilder);
                            }
                        });
            }
        });
    }

    private void handleImage() {

        // Requires the launching intent to carry extras with an "image" byte array; with no
        // extras, getExtras() returns null and this line throws.
        mainBitmap = ImageUtils.getBitmapFromByteArray(getIntent().getExtras().getByteArray("image"));

        mPhotoEditorView.getSource().setImageBitmap(mainBitmap);
        // A missing float extra reads as 0, which would give the editor view zero size.
        mainWidth = (int) getIntent().getExtras().getFloat("width");
        mainHeight = (int) getIntent().getExtras().getFloat("height");
        mPhotoEditorView.setLayoutParams(new LinearLayout.LayoutParams(mainWidth, mainHeight));

    }


    @Override
    public void onEditTextChangeListener(final View rootView, String text, int colorCode) {
        // Called when existing text is tapped. The dialog opens with that text and color filled
        // in, and editText replaces the tapped view's content and style in place.
        TextEditorDialogFragment.show(this, text, colorCode).setOnTextEditorListener(new TextEditorDialogFragment.TextEditor() {
            @Override
            public void onDone(String inputText, int colorCode, Typeface typeface, float textSize) {
                TextStyleBuilder styleBuilder = new TextStyleBuilder();
                styleBuilder.withTextColor(colorCode);
                styleBuilder.withTextFont(typeface);
                styleBuilder.withTextSize(textSize);
                mPhotoEditor.editText(rootView, inputText, styleBuilder);
            }
        });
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




    /**
     * The added, removed and drag callbacks need no action here.
     */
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
