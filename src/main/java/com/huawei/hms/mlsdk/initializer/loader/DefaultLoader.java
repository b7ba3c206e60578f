package com.huawei.hms.mlsdk.initializer.loader;

import android.content.Context;

import com.huawei.hms.feature.dynamic.DynamicModule;

/**
 * Loads the higher of the remote and local module versions.
 */
public class DefaultLoader implements ModuleLoader {

    @Override
    public Context loadModuleContext(Context context, String moduleName) {
        return ModuleLoader.load(context, DynamicModule.PREFER_HIGHEST_OR_LOCAL_VERSION, moduleName);
    }
}
