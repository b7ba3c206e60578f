// Stand-in for HMS Core's logger, which no registry serves: writes to android.util.Log.
package com.huawei.hms.ml.common.base;

import android.util.Log;

public class SmartLog {

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
