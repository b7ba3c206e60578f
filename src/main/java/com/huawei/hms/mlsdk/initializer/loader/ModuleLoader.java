package com.huawei.hms.mlsdk.initializer.loader;

import android.content.Context;

import com.huawei.hms.feature.dynamic.DynamicModule;
import com.huawei.hms.ml.common.base.SmartLog;

/**
 * A strategy for finding the context of a module; null when no module can be loaded.
 */
public interface ModuleLoader {

    Context loadModuleContext(Context context, String moduleName);

    /**
     * The module context DynamicModule loads with the given strategy, or null when loading fails.
     */
    static Context load(Context context, int strategy, String moduleName) {
        try {
            return DynamicModule.load(context, strategy, moduleName).getModuleContext();
        } catch (DynamicModule.LoadingException e) {
            SmartLog.e("ModuleLoader", moduleName + " -> load failed: " + e);
            return null;
        }
    }
}
