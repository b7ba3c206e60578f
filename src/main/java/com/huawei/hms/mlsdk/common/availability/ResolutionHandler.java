/*
 * Launches the resolution Intent carried in a module load-exception bundle on the current
 * foreground activity and reports whether the launch was started.
 */
package com.huawei.hms.mlsdk.common.availability;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hms.ml.common.base.SmartLog;
import com.huawei.hms.support.common.ActivityMgr;

public class ResolutionHandler {
    private static final String TAG = "d";
    private static final Object LOCK = new byte[0];
    private boolean pending = false;

    public boolean handleResolution(Bundle bundle) {
        if (bundle == null) {
            return false;
        }
        // A missing errcode reads as -1, so only a bundle that holds code 2 and a resolution
        // Intent is acted on.
        final int errCode = bundle.getInt("errcode", -1);
        final Intent resolution = bundle.getParcelable("resolution");
        final Activity currentActivity = ActivityMgr.INST.getCurrentActivity();
        // Returns true only when startActivity returned without throwing. A null bundle, a
        // destroyed or absent activity, or a launch failure all return false.
        if (errCode == 2 && resolution != null
                && currentActivity != null && !currentActivity.isDestroyed()) {
            try {
                currentActivity.startActivity(resolution);
                return true;
            } catch (ActivityNotFoundException e) {
                SmartLog.e(TAG, "notifyDownloadModuleIfNeeded e: " + e);
            } catch (Exception e) {
                SmartLog.e(TAG, "notifyDownloadModuleIfNeeded e: " + e);
            }
        }
        return false;
    }

    public void setup(Context context) {
    }

}
