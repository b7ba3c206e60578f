/*
 * Robolectric tests of the launch flow. The splash hands off after three seconds to Home when a
 * network is active, or to the No-network screen when none is. The tests also cover that screen's
 * try-again button and three screens that only need to open without finishing. Network state is
 * faked through the shadow ConnectivityManager, and time moves on the main looper's simulated
 * clock, so the splash delay and the try-again wait run instantly.
 */
package com.mitetra.android.videome.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;

import com.mitetra.android.videome.Activity.MainActivityNew;
import com.mitetra.android.videome.Activity.NoNetworkActivity;
import com.mitetra.android.videome.Activity.PhotoEditing.ImageToolsActivity;
import com.mitetra.android.videome.Activity.PhotoEditing.RemoveBackgroundActivity;
import com.mitetra.android.videome.Activity.PhotoEditing.TempActivity;
import com.mitetra.android.videome.Activity.SplashActivity;
import com.mitetra.android.videome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.time.Duration;

/** The splash, the No-network screen and the empty screens. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Sets the active network to a connected Wi-Fi NetworkInfo when up is true, or to null when it
     * is false; getActiveNetworkInfo then returns that value to the app.
     */
    private static void network(boolean up) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(up ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * Pops rather than peeks, so a second call returns the intent before it, or null; null means
     * no activity was started.
     */
    private static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void onlineSplashMakesAppFolderAndOpensHomeAfterThreeSeconds() {
        network(true);
        // Uptime at start lets the wait below subtract the simulated time that creating and
        // resuming the splash already used.
        long start = SystemClock.uptimeMillis();
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).create();
        // Robolectric plays the endless rotation, and the shimmer once laid out, through at once,
        // running the clock on by 3 s: the rotation is stopped and the window is not drawn.
        controller.get().findViewById(R.id.iv_splash_upper_img).clearAnimation();
        SplashActivity splash = controller.start().resume().get();
        // Runs the clock to 2950 ms after start, just short of the hand-off. For example, if setup
        // used 200 ms, this idles 2750 ms. The peek then checks that nothing has started yet,
        // without removing any intent.
        idleFor(2950 - (SystemClock.uptimeMillis() - start));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        // Another 100 ms passes the 3000 ms mark. By then the folder named after the app exists on
        // external storage and Home has been started.
        idleFor(100);
        assertTrue(new File(Environment.getExternalStorageDirectory(), splash.getString(R.string.app_name)).isDirectory());
        Intent toHome = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivityNew.class.getName(), toHome.getComponent().getClassName());
        // The splash finishes itself after starting Home.
        assertTrue(splash.isFinishing());
        // Home, where the launcher leads, starts with its create buttons.
        ActivityController<MainActivityNew> home = Robolectric.buildActivity(MainActivityNew.class, toHome).setup();
        assertTrue(home.get().findViewById(R.id.linear_video_create).isShown());
        home.pause().stop().destroy();
    }

    @Test
    public void offlineSplashOpensNoNetworkWhoseTryAgainWaitsForTheNetwork() {
        network(false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 3100 ms clears the same three-second delay with margin.
        idleFor(3100);
        assertEquals(NoNetworkActivity.class.getName(), next(splash));

        // Built fresh from a plain intent; the splash's intent is not needed for this screen.
        NoNetworkActivity noNet = Robolectric.buildActivity(NoNetworkActivity.class).setup().get();
        noNet.findViewById(R.id.tv_try_again).performClick();
        // After a tap with no network, 1600 ms passes without any start and the screen stays open;
        // the same wait once the network is up starts Home and finishes the screen.
        idleFor(1600);
        assertNull(next(noNet));
        assertFalse(noNet.isFinishing());

        network(true);
        noNet.findViewById(R.id.tv_try_again).performClick();
        idleFor(1600);
        assertEquals(MainActivityNew.class.getName(), next(noNet));
        assertTrue(noNet.isFinishing());
    }

    @Test
    public void screensWithoutBehaviourOpen() {
        // Each screen goes through create, start and resume; not finishing shows that none of them
        // closes itself on entry.
        for (Class<? extends Activity> c : new Class[]{TempActivity.class, ImageToolsActivity.class, RemoveBackgroundActivity.class}) {
            assertFalse(Robolectric.buildActivity(c).setup().get().isFinishing());
        }
    }
}
