package com.mitetra.android.videome.Utils;

/**
 * Interstitial ads of the image editor. The editor only declares a field of this type and never
 * uses it, so it has no members.
 */
public class IronSourceInterstitialAds {
}
