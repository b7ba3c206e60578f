// Stand-in for the HMS ML icr module's creator interface (an AIDL interface), which no registry
// serves. The module's Creator class, a Binder, implements it; only a local binder is used here.
package com.huawei.hms.ml.common.card.icr;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IRemoteIcrCreator extends IInterface {

    IInterface newRemoteIcrDecoderDelegate();

    abstract class Stub extends Binder implements IRemoteIcrCreator {
        private static final String DESCRIPTOR = "com.huawei.hms.ml.common.card.icr.IRemoteIcrCreator";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IRemoteIcrCreator asInterface(IBinder binder) {
            return binder == null ? null : (IRemoteIcrCreator) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
