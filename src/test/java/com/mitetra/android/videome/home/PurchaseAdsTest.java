package com.mitetra.android.videome.home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mitetra.android.videome.Activity.MainActivityNew;
import com.mitetra.android.videome.Activity.PurchaseActivity;
import com.mitetra.android.videome.R;
import com.mitetra.android.videome.Utils.AdMob.InterstitialAdMob;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

/** Jobs 19 and 20: the purchase screen and Home's interstitial (the banner: HomeVideosTest). */
@RunWith(RobolectricTestRunner.class)
public class PurchaseAdsTest {

    /** The purchase screen, recording what billing tells it. */
    public static class RecordingPurchaseActivity extends PurchaseActivity {
        String error;

        @Override
        public void onBillingError(String errorMessage) {
            error = errorMessage;
        }
    }

    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void purchaseEndsInBillingErrorWithNothingGrantedAndBackCloses() {
        RecordingPurchaseActivity a = Robolectric.buildActivity(RecordingPurchaseActivity.class).setup().get();
        a.findViewById(R.id.btn_purchase).performClick();
        idleFor(1000);
        assertNotNull(a.error);
        assertNull(shadowOf(a).getNextStartedActivity());
        a.findViewById(R.id.iv_back_purchase).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void homePreparesAnInterstitialAndItsTickShowsAndPreparesTheNext() throws Exception {
        ActivityController<MainActivityNew> controller = Robolectric.buildActivity(MainActivityNew.class).setup();
        MainActivityNew home = controller.get();
        InterstitialAdMob ads = (InterstitialAdMob) field(home, MainActivityNew.class, "interstitialAdMob");
        Object first = field(ads, InterstitialAdMob.class, "interstitialAd");
        assertNotNull(first);
        // The first tick comes 30 s after the start, on the scheduler's own thread.
        long end = System.currentTimeMillis() + 40_000;
        while (field(ads, InterstitialAdMob.class, "interstitialAd") == first && System.currentTimeMillis() < end) {
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotSame(first, field(ads, InterstitialAdMob.class, "interstitialAd"));
        assertFalse(home.isFinishing());
        controller.pause().stop().destroy();
    }
}
