package com.huawei.hms.mlsdk.initializer;

import android.content.Context;
import android.os.Bundle;
import android.os.IInterface;

/**
 * Loads the context of one ML module and creates its delegate from it.
 */
public interface IModuleInitializer {

    void attach(Context context);

    IInterface getDelegate();

    Context getModuleContext();

    boolean isLocalAvailable();

    Bundle getLoadExceptionBundle();

    boolean isDelegateAvailable();

    void reset();
}
