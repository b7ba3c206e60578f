/*
 * Checks HMS core availability against a minimum version through AvailableAdapter and runs the
 * user-facing resolution flow. isAvailableFor queries synchronously. resolveError starts a
 * resolution on the current activity, and the callback records the outcome in available and clears
 * resolving. So available becomes true only through that callback and is cleared by reset.
 * isHsfInstalled tests whether a fixed package is installed as a system app.
 */
package com.huawei.hms.mlsdk.common.availability;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.huawei.hms.adapter.AvailableAdapter;
import com.huawei.hms.ml.common.base.SmartLog;
import com.huawei.hms.support.common.ActivityMgr;

public class HmsAvailabilityChecker {
    private static final String TAG = "c";
    private static final Object LOCK = new byte[0];
    private boolean available = false;
    /**
     * True from startResolution until the callback runs, so repeated resolveError calls do not
     * stack prompts.
     */
    private boolean resolving = false;

    private final AvailableAdapter.AvailableCallBack availableCallback = new AvailableAdapter.AvailableCallBack() {
        @Override
        public void onComplete(int result) {
            resolving = false;
            // 0 is the success status, the same value isAvailableFor tests.
            available = (result == 0);
        }
    };

    public boolean isAvailableFor(Context context, int minHmsVersion) {
        return queryAvailability(context, minHmsVersion) == 0;
    }

    protected int queryAvailability(Context context, int minHmsVersion) {
        return new AvailableAdapter(minHmsVersion).isHuaweiMobileServicesAvailable(context);
    }

    public void resolveError(Context context, int minHmsVersion) {
        if (resolving) {
            return;
        }

        final AvailableAdapter availability = new AvailableAdapter(minHmsVersion);
        // The status is queried again here. Nothing happens when it is 0 or when the error is not
        // user-resolvable.
        final int status = availability.isHuaweiMobileServicesAvailable(context);
        if (status == 0) {
            return;
        }

        if (!availability.isUserResolvableError(status)) {
            return;
        }

        final Activity currentActivity = ActivityMgr.INST.getCurrentActivity();
        // The resolution UI needs a live activity. Without one the method returns and resolving
        // stays false, so a later call can retry.
        if (currentActivity == null || currentActivity.isDestroyed()) {
            return;
        }

        resolving = true;
        availability.startResolution(currentActivity, availableCallback);
    }

    public boolean isAvailable() {
        return available;
    }

    public void reset() {
        available = false;
    }

    public void setup(Context context) {
    }

    public static boolean isHsfInstalled(Context context) {
        return isSystemPackage(context, "com.huawei.android.hsf");
    }

    public static final boolean isSystemPackage(Context context, String packageName) {
        try {
            final PackageManager pm = context.getPackageManager();
            // Masks the FLAG_SYSTEM bit, so a package installed only as a user app gives false.
            // Any exception, including a missing package, is logged and treated as false.
            return (pm.getPackageInfo(packageName, 0).applicationInfo.flags &
                    ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (Exception e) {
            SmartLog.e(TAG, "isPackageInternal Exception e: " + e);
            return false;
        }
    }
}
