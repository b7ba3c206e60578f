package com.huawei.hms.mlkit.icr;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import com.huawei.hms.ml.common.card.icr.IRemoteIcrCreator;

/**
 * The creator an ICR module would carry: it hands out one delegate.
 */
public class Creator extends IRemoteIcrCreator.Stub {

    public static final IInterface DELEGATE = new IInterface() {
        private final IBinder binder = new Binder();

        @Override
        public IBinder asBinder() {
            return binder;
        }
    };

    @Override
    public IInterface newRemoteIcrDecoderDelegate() {
        return DELEGATE;
    }
}
