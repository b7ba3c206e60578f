/*
 * Asks DynamicModule for the remote module first, and for the bundled local one only when that
 * gives null.
 */
package com.huawei.hms.mlsdk.initializer.loader;

import android.content.Context;

import com.huawei.hms.feature.dynamic.DynamicModule;

/**
 * Tries the remote module first, then the local one.
 */
public class FallbackLoader implements ModuleLoader {

    @Override
    public Context loadModuleContext(Context context, String moduleName) {
        Context moduleContext = ModuleLoader.load(context, DynamicModule.PREFER_REMOTE, moduleName);
        // A failed remote load comes back as null, not as an exception.
        return moduleContext != null ? moduleContext : ModuleLoader.load(context, DynamicModule.PREFER_LOCAL, moduleName);
    }
}
