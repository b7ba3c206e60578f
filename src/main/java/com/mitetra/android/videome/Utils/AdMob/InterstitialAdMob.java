/*
 * Loads and shows a full-screen interstitial ad, reading the app id and ad unit id from string
 * resources. prepareAd must run before showAds, because showAds uses the ad object that prepareAd
 * creates. Each prepareAd call replaces that object with a new one and requests a fresh ad.
 */
package com.mitetra.android.videome.Utils.AdMob;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.mitetra.android.videome.R;

public class InterstitialAdMob {

    Context context;
    private InterstitialAd interstitialAd;

    public InterstitialAdMob(Context context) {
        this.context = context;
    }

    /**
     * Prepare ad spot
     */
    public void prepareAd() {

        MobileAds.initialize(context, context.getString(R.string.admob_app_id));

        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(this.context.getString(R.string.admob_ad_id));

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        interstitialAd.loadAd(adRequest);

    }

    /**
     * showAds if most recent ad available
     */
    public void showAds() {
        // An ad that is still loading or failed to load is skipped, not waited for.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }


    }
}
