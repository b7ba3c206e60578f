/*
 * Robolectric tests that follow Home's buy button into the purchase screen, feed purchase updates
 * straight into that screen's billing manager, and watch Home's interstitial object being replaced
 * over time. Private fields are read by reflection through the field helper, so renaming
 * billingManager, interstitialAdMob or interstitialAd breaks these tests when they run rather than
 * when they compile. The recording subclass overrides onBillingError to keep the last message in
 * place of the screen's own reaction. Each billing check then asserts that this value is null or
 * non-null.
 */
package com.mitetra.android.videome.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import com.mitetra.android.videome.Activity.MainActivityNew;
import com.mitetra.android.videome.Activity.PurchaseActivity;
import com.mitetra.android.videome.R;
import com.mitetra.android.videome.Utils.AdMob.InterstitialAdMob;
import com.mitetra.android.videome.Utils.billing.BillingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

/** The purchase screen and Home's interstitial (the banner: HomeVideosTest). */
@RunWith(RobolectricTestRunner.class)
public class PurchaseAdsTest {

    /** The purchase screen, recording what billing tells it. */
    public static class RecordingPurchaseActivity extends PurchaseActivity {
        /**
         * Last message passed to onBillingError; it stays null until billing reports an error, and
         * a later error overwrites an earlier one.
         */
        String error;

        @Override
        public void onBillingError(String errorMessage) {
            error = errorMessage;
        }
    }

    /**
     * Reads a field declared on type itself, not inherited. getDeclaredField throws
     * NoSuchFieldException when the name is not declared there, which is why callers pass the
     * declaring class, such as PurchaseActivity for the recording subclass.
     */
    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /**
     * Moves the main looper's simulated clock on by ms and runs every task that falls due, so
     * posted delays pass without real waiting.
     */
    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void homesBuyOpensPurchaseWhichEndsInBillingErrorWithNothingGrantedAndBackCloses() {
        // Storage read and write are granted before Home is set up, so Home starts with both
        // permissions held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<MainActivityNew> home = Robolectric.buildActivity(MainActivityNew.class).setup();
        home.get().findViewById(R.id.iv_purchase).performClick();
        // getNextStartedActivity pops the recorded intent, and this same intent then starts the
        // purchase screen, so whatever Home put on it reaches that screen.
        Intent next = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(PurchaseActivity.class.getName(), next.getComponent().getClassName());
        home.pause().stop().destroy();

        RecordingPurchaseActivity a = Robolectric.buildActivity(RecordingPurchaseActivity.class, next).setup().get();
        a.findViewById(R.id.btn_purchase).performClick();
        // One simulated second lets callbacks posted by the purchase attempt run; here the attempt
        // ends in onBillingError.
        idleFor(1000);
        assertNotNull(a.error);
        // A null next intent shows that the failure opened no further screen.
        assertNull(shadowOf(a).getNextStartedActivity());
        a.findViewById(R.id.iv_back_purchase).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void onlyANewPurchaseIsAcknowledgedAndItsFailureIsReported() throws Exception {
        RecordingPurchaseActivity a = Robolectric.buildActivity(RecordingPurchaseActivity.class).setup().get();
        // The recording subclass inherits this field, so it is looked up on PurchaseActivity,
        // where it is declared.
        BillingManager billing = (BillingManager) field(a, PurchaseActivity.class, "billingManager");
        BillingResult ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
        // Purchase JSON template in which %d fills purchaseState and %b fills acknowledged. The
        // first batch holds state 1 already acknowledged and state 4 unacknowledged; the second
        // holds state 1 unacknowledged.
        String json = "{\"productId\":\"sub\",\"purchaseToken\":\"token\",\"purchaseState\":%d,\"acknowledged\":%b}";
        billing.onPurchasesUpdated(ok, Arrays.asList(new Purchase(String.format(json, 1, true), ""),
                new Purchase(String.format(json, 4, false), "")));
        // Neither purchase in the first batch produced an error, so no acknowledgement was
        // attempted for either.
        assertNull(a.error);
        // With no store here the acknowledgement fails, and that reaches the screen.
        billing.onPurchasesUpdated(ok, Collections.singletonList(new Purchase(String.format(json, 1, false), "")));
        assertNotNull(a.error);
    }

    @Test
    public void homePreparesAnInterstitialAndItsTickShowsAndPreparesTheNext() throws Exception {
        ActivityController<MainActivityNew> controller = Robolectric.buildActivity(MainActivityNew.class).setup();
        MainActivityNew home = controller.get();
        InterstitialAdMob ads = (InterstitialAdMob) field(home, MainActivityNew.class, "interstitialAdMob");
        // The ad prepared during setup; the tick must later replace it with a different object.
        Object first = field(ads, InterstitialAdMob.class, "interstitialAd");
        assertNotNull(first);
        // The first tick comes 30 s after the start, on the scheduler's own thread.
        long end = System.currentTimeMillis() + 40_000;
        while (field(ads, InterstitialAdMob.class, "interstitialAd") == first && System.currentTimeMillis() < end) {
            // Sleeping gives real time to the scheduler's thread, and idling then runs whatever
            // the tick posted to the main looper.
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A different instance shows that a new interstitial was prepared after the tick; Home not
        // finishing shows the tick did not close it.
        assertNotSame(first, field(ads, InterstitialAdMob.class, "interstitialAd"));
        assertFalse(home.isFinishing());
        controller.pause().stop().destroy();
    }
}
