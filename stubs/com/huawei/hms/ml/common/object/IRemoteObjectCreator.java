// Stand-in for the HMS ML object module's creator interface (an AIDL interface), which no registry
// serves. The module's Creator class, a Binder, implements it; only a local binder is used here.
package com.huawei.hms.ml.common.object;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IRemoteObjectCreator extends IInterface {

    IInterface newRemoteObjectDecoderDelegate();

    abstract class Stub extends Binder implements IRemoteObjectCreator {
        private static final String DESCRIPTOR = "com.huawei.hms.ml.common.object.IRemoteObjectCreator";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IRemoteObjectCreator asInterface(IBinder binder) {
            return binder == null ? null : (IRemoteObjectCreator) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
