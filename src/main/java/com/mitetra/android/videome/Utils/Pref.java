/*
 * Reads and writes string settings in one private shared-preferences file named videome_pref,
 * opened again through the given context on each call. Writes use apply, so they return before the
 * value reaches disk.
 */
package com.mitetra.android.videome.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String settings kept in the app's shared preferences.
 */
public class Pref {

    private static final String PREF_NAME = "videome_pref";

    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getValue(Context context, String key, String defaultValue) {
        return get(context).getString(key, defaultValue);
    }

    public static void setValue(Context context, String key, String value) {
        get(context).edit().putString(key, value).apply();
    }
}
