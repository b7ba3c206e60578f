/*
 * Singleton initializer for the object module. The holder class creates it on first use, it
 * supplies the module and creator names, and it turns the creator binder into an object decoder
 * delegate.
 */
package com.huawei.hms.mlsdk.initializer.object;

import android.os.IBinder;
import android.os.IInterface;

import com.huawei.hms.ml.common.object.IRemoteObjectCreator;
import com.huawei.hms.mlsdk.initializer.ModuleInitializer;

public class ObjectModuleInitializer extends ModuleInitializer {
    private static final String TAG = "a";

    private ObjectModuleInitializer() {
    }

    public static ObjectModuleInitializer getInstance() {
        return ObjectInstanceHolder.INSTANCE;
    }

    @Override
    synchronized public IInterface getDelegate() {
        return super.getDelegate();
    }

    @Override
    protected IInterface createDelegate(IBinder iBinder) throws Exception {
        // The binder comes from the creator class instance built in ModuleInitializer.getDelegate.
        return IRemoteObjectCreator.Stub.asInterface(iBinder).newRemoteObjectDecoderDelegate();
    }

    @Override
    public void reset() {
        // The cached delegate and module context are kept.
    }


    @Override
    protected String getCreatorClassName() {
        return "com.huawei.hms.mlkit.object.Creator";
    }

    @Override
    protected String getModuleName() {
        return "huawei_module_mlkit_object";
    }

    private static final class ObjectInstanceHolder {
        static ObjectModuleInitializer INSTANCE = new ObjectModuleInitializer();
    }
}
