/*
 * Asks the system connectivity service, through the context BaseApplication keeps, for the active
 * network. It returns true only when that network exists and is connected; a missing service also
 * gives false.
 */
package com.mitetra.android.videome.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mitetra.android.videome.BaseApplication;

/**
 * Tells whether the device has a connected network.
 */
public class NetworkReachability {

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) BaseApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
