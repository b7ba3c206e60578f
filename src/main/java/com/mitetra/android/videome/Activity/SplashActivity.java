/*
 * Shows a splash with a spinning image and two shimmering text views, and tries to create a folder
 * named after the app in external storage. After three seconds it opens NoNetworkActivity or
 * MainActivityNew, depending on NetworkReachability. The delayed launch is posted to the handler
 * field, which onDestroy clears. prepareView and setActionListener are empty.
 */
package com.mitetra.android.videome.Activity;

import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;
import com.mitetra.android.videome.R;
import com.mitetra.android.videome.Utils.NetworkReachability;

import java.io.File;

/**
 * <p>
 * The SplashActivity is used to show splash of the application
 * </p>
 */
public class SplashActivity extends BaseActivity {

    ImageView ivSplashImg;
    ShimmerTextView tvAppName, tvSubName;
    Shimmer shimmer;
    Animation animationUtils;
    Handler handler;

    @Override
    protected int setLayout() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initComponents() {

        ivSplashImg = findViewById(R.id.iv_splash_upper_img);
        tvAppName = findViewById(R.id.shimmer_tv);
        tvSubName = findViewById(R.id.sub_shimmer_tv);
        try {
            // The path is the external storage root plus the app_name string plus a separator, and
            // mkdirs also creates any missing parents.
            File file = new File(Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name) + File.separator);
            file.mkdirs();
        } catch (Exception e) {
            // the app folder is optional; ignore failures
        }

        // After 3000 ms this picks the no-network screen or the main screen. Both branches call
        // finish(), so Back never returns to the splash. Leaving the splash earlier cancels it.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!NetworkReachability.isNetworkAvailable()) {
                    Intent intent = new Intent(SplashActivity.this, NoNetworkActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(SplashActivity.this, MainActivityNew.class);
                    startActivity(intent);
                    finish();

                }
            }
        }, 3000);
        // The pivot is the view's centre (0.5 relative to itself). The image makes one full turn
        // every 3000 ms, repeating forever at constant speed.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(3000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        ivSplashImg.startAnimation(rotate);

        // A single 1500 ms Shimmer drives both text views.
        shimmer = new Shimmer();
        shimmer.setDuration(1500);
        shimmer.start(tvAppName);
        shimmer.start(tvSubName);
    }

    @Override
    protected void prepareView() {

    }

    @Override
    protected void setActionListener() {

    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback and message on this handler, including the
        // launch Runnable.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
