// Stand-in for HMS Core's activity tracker, which no registry serves. Without HMS Core nothing
// registers the app's activities with it, so it knows no current activity.
package com.huawei.hms.support.common;

import android.app.Activity;

public enum ActivityMgr {
    INST;

    public Activity getCurrentActivity() {
        return null;
    }
}
