package com.mitetra.android.videome;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import androidx.core.content.FileProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** Storage laid out as on a phone, for tests that write and share files. */
public final class TestPhone {

    private TestPhone() {
    }

    /**
     * Puts the public folders (Movies) inside external storage and starts the app's FileProvider
     * afresh, so its roots are this test's folders and not an earlier test's.
     */
    public static void storage() {
        Context app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Robolectric.buildContentProvider(FileProvider.class).create(app.getPackageManager()
                .resolveContentProvider("com.mitetra.android.videome.provider", PackageManager.GET_META_DATA));
    }
}
