/*
 * Loads a dynamic ML module's context through a pluggable loader strategy and builds a delegate
 * from the module's creator class, caching both. attach must run first, because getAppContext
 * throws until it has. getDelegate resolves the module context lazily, instantiates the creator
 * class as an IBinder and passes it to createDelegate. switchModuleContext chooses between the
 * remote context and the app context, preferring the local copy unless the creator came from an
 * HMS class loader. reset clears both caches so the next call reloads them.
 */
package com.huawei.hms.mlsdk.initializer;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

import com.huawei.hms.feature.dynamic.DynamicModule;
import com.huawei.hms.ml.common.base.SmartLog;
import com.huawei.hms.mlsdk.initializer.loader.DefaultLoader;
import com.huawei.hms.mlsdk.initializer.loader.FallbackLoader;
import com.huawei.hms.mlsdk.initializer.loader.LocalOnlyLoader;
import com.huawei.hms.mlsdk.initializer.loader.ModuleLoader;
import com.huawei.hms.mlsdk.initializer.loader.RemoteOnlyLoader;

public abstract class ModuleInitializer implements IModuleInitializer {
    /**
     * Shared strategy instances. getLoadExceptionBundle compares the strategy with LOCAL_ONLY by
     * identity.
     */
    public static final ModuleLoader LOCAL_ONLY = new LocalOnlyLoader();
    public static final ModuleLoader REMOTE_ONLY = new RemoteOnlyLoader();
    public static final ModuleLoader FALLBACK = new FallbackLoader();
    public static final ModuleLoader DEFAULT_LOADER = new DefaultLoader();
    private Context appContext;
    /**
     * Volatile so a value published by one thread is seen by others. Lazy creation itself is not
     * locked here; the Icr and Object initializers synchronize getDelegate.
     */
    private volatile Context moduleContext;
    private volatile IInterface delegate;

    protected Context getAppContext() {
        if (appContext == null) {
            throw new IllegalStateException("initial must be called first");
        }
        return appContext;
    }

    @Override
    public void attach(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("applicationContext can't be null");
        }
        Context appContextTemp = context.getApplicationContext();
        // Falls back to the given context when getApplicationContext returns null.
        appContext = appContextTemp == null ? context : appContextTemp;
    }

    @Override
    public IInterface getDelegate() {
        if (delegate != null) {
            return delegate;
        }

        Context context = getModuleContext();
        // Null means the strategy found no module, so no delegate is made and the cache stays
        // empty.
        if (context == null) {
            return null;
        }
        try {
            // The creator is loaded through the module context's class loader, so it may come from
            // the remote module. It needs a public no-argument constructor and must be an IBinder,
            // or the call throws.
            delegate = createDelegate((IBinder) context.getClassLoader()
                    .loadClass(getCreatorClassName()).newInstance());
        } catch (Exception e) {
            SmartLog.e("AbstractInitializer", "getDynamicDelegate Exception e: " + e);
            // Creating the delegate failed: force a switch back to the local context if one exists.
            switchModuleContext(context, true);
        }
        // Still null after a failure. moduleContext may now be the app context, so the next call
        // retries against the local classes.
        return delegate;
    }

    @Override
    public Context getModuleContext() {
        if (moduleContext != null) {
            return moduleContext;
        }
        // Only a non-null load is cached. A null result leaves moduleContext null, so every call
        // runs the loader again.
        Context context = getLoaderStrategy().loadModuleContext(getAppContext(), getModuleName());
        switchModuleContext(context, false);
        return moduleContext;
    }

    private Context switchModuleContext(Context context, boolean isForce) {
        // A null context or the app context itself is stored unchanged.
        if (context == null || context == getAppContext()) {
            SmartLog.e("AbstractInitializer", String.format("%s -> No need to switch because the context of the dynamic module is null or the context of full sdk",
                    getModuleName()));
        } else {
            // If the dynamic module is loaded from hms.
            final boolean loadedFromHms = isCreatorClassRemote(context);
            final boolean localExisted = isLocalAvailable();
            SmartLog.e("AbstractInitializer",
                    String.format("%s -> isForce = %b, isCreatorClassRemote = %b, isLocalExisted = %b",
                            getModuleName(), isForce, loadedFromHms, localExisted));
            // A remote context is kept only when not forced and its creator came from an HMS
            // loader. Otherwise the app context replaces it if a local module exists. Example: not
            // forced, creator from a plain loader, local version 3, so the result is LOCAL.
            if (isForce || !loadedFromHms) {
                if (localExisted) {
                    // Force to switch the context of the dynamic module to the context of full sdk.
                    context = getAppContext();
                    SmartLog.e("AbstractInitializer",
                            String.format("%s -> Force to switch the context of the dynamic module to the context of full sdk",
                                    getModuleName()));
                }
            }
        }
        SmartLog.e("AbstractInitializer",
                String.format("%s -> The context of the dynamic module belongs to %s", getModuleName(),
                        context == null ? "NULL" : (context == getAppContext() ? "LOCAL" : "REMOTE")));
        moduleContext = context;
        return context;
    }

    private boolean isCreatorClassRemote(Context context) {
        try {
            Class clazz = context.getClassLoader().loadClass(getCreatorClassName());
            ClassLoader creatorClassLoader = clazz.getClassLoader();
            if (creatorClassLoader != null) {
                // Decided by whether the class name of the creator's class loader contains the HMS
                // package prefix. A class that cannot be found counts as not remote.
                return creatorClassLoader.getClass().getName().contains("com.huawei.hms");
            }
        } catch (ClassNotFoundException e) {
            SmartLog.e("AbstractInitializer", "isCreatorClassRemote ClassNotFoundException e: " + e);
        }
        return false;
    }

    public int getLocalVersion() {
        return DynamicModule.getLocalVersion(getAppContext(), getModuleName());
    }

    @Override
    public boolean isLocalAvailable() {
        // A local version of 0 or below means no bundled copy exists.
        return getLocalVersion() > 0;
    }

    @Override
    public synchronized Bundle getLoadExceptionBundle() {
        // Nothing is reported for LOCAL_ONLY or once a context is cached. Otherwise the configured
        // strategy is tried first, then a PREFER_REMOTE load only to capture the LoadingException
        // bundle. A load that succeeds yields null.
        if (moduleContext == null && getLoaderStrategy() != LOCAL_ONLY) {
            if (getModuleContext() != null) {
                return null;
            }
            try {
                DynamicModule.load(getAppContext(), DynamicModule.PREFER_REMOTE, getModuleName()).getModuleContext();
            } catch (DynamicModule.LoadingException e) {
                SmartLog.e("AbstractInitializer", "getLoadExceptionBundle DynamicModule.LoadingException e: " + e);
                return e.getBundle();
            }
        }
        return null;
    }

    @Override
    public boolean isDelegateAvailable() {
        return getDelegate() != null;
    }

    @Override
    public void reset() {
        resetModuleContext();
        resetDelegate();
    }

    protected void resetModuleContext() {
        moduleContext = null;
    }

    protected void resetDelegate() {
        delegate = null;
    }

    /**
     * Subclasses override this to pick another loader. Choosing LOCAL_ONLY also makes
     * getLoadExceptionBundle always return null.
     */
    protected ModuleLoader getLoaderStrategy() {
        return DEFAULT_LOADER;
    }

    protected abstract IInterface createDelegate(IBinder iBinder) throws Exception;

    protected abstract String getModuleName();

    protected abstract String getCreatorClassName();

}
