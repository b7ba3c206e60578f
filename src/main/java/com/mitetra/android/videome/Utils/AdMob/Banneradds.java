/*
 * Wraps a banner AdView: the constructor requests an ad right away and then attaches a listener
 * that shows the banner once an ad arrives and hides it when loading fails. Exceptions from
 * building or sending the request are printed and not rethrown.
 */
package com.mitetra.android.videome.Utils.AdMob;

import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Banneradds {
    private AdView adView;

    public Banneradds(AdView adView){
        this.adView=adView;
        loadBannerAd();
        setBannerAdListener();

    }

    public void loadBannerAd(){

        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }catch (Exception e){e.printStackTrace();}
    }


    public void setBannerAdListener(){
        adView.setAdListener(new AdListener() {
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
                Log.e("add", "load add");
            }

            // GONE, unlike INVISIBLE, also frees the banner's layout space when no ad could be
            // loaded.
            public void onAdFailedToLoad(int errorCode) {
                adView.setVisibility(View.GONE);
                Log.e("add fail","fail add"+errorCode);

            }
        });
    }
}
