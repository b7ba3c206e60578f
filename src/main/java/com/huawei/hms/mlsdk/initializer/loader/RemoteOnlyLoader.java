package com.huawei.hms.mlsdk.initializer.loader;

import android.content.Context;

import com.huawei.hms.feature.dynamic.DynamicModule;

/**
 * Loads only the module that HMS Core provides.
 */
public class RemoteOnlyLoader implements ModuleLoader {

    @Override
    public Context loadModuleContext(Context context, String moduleName) {
        return ModuleLoader.load(context, DynamicModule.PREFER_REMOTE, moduleName);
    }
}
