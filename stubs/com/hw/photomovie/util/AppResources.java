// Stand-in for the PhotoMovie library (com.hw.photomovie): holds the app's Resources for the
// library's use.
package com.hw.photomovie.util;

import android.content.res.Resources;

public class AppResources {

    private static final AppResources INSTANCE = new AppResources();
    private Resources resources;

    public static AppResources getInstance() {
        return INSTANCE;
    }

    public void init(Resources resources) {
        this.resources = resources;
    }
}
