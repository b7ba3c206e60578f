// Stand-in for the PhotoEditor library (ja.burhanrashid52.photoeditor) variant the app calls:
// the filter effects, each computed on the pixels of a bitmap (a ColorMatrix, a geometric
// transform or plain per-pixel code).
package ja.burhanrashid52.photoeditor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.Random;

/**
 * Computes every filter on the CPU from a bitmap's own pixels: colour effects draw the source
 * through a ColorMatrixColorFilter, flips and rotation copy it through a Matrix, and the rest walk
 * an int pixel array. The library's enum holds only the names, and its filter view renders these
 * effects with Android's media effects on an OpenGL surface, so the colours and shapes produced
 * here will not match the library's output.
 */
public enum PhotoFilter {
    NONE, AUTO_FIX, BLACK_WHITE, BRIGHTNESS, CONTRAST, CROSS_PROCESS, DOCUMENTARY, DUE_TONE,
    FILL_LIGHT, FISH_EYE, FLIP_VERTICAL, FLIP_HORIZONTAL, GRAIN, GRAY_SCALE, LOMISH, NEGATIVE,
    POSTERIZE, ROTATE, SATURATE, SEPIA, SHARPEN, TEMPERATURE, TINT, VIGNETTE;

    /** A new bitmap: the source with this effect applied; the source is left unchanged. */
    Bitmap apply(Bitmap src) {
        switch (this) {
            case AUTO_FIX: return matrix(src, scale(1.15f, 1.15f, 1.15f, -12));
            case BRIGHTNESS: return matrix(src, scale(1, 1, 1, 50));
            case CONTRAST: return matrix(src, scale(1.5f, 1.5f, 1.5f, -64));
            case CROSS_PROCESS: return matrix(src, scale(1.2f, 1.1f, 0.75f, 10));
            case FILL_LIGHT: return matrix(src, scale(0.8f, 0.8f, 0.8f, 50));
            case TEMPERATURE: return matrix(src, scale(1.2f, 1f, 0.8f, 0));
            case TINT: return matrix(src, scale(1.1f, 0.85f, 1.1f, 0));
            case NEGATIVE: return matrix(src, new ColorMatrix(new float[]{
                    -1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0}));
            case GRAY_SCALE: return matrix(src, saturation(0));
            case SATURATE: return matrix(src, saturation(2));
            case DOCUMENTARY: {
                ColorMatrix cm = saturation(0.3f);
                cm.postConcat(scale(1.3f, 1.3f, 1.3f, -38));
                return matrix(src, cm);
            }
            case SEPIA: return matrix(src, new ColorMatrix(new float[]{
                    0.393f, 0.769f, 0.189f, 0, 0, 0.349f, 0.686f, 0.168f, 0, 0,
                    0.272f, 0.534f, 0.131f, 0, 0, 0, 0, 0, 1, 0}));
            case DUE_TONE: {
                // Luminance mapped from dark blue (20, 30, 90) to orange (250, 170, 60).
                float[] l = {0.299f, 0.587f, 0.114f};
                float[] dr = {230, 140, -30};
                float[] base = {20, 30, 90};
                float[] m = new float[20];
                for (int row = 0; row < 3; row++) {
                    for (int c = 0; c < 3; c++) m[row * 5 + c] = l[c] * dr[row] / 255f;
                    m[row * 5 + 4] = base[row];
                }
                m[18] = 1;
                return matrix(src, new ColorMatrix(m));
            }
            case FLIP_HORIZONTAL: return transform(src, -1, 1, 0);
            case FLIP_VERTICAL: return transform(src, 1, -1, 0);
            case ROTATE: return transform(src, 1, 1, 180);
            default: return pixels(src);
        }
    }

    private static ColorMatrix scale(float r, float g, float b, float offset) {
        return new ColorMatrix(new float[]{
                r, 0, 0, 0, offset, 0, g, 0, 0, offset, 0, 0, b, 0, offset, 0, 0, 0, 1, 0});
    }

    private static ColorMatrix saturation(float s) {
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(s);
        return cm;
    }

    private static Bitmap matrix(Bitmap src, ColorMatrix cm) {
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        new Canvas(out).drawBitmap(src, 0, 0, paint);
        return out;
    }

    private static Bitmap transform(Bitmap src, float sx, float sy, float degrees) {
        Matrix m = new Matrix();
        m.postScale(sx, sy);
        m.postRotate(degrees);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
    }

    /** The effects computed pixel by pixel (and NONE, a plain copy). */
    private Bitmap pixels(Bitmap src) {
        int w = src.getWidth(), h = src.getHeight();
        int[] in = new int[w * h];
        src.getPixels(in, 0, w, 0, 0, w, h);
        int[] out = in.clone();
        Random random = new Random(7);
        float cx = w / 2f, cy = h / 2f, maxD = (float) Math.sqrt(cx * cx + cy * cy);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * w + x, p = in[i], a = p >>> 24;
                int r = (p >> 16) & 0xff, g = (p >> 8) & 0xff, b = p & 0xff;
                float d = (float) Math.hypot(x - cx, y - cy) / maxD;
                switch (this) {
                    case BLACK_WHITE: {
                        int v = 0.299f * r + 0.587f * g + 0.114f * b >= 128 ? 255 : 0;
                        r = g = b = v;
                        break;
                    }
                    case GRAIN: {
                        int n = random.nextInt(61) - 30;
                        r += n;
                        g += n;
                        b += n;
                        break;
                    }
                    case POSTERIZE:
                        r = r / 64 * 85;
                        g = g / 64 * 85;
                        b = b / 64 * 85;
                        break;
                    case VIGNETTE:
                    case LOMISH: {
                        float k = 1 - 0.8f * d * d;
                        if (this == LOMISH) {
                            r = (int) ((r - 128) * 1.4f + 128);
                            g = (int) ((g - 128) * 1.4f + 128);
                            b = (int) ((b - 128) * 1.4f + 128);
                        }
                        r = (int) (r * k);
                        g = (int) (g * k);
                        b = (int) (b * k);
                        break;
                    }
                    case SHARPEN: {
                        if (x == 0 || y == 0 || x == w - 1 || y == h - 1) break;
                        int[] n = {in[i - 1], in[i + 1], in[i - w], in[i + w]};
                        int sr = 5 * r, sg = 5 * g, sb = 5 * b;
                        for (int q : n) {
                            sr -= (q >> 16) & 0xff;
                            sg -= (q >> 8) & 0xff;
                            sb -= q & 0xff;
                        }
                        r = sr;
                        g = sg;
                        b = sb;
                        break;
                    }
                    case FISH_EYE: {
                        // Barrel distortion: each pixel reads from a point pulled towards the centre.
                        float f = d * d * 0.7f + 0.3f;
                        int sx = (int) (cx + (x - cx) * f), sy = (int) (cy + (y - cy) * f);
                        out[i] = in[Math.min(h - 1, Math.max(0, sy)) * w + Math.min(w - 1, Math.max(0, sx))];
                        continue;
                    }
                    default:
                        break;
                }
                out[i] = (a << 24) | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
            }
        }
        return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : Math.min(255, v);
    }
}
