/*
 * Static helpers for activity window setup, turning a millisecond duration into mm:ss text, and a
 * few Bitmap operations: centering an image on a blank canvas, center-cropping, scaling to a given
 * width, and rotating.
 */
package com.mitetra.android.videome.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.concurrent.TimeUnit;

public class Utils {



    /**
     * Sets or clears only the given bits in the window's layout flags and keeps the rest. The
     * params are written back with setAttributes because changing the copy alone would not update
     * the window.
     */
    public static void setWindowFlag(Activity activity, final int bits, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
    /**
     * Lets content draw under a see-through status bar. On API 19–20 this uses the
     * translucent-status flag. From API 21 that flag is cleared again and the bar colour is set to
     * transparent instead. On all API 19+ devices the layout extends under the bar.
     */
    public static void setStatusBar(Activity activity){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setWindowFlag(activity, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setWindowFlag(activity, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        }

    }



    /**
     * Hours are dropped. For example, 3,725,000 ms is 62 min 5 s, and 62 % 60 gives "02:05", the
     * same text as 125,000 ms.
     */
    public static String getMinSecFromMillis(long timeInms) {
        return String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(timeInms) % TimeUnit.HOURS.toMinutes(1),
                TimeUnit.MILLISECONDS.toSeconds(timeInms) % TimeUnit.MINUTES.toSeconds(1)
        );
    }
    /**
     * The float sizes are truncated to ints for the canvas. The image is drawn unscaled and
     * centered: a 720x1280 image on a 1080x1920 canvas gets left 180 and top 320. An image larger
     * than the canvas gets negative offsets and is clipped evenly on both sides.
     */
    public static Bitmap scaleDownWithBlackBack(Bitmap realImage, float scaleWidth, float scaleHeight,
                                                boolean filter) {

        System.out.println( "getClipBounds : scale->" + scaleWidth + "  "+scaleHeight);
        int width = (int)scaleWidth;
        int height = (int)scaleHeight;

        Bitmap blackBacking = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas c = new Canvas(bitmap);
        int left = (c.getWidth() - realImage.getWidth()) / 2;
        int top = (c.getHeight() - realImage.getHeight()) / 2;
        c.drawBitmap(blackBacking, 0f, 0f, null);
        c.drawBitmap(realImage, left, top, null);


        return bitmap;
    }

    /**
     * extractThumbnail scales the image and crops it around its center to exactly width x height.
     */
    public static Bitmap croppedBitmap(Bitmap bitmap, int width, int height){

        int sides = Math.min(bitmap.getWidth(),bitmap.getHeight());
        return ThumbnailUtils.extractThumbnail(bitmap,width, height);
    }

    /**
     * Uses the same centering as scaleDownWithBlackBack, but with int sizes. The image is not
     * scaled, and the areas it doesn't cover stay as the blank RGB_565 backing.
     */
    public static Bitmap getBackBlackBitmap(Context mContext,Bitmap realImage,int width,int height){

        Resources mResources=mContext.getResources();
        DisplayMetrics metrics = mResources.getDisplayMetrics();
        int mScreenWidth = metrics.widthPixels;
        Bitmap blackBacking = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas c = new Canvas(bitmap);
        int left = (c.getWidth() - realImage.getWidth()) / 2;
        int top = (c.getHeight() - realImage.getHeight()) / 2;
        c.drawBitmap(blackBacking, 0f, 0f, null);
        c.drawBitmap(realImage, left, top, null);

        return bitmap;
    }

    /**
     * The width is always set to maxImageSize and the height follows the aspect ratio. For
     * example, 1920x1080 with maxImageSize 720 gives a ratio of 0.5625 and a height of 405.
     * Smaller images are scaled up the same way.
     */
    public static Bitmap scaleDown(Bitmap realImage, int maxImageSize, boolean filter) {

        int width=realImage.getWidth();
        int height =realImage.getHeight();
        System.out.println( "bitmap width : "+"original->" +width+"  "+height);
        int scaleHeight;
        if (height==width){
            scaleHeight = maxImageSize;
        }else {
            float ratio = (float) height / (float) width;
            scaleHeight = (int) (maxImageSize * ratio);
            System.out.println( "bitmap width : "+"->" +maxImageSize+"  "+scaleHeight);


        }

        return Bitmap.createScaledBitmap(realImage, maxImageSize, scaleHeight, true);
    }

    /**
     * Rotates by angle degrees. createBitmap sizes the result to the rotated bounds, so a
     * 90-degree turn swaps width and height.
     */
    public static Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.preRotate(angle);
        Bitmap rotatedBitmap =  Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        // The source is recycled, so callers must not use it after this call. An immutable source
        // with nothing to turn comes back itself and is kept.
        if (rotatedBitmap != source) {
            source.recycle();
        }
        return rotatedBitmap;
    }


}
