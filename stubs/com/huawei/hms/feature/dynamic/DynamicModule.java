// Stand-in for HMS Core's dynamic module loader, which no registry serves. This machine has no
// HMS Core, so no remote module exists; a local module is one the app carries, announced by a
// manifest meta-data entry named after the module whose value is its version.
package com.huawei.hms.feature.dynamic;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class DynamicModule {

    public static final int PREFER_REMOTE = 0;
    public static final int PREFER_LOCAL = 1;
    public static final int PREFER_HIGHEST_OR_LOCAL_VERSION = 2;

    /** The errcode a load reports when HMS Core is not installed. */
    public static final int ERRCODE_HMS_NOT_INSTALLED = 1;

    private final Context moduleContext;

    private DynamicModule(Context moduleContext) {
        this.moduleContext = moduleContext;
    }

    public Context getModuleContext() {
        return moduleContext;
    }

    public static DynamicModule load(Context context, int strategy, String moduleName) throws LoadingException {
        if (strategy != PREFER_REMOTE && getLocalVersion(context, moduleName) > 0) {
            return new DynamicModule(context.getApplicationContext());
        }
        Bundle bundle = new Bundle();
        bundle.putInt("errcode", ERRCODE_HMS_NOT_INSTALLED);
        throw new LoadingException("No module " + moduleName + " can be loaded: HMS Core is not installed", bundle);
    }

    public static int getLocalVersion(Context context, String moduleName) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? 0 : metaData.getInt(moduleName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static class LoadingException extends Exception {
        private final Bundle bundle;

        public LoadingException(String message, Bundle bundle) {
            super(message);
            this.bundle = bundle;
        }

        public Bundle getBundle() {
            return bundle;
        }
    }
}
