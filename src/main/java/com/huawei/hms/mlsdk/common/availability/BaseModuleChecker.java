/*
 * Decides whether an ML module can be used, combining the module initializer's local or remote
 * delegate state with the HMS core check for getVersion(), and caches the answer in available.
 * When the module is unavailable, it may start a resolution intent, and notified limits this to
 * one attempt. refresh clears that limit and either starts the HMS core error resolution or the
 * module's own load-exception resolution.
 */
package com.huawei.hms.mlsdk.common.availability;

import android.content.Context;

import com.huawei.hms.mlsdk.initializer.IModuleInitializer;
import com.huawei.hms.mlsdk.initializer.state.SdkStateManager;

public abstract class BaseModuleChecker {
    /**
     * Cached result of the last checkAvailable. Once it is true, the SDK blocked-state check is
     * skipped on later calls.
     */
    private boolean available = false;
    /**
     * Holds the return value of handleResolution, so a failed launch leaves it false and allows
     * another try.
     */
    private boolean notified = false;

    private HmsAvailabilityChecker hmsChecker;
    private ResolutionHandler resolutionHandler;

    protected BaseModuleChecker() {
        hmsChecker = new HmsAvailabilityChecker();
        resolutionHandler = new ResolutionHandler();
    }

    public abstract int getVersion();

    public boolean checkAvailable(Context context, IModuleInitializer moduleInitializer) {
        // Only a module not yet found available is refused while the SDK is blocked. One that is
        // already available stays usable.
        if (!available) {
            if (SdkStateManager.getInstance().isBlocked()) {
                return false;
            }
        }
        // A local module decides by its delegate alone. If there is neither a local module nor the
        // system package, available keeps its previous value.
        if (moduleInitializer.isLocalAvailable()) {
            available = moduleInitializer.isDelegateAvailable();
        } else if (HmsAvailabilityChecker.isHsfInstalled(context)) {
            if (!hmsChecker.isAvailableFor(context, getVersion())) {
                available = false;
            } else {
                available = moduleInitializer.isDelegateAvailable();
            }
        }
        if (!available) {
            // hmsChecker.isAvailable is true only after a startResolution callback reported
            // success and before reset. The module's own prompt therefore follows a resolved HMS
            // core.
            if (hmsChecker.isAvailable() && !notified) {
                notified = resolutionHandler.handleResolution(moduleInitializer.getLoadExceptionBundle());
            }
        }
        return available;
    }

    public synchronized void refresh(Context context, IModuleInitializer moduleInitializer) {
        notified = false;
        hmsChecker.reset();

        if (moduleInitializer.isLocalAvailable()) {
            return;
        }

        if (HmsAvailabilityChecker.isHsfInstalled(context)) {
            // If HMS core is unusable for this version, its error resolution runs and the module
            // prompt waits. Otherwise the module's intent is launched and the result is ignored.
            if (!hmsChecker.isAvailableFor(context, getVersion())) {
                hmsChecker.resolveError(context, getVersion());
                return;
            }

            resolutionHandler.handleResolution(moduleInitializer.getLoadExceptionBundle());
        }
    }

    public void attachContext(Context context) {
        hmsChecker.setup(context);
        resolutionHandler.setup(context);
    }
}
