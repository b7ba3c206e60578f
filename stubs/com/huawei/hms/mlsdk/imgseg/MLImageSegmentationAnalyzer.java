// Stand-in for the HMS ML Kit image segmentation model: the foreground is every pixel whose
// colour differs enough from the mean colour of the picture's border; the rest turns transparent.
package com.huawei.hms.mlsdk.imgseg;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.mlsdk.common.MLFrame;

import java.util.concurrent.Callable;

/**
 * The setting is stored but never read, so analyzer type and exact mode change nothing here. ML
 * Kit's analyzer segments according to them.
 */
public class MLImageSegmentationAnalyzer {
    private static final int THRESHOLD = 96;
    private final MLImageSegmentationSetting setting;

    public MLImageSegmentationAnalyzer(MLImageSegmentationSetting setting) {
        this.setting = setting;
    }

    public Task<MLImageSegmentation> asyncAnalyseFrame(final MLFrame frame) {
        return new Task<>(new Callable<MLImageSegmentation>() {
            @Override
            public MLImageSegmentation call() {
                Bitmap src = frame == null ? null : frame.readBitmap();
                if (src == null || src.isRecycled()) throw new IllegalArgumentException("No readable image in the frame");
                return new MLImageSegmentation(segment(src));
            }
        });
    }

    private static Bitmap segment(Bitmap src) {
        int w = src.getWidth(), h = src.getHeight();
        int[] px = new int[w * h];
        src.getPixels(px, 0, w, 0, 0, w, h);
        long r = 0, g = 0, b = 0, n = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x += (y == 0 || y == h - 1) ? 1 : Math.max(1, w - 1)) {
                int c = px[y * w + x];
                r += Color.red(c); g += Color.green(c); b += Color.blue(c); n++;
            }
        }
        int br = (int) (r / n), bg = (int) (g / n), bb = (int) (b / n);
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            int d = Math.abs(Color.red(c) - br) + Math.abs(Color.green(c) - bg) + Math.abs(Color.blue(c) - bb);
            if (d < THRESHOLD || Color.alpha(c) == 0) px[i] = Color.TRANSPARENT;
        }
        return Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
    }
}
