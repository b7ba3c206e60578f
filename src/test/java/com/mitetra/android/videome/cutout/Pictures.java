/*
 * Helpers shared by the cutout tests. They provide a fixed picture with known colours, read the
 * bitmap an `ImageView` shows and write PNGs into the app cache. They also poll a condition while
 * the Robolectric main looper runs, and register a share target so chooser intents can be checked.
 */
package com.mitetra.android.videome.cutout;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Test pictures and waiting for work that ends on background threads. */
final class Pictures {
    /**
     * Opaque greys with 0xEE and 0x20 in each channel. `gray` gives 238 and 32, far enough apart
     * for blur thresholds between them.
     */
    static final int LIGHT = 0xFFEEEEEE, DARK = 0xFF202020;

    /** A 100x100 light picture with a dark 40x40 square in the middle. */
    static Bitmap shape() {
        Bitmap b = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        b.eraseColor(LIGHT);
        for (int y = 30; y < 70; y++) for (int x = 30; x < 70; x++) b.setPixel(x, y, DARK);
        return b;
    }

    static Bitmap bitmapOf(ImageView view) {
        // Null for a null view or any non-bitmap drawable, so waits can poll views before they
        // show a picture.
        return view != null && view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    static File savePng(Bitmap bitmap, String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality argument, so pixels read back unchanged.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 20 seconds of wall time. Each round runs 50 ms of main-looper time so
        // posted callbacks fire, then sleeps 10 ms to give worker threads time.
        for (long end = System.nanoTime() + 20_000_000_000L; System.nanoTime() < end && !done.getAsBoolean(); ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        // Checks once more after the loop, so a condition that became true right at the deadline
        // still passes.
        if (!done.getAsBoolean()) throw new AssertionError("timed out");
    }

    /** Installs an app that takes shared images, so the share sheet can open. */
    static void addShareTarget(Activity activity) {
        ResolveInfo target = new ResolveInfo();
        target.activityInfo = new ActivityInfo();
        target.activityInfo.packageName = "com.example.share";
        target.activityInfo.name = "Share";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), target);
    }

    static boolean isShareChooser(Intent intent) {
        return intent != null && Intent.ACTION_CHOOSER.equals(intent.getAction())
                && "image/*".equals(((Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
    }

    static int gray(int c) {
        // Unweighted mean of the three channels, 0..255; alpha is ignored.
        return (Color.red(c) + Color.green(c) + Color.blue(c)) / 3;
    }
}
