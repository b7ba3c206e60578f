/*
 * Shows a no-network screen whose try-again text checks connectivity after a delay: each tap calls
 * showLoading, then 1.5 seconds later asks NetworkReachability whether a network is available.
 */
package com.mitetra.android.videome.Activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.mitetra.android.videome.R;
import com.mitetra.android.videome.Utils.NetworkReachability;

public class NoNetworkActivity extends BaseActivity{

    TextView tvTryAgain;

    @Override
    protected int setLayout() {
        return R.layout.network_activity;
    }

    @Override
    protected void initComponents() {
        tvTryAgain = findViewById(R.id.tv_try_again);
    }

    @Override
    protected void setActionListener() {
        tvTryAgain.setOnClickListener(v->{
            showLoading();
            Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // With a network it opens MainActivityNew and finishes this screen. Either way
                    // hideLoading runs, so a failed check leaves the user here to tap again.
                    if(NetworkReachability.isNetworkAvailable()){
                        Intent intent = new Intent(NoNetworkActivity.this,MainActivityNew.class);
                        startActivity(intent);
                        finish();
                    }
                    hideLoading();
                }
            };

            handler.postDelayed(runnable,1500);
        });
    }

    @Override
    protected void prepareView() {

    }
}
