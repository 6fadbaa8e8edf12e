/*
 * Bound to the main looper, so messages run on the main thread whichever thread sends them. The
 * weak reference lets the owner be collected while messages are still queued; after that, they are
 * dropped.
 */
package com.galvivo.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread Handler that passes its messages on to its owner, held weakly.
 */
public class WorkHandler extends Handler {
    public interface IWorkHandler {
        void handleMessage(Message msg);
    }

    private final WeakReference<IWorkHandler> owner;

    public WorkHandler(IWorkHandler owner) {
        super(Looper.getMainLooper());
        this.owner = new WeakReference<>(owner);
    }

    @Override
    public void handleMessage(Message msg) {
        IWorkHandler target = owner.get();
        if (target != null) {
            target.handleMessage(msg);
        }
    }
}
