/*
 * Decodes, scales, rotates, blurs, merges, trims and encodes bitmaps for the editing screens.
 * getResizedBitmap and getCompressedBitmap are instance methods reached through getInstance; all
 * the others are static. The blur is built from boxBlur, run along rows and then columns, twice
 * over.
 */
package com.mitetra.android.videome.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import ja.burhanrashid52.photoeditor.PhotoEditorView;

/**
 * Bitmap helpers shared by the editing screens.
 */
public class ImageUtils {

    private static ImageUtils instance;

    /**
     * The instance is made on the first call and shared after that; it has no fields of its own.
     */
    public static ImageUtils getInstance() {
        if (instance == null) {
            instance = new ImageUtils();
        }
        return instance;
    }

    /**
     * Decodes the file and scales it so that its longer side is at most maxSize.
     */
    public Bitmap getResizedBitmap(Context context, String path, int maxSize) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        // The ratio is capped at 1, so small pictures are never enlarged. A 4000x3000 file with
        // maxSize 1000 gives 0.25 and 1000x750, while an 800x600 file stays 800x600.
        float ratio = Math.min(1f, (float) maxSize / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        // Math.max(1, ...) keeps a very thin image from rounding a side down to 0, which
        // createScaledBitmap rejects.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * ratio)),
                Math.max(1, Math.round(bitmap.getHeight() * ratio)), true);
    }

    /**
     * Decodes a file path or a content/file uri, taking every sampleSize-th pixel.
     */
    public Bitmap getCompressedBitmap(Context context, String path, int sampleSize) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The decoder reads every sampleSize-th pixel along each side, so 4 turns a 4000x3000 file
        // into about 1000x750. The decoder rounds this value down to a power of two.
        options.inSampleSize = sampleSize;
        Bitmap bitmap;
        // Uris go through the content resolver, which handles both schemes; anything else is read
        // as a plain file path. Try-with-resources closes the stream even when decoding fails.
        if (path.startsWith("content:") || path.startsWith("file:")) {
            try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(path))) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
        } else {
            bitmap = BitmapFactory.decodeFile(path, options);
        }
        // A failed decode becomes an IOException, so callers never get null from this method.
        if (bitmap == null) {
            throw new IOException("Cannot read a picture from " + path);
        }
        return bitmap;
    }

    public static void scanner(Context context, String path) {
        // With no mime type given, the scanner works it out from the file.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    public static Bitmap getBitmapFromAsset(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    public static Bitmap getBitmapFromFilepath(String path) {
        return BitmapFactory.decodeFile(path);
    }

    public static byte[] getBitmapArray(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect here.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    public static Bitmap getBitmapFromByteArray(byte[] bytes) {
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // The matrix sizes the result to the turned picture, so 90 degrees swaps width and height.
        // The true argument filters the pixels.
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * A copy whose alpha is progress percent (0..100) of the source's.
     */
    public static Bitmap setTransparency(Bitmap source, int progress) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        // A progress of 50 gives round(127.5) = 128. A progress of 0 makes the copy invisible, and
        // 100 keeps the source's alpha.
        paint.setAlpha(Math.round(progress * 255 / 100f));
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        return result;
    }

    /**
     * The rectangle the source image occupies inside the editor view, in view pixels.
     */
    public static RectF getImageBounds(PhotoEditorView editorView) {
        ImageView imageView = editorView.getSource();
        RectF bounds = new RectF();
        Drawable drawable = imageView.getDrawable();
        if (drawable != null) {
            // The drawable's bounds are in drawable pixels, and the image matrix holds the scale
            // and offset the ImageView applies, so the mapped rectangle is where the picture
            // appears. With no drawable, the rectangle stays empty at 0,0,0,0.
            imageView.getImageMatrix().mapRect(bounds, new RectF(drawable.getBounds()));
        }
        return bounds;
    }

    /**
     * A box blur of the given radius, run twice on each axis; radius 0 gives the picture unchanged.
     */
    public static Bitmap blur(Context context, Bitmap source, float radius) {
        if (source == null) {
            return null; // no picture was loaded: nothing to blur
        }
        int r = Math.round(radius);
        // The copy is a mutable ARGB_8888 bitmap, which setPixels needs, and it leaves the source
        // untouched.
        Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
        if (r < 1) {
            return result;
        }
        int w = result.getWidth(), h = result.getHeight();
        int[] pixels = new int[w * h];
        result.getPixels(pixels, 0, w, 0, 0, w, h);
        // Running the horizontal and then the vertical box blur twice smooths the result towards a
        // Gaussian look, at twice the cost of a single round.
        for (int pass = 0; pass < 2; pass++) {
            pixels = boxBlur(pixels, w, h, r, true);
            pixels = boxBlur(pixels, w, h, r, false);
        }
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    private static int[] boxBlur(int[] in, int w, int h, int r, boolean horizontal) {
        int[] out = new int[in.length];
        // One loop serves both axes. When horizontal, lines are rows and length is the row width;
        // otherwise they are columns and column height, and the index expressions swap to match.
        int lines = horizontal ? h : w, length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, red = 0, green = 0, blue = 0, n = 0;
                // The window is clipped at the edges, and n counts only the pixels inside, so edge
                // pixels average fewer values. With r = 2, pixel 0 averages pixels 0 to 2, so n =
                // 3.
                for (int k = Math.max(0, i - r); k <= Math.min(length - 1, i + r); k++) {
                    int c = in[horizontal ? line * w + k : k * w + line];
                    // The unsigned shift >>> keeps alpha positive; a plain shift would carry the
                    // sign bit of an opaque colour.
                    a += c >>> 24;
                    red += (c >> 16) & 0xFF;
                    green += (c >> 8) & 0xFF;
                    blue += c & 0xFF;
                    n++;
                }
                // Integer division rounds each channel down.
                out[horizontal ? line * w + i : i * w + line] = (a / n) << 24 | (red / n) << 16 | (green / n) << 8 | blue / n;
            }
        }
        return out;
    }

    /**
     * The foreground drawn over the background, at the background's size.
     */
    public static Bitmap combineImagesNew(Context context, Bitmap background, Bitmap foreground) {
        Bitmap result = Bitmap.createBitmap(background.getWidth(), background.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(background, 0, 0, null);
        // The foreground is stretched to the background's full size, whatever its own size or
        // aspect.
        canvas.drawBitmap(foreground, null, new RectF(0, 0, background.getWidth(), background.getHeight()), null);
        return result;
    }

    /**
     * Cuts away the fully transparent margins.
     */
    public static Bitmap CropBitmapTransparency(Bitmap source) {
        // The start values lie outside the image, so any pixel with alpha above 0 replaces them.
        // If maxX is still -1 afterwards, no pixel is visible at all.
        int minX = source.getWidth(), minY = source.getHeight(), maxX = -1, maxY = -1;
        for (int y = 0; y < source.getHeight(); y++) {
            for (int x = 0; x < source.getWidth(); x++) {
                if (Color.alpha(source.getPixel(x, y)) != 0) {
                    minX = Math.min(minX, x);
                    maxX = Math.max(maxX, x);
                    minY = Math.min(minY, y);
                    maxY = Math.max(maxY, y);
                }
            }
        }
        if (maxX < 0) {
            return source;
        }
        // Example: in a 10x10 bitmap whose only visible pixels lie at x 2..5 and y 3..7, the
        // result is 4x5 taken from (2,3).
        return Bitmap.createBitmap(source, minX, minY, maxX - minX + 1, maxY - minY + 1);
    }

    /**
     * The file under the cache dir, or null when it is absent.
     */
    public static File getImageFromCache(Context context, String folder, String fileName) {
        // folder and fileName are joined with no separator between them, so folder needs its own
        // trailing slash, as in "a/" plus "b.png".
        File file = new File(context.getCacheDir(), folder + fileName);
        return file.exists() ? file : null;
    }

    /**
     * A bitmap of the source's size filled with a vertical gradient, topColor at the top.
     */
    public static Bitmap addGradient(Bitmap source, int bottomColor, int topColor) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        // The gradient runs from y = 0 to the source's height. Only the source's size is used, not
        // its pixels.
        paint.setShader(new LinearGradient(0, 0, 0, source.getHeight(), topColor, bottomColor, Shader.TileMode.CLAMP));
        new Canvas(result).drawRect(0, 0, source.getWidth(), source.getHeight(), paint);
        return result;
    }
}
