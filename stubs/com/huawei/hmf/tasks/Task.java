// Stand-in for the HMS tasks library: runs its work off the main thread and hands the result or
// the exception to the listeners on the main thread.
package com.huawei.hmf.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The HMS library's Task is abstract and is finished by whatever produced it. This stub instead
 * starts its own thread from the constructor, runs the Callable there and completes itself.
 */
public class Task<T> {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<OnSuccessListener<T>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();
    private boolean done;
    private T result;
    private Exception error;

    public Task(final Callable<T> work) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                T r = null;
                Exception e = null;
                try {
                    r = work.call();
                } catch (Exception ex) {
                    e = ex;
                }
                complete(r, e);
            }
        }).start();
    }

    private synchronized void complete(T r, Exception e) {
        result = r;
        error = e;
        done = true;
        for (OnSuccessListener<T> l : successListeners) deliver(l, null);
        for (OnFailureListener l : failureListeners) deliver(null, l);
    }

    private void deliver(final OnSuccessListener<T> successListener, final OnFailureListener failureListener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (successListener != null && error == null) successListener.onSuccess(result);
                if (failureListener != null && error != null) failureListener.onFailure(error);
            }
        });
    }

    public synchronized Task<T> addOnSuccessListener(OnSuccessListener<T> listener) {
        if (done) deliver(listener, null);
        else successListeners.add(listener);
        return this;
    }

    public synchronized Task<T> addOnFailureListener(OnFailureListener listener) {
        if (done) deliver(null, listener);
        else failureListeners.add(listener);
        return this;
    }
}
