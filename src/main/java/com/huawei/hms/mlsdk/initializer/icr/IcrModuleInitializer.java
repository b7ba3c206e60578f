/*
 * Singleton initializer for the ICR module. The holder class creates it on first use, it supplies
 * the module and creator names, and it turns the creator binder into a decoder delegate.
 */
package com.huawei.hms.mlsdk.initializer.icr;

import android.os.IBinder;
import android.os.IInterface;

import com.huawei.hms.ml.common.card.icr.IRemoteIcrCreator;
import com.huawei.hms.mlsdk.initializer.ModuleInitializer;

public class IcrModuleInitializer extends ModuleInitializer {
    private static final String TAG = "a";

    private IcrModuleInitializer() {
    }

    public static IcrModuleInitializer getInstance() {
        return IcrInstanceHolder.INSTANCE;
    }

    @Override
    synchronized public IInterface getDelegate() {
        return super.getDelegate();
    }

    @Override
    protected IInterface createDelegate(IBinder iBinder) throws Exception {
        // The binder comes from the creator class instance built in ModuleInitializer.getDelegate.
        return IRemoteIcrCreator.Stub.asInterface(iBinder).newRemoteIcrDecoderDelegate();
    }

    @Override
    public void reset() {
        // The cached delegate and module context are kept.
    }

    @Override
    public String getCreatorClassName() {
        return "com.huawei.hms.mlkit.icr.Creator";
    }

    @Override
    protected String getModuleName() {
        return "huawei_module_mlkit_icr";
    }

    private static final class IcrInstanceHolder {
        final static IcrModuleInitializer INSTANCE = new IcrModuleInitializer();
    }
}
