package com.mitetra.android.videome;

import android.app.Application;
import android.content.Context;

/**
 * The application; keeps its context for helpers that have no other.
 */
public class BaseApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
