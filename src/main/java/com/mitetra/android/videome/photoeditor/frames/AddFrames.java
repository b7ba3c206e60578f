package com.mitetra.android.videome.photoeditor.frames;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.util.DisplayMetrics;

/**
 * This class is used to add frame on bitmap/drawable images
 */
public class AddFrames {


    //For Drawable images
    Bitmap frameImg,urImage, outputBitmap;
   //For Drawable images Height & Width
    float imgHeight,imgWidth;
    Context context;


    //for drawable images
    public AddFrames(Context context, Drawable userDrawable, Bitmap frameImg, float imgHeight, float imgWidth) {
        this.context = context;
        this.frameImg = frameImg;
        this.urImage = drawableToBitmap(userDrawable);
        userDrawable.getBounds();
        this.imgHeight = imgHeight;
        this.imgWidth = imgWidth;
    }


    //For Drawable bitmap images
    public AddFrames(Context context, Bitmap urImage, Bitmap frameImg, float imgHeight, float imgWidth) {
        this.context = context;
        this.frameImg = frameImg;
        this.urImage = urImage;
        this.imgHeight = imgHeight;
        this.imgWidth = imgWidth;
    }


    //For background Blur of Drawable images when Scale option selected in Add frame
    public AddFrames(Context context, Drawable userDrawable, float imgHeight, float imgWidth) {
        this.context = context;
        this.urImage = drawableToBitmap(userDrawable);
        this.imgHeight = imgHeight;
        this.imgWidth = imgWidth;
    }

    // Rotates the user image and recycles the original
    public Bitmap rotateBitmap(float angle) {
        Matrix matrix = new Matrix();
        matrix.preRotate(angle);
        Bitmap rotatedBitmap = Bitmap.createBitmap(urImage, 0, 0, urImage.getWidth(), urImage.getHeight(), matrix, true);
        // When no rotation is needed, createBitmap can hand back urImage itself, so it is recycled
        // only if a new bitmap came back. After that, urImage must not be used again.
        if (rotatedBitmap != urImage) {
            urImage.recycle();
        }
        return rotatedBitmap;
    }



    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            // The drawable's own bitmap is returned, so recycling the result also affects the
            // drawable.
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }
        Bitmap bitmap;
        // Drawables without an intrinsic size, such as plain colours, are drawn into a 1x1 bitmap.
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888); // Single colored
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        // This overwrites the caller's drawable bounds to match the new bitmap.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }




    /**
     * Method is used to generate frame on bitmap
     */

    public Bitmap generateFrame(){
        outputBitmap=combineImages(frameImg, urImage);
        return outputBitmap;
    }


    /**
     * This draws the bitmap passed in, not the urImage field.
     */
    public Bitmap generateFrame(Bitmap urImage){
        outputBitmap = combineImagesNew(frameImg, urImage);
        return outputBitmap;
    }


    /**
     * Scales the frame image to the image size
     */

    public Bitmap combineImages(Bitmap frame, Bitmap photo) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;

        int scaledW = (int) imgWidth;
        int scaledH = (int) imgHeight;

        // Only the frame is drawn. It is stretched to the truncated imgWidth x imgHeight without
        // keeping its aspect ratio, and both sizes must be at least 1.
        return Bitmap.createScaledBitmap(frame, scaledW, scaledH, true);
    }

    /**
     * Method is used to add frame layer to bitmap
     */

    public static Bitmap AddFrameLayer(Bitmap src , int width, int height ) {

        return Bitmap.createScaledBitmap(src, width, height, true);
    }



    /**
     * Add scale layer in image when applied blur layer
     */

    public static Bitmap AddScaleLayerForBlur(Bitmap source, int width, int height ) {
        // get thumbnail


        int thumbnailSize = Math.min(
                source.getWidth() - (source.getWidth()*50/100),
                source.getHeight() - (source.getHeight()*50/100)
                );

        Bitmap thumbImage = ThumbnailUtils.extractThumbnail(source, thumbnailSize, thumbnailSize);

        return Bitmap.createScaledBitmap(thumbImage, width, height, true);
    }

    public static Bitmap AddBackgroundLayer(Bitmap src , int width, int height ) {

        // Width and height must each exceed 150.
        return Bitmap.createScaledBitmap(src, width-150, height-150, true);
    }

    /**
     * This method is used to combine user image and frame image
     */
    public Bitmap combineImagesNew(Bitmap frame, Bitmap photo) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int scaledW = (int) imgWidth;
        int scaledH = (int) imgHeight;
        Bitmap scaledFrame = Bitmap.createScaledBitmap(frame, scaledW, scaledH, true);
        // The photo is inset 115 px on every side, so 1080x1080 gives an 850x850 photo at
        // (115,115). Both sizes must exceed 230.
        Bitmap scaledPhoto = Bitmap.createScaledBitmap(photo, scaledW - 230, scaledH - 230, true);
        Bitmap combinedBitmap = Bitmap.createBitmap(scaledW, scaledH, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(combinedBitmap);
        // The photo is drawn before the frame so that the frame's transparent areas show it.
        // RGB_565 leaves the result without alpha.
        canvas.drawBitmap(scaledPhoto, 115, 115, null);
        canvas.drawBitmap(scaledFrame, 0, 0, null);
        return combinedBitmap;
    }

}
