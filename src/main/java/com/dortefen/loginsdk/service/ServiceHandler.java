package com.dortefen.loginsdk.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Main-thread handler for a page: messages are passed to {@link #onHandleMessage(Message)} only
 * while the host page is not finishing.
 */
public abstract class ServiceHandler extends Handler {

    public ServiceHandler() {
        super(Looper.getMainLooper());
    }

    public abstract boolean isHostFinishing();

    public abstract void onHandleMessage(Message msg);

    public Message createMessage(int what) {
        return obtainMessage(what);
    }

    @Override
    public final void handleMessage(Message msg) {
        if (!isHostFinishing()) {
            onHandleMessage(msg);
        }
    }
}
