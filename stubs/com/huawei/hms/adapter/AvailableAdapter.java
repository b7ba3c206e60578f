// Stand-in for HMS Core's availability adapter, which no registry serves. HMS Core is available
// when its package is installed in at least the asked version; otherwise the status says what is
// missing, which a user could resolve by installing or updating it.
package com.huawei.hms.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

public class AvailableAdapter {

    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
    public static final int SERVICE_VERSION_UPDATE_REQUIRED = 2;
    private static final String HMS_PACKAGE = "com.huawei.hwid";

    private final int minHmsVersion;

    public AvailableAdapter(int minHmsVersion) {
        this.minHmsVersion = minHmsVersion;
    }

    public int isHuaweiMobileServicesAvailable(Context context) {
        try {
            long version = context.getPackageManager().getPackageInfo(HMS_PACKAGE, 0).getLongVersionCode();
            return version >= minHmsVersion ? SUCCESS : SERVICE_VERSION_UPDATE_REQUIRED;
        } catch (PackageManager.NameNotFoundException e) {
            return SERVICE_MISSING;
        }
    }

    public boolean isUserResolvableError(int status) {
        return status == SERVICE_MISSING || status == SERVICE_VERSION_UPDATE_REQUIRED;
    }

    /**
     * No installer runs here, so the resolution ends at once with the current status.
     */
    public void startResolution(Activity activity, AvailableCallBack callBack) {
        callBack.onComplete(isHuaweiMobileServicesAvailable(activity));
    }

    public interface AvailableCallBack {
        void onComplete(int result);
    }
}
