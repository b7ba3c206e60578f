package com.mitetra.android.videome.Utils;

/**
 * Banner ads of the create-video screen; that screen implements AdvertiseCallback.
 */
public class IronSourceBannerAds {

    /**
     * Told when a banner could not be loaded.
     */
    public interface AdvertiseCallback {
        void onAdsFail();
    }
}
