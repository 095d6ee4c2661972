// Stand-in for the Send Anywhere SDK: what sending and receiving share (a listener called on the main thread).
package com.obralix.music.utils.sendanywheresdk;

import android.os.Handler;
import android.os.Looper;

public abstract class SendAnywhereTask {
    private TransferListener listener;

    public interface TransferListener {
        void onEvent(int eventType, int code, Object obj);
    }

    public void setListener(TransferListener listener) {
        this.listener = listener;
    }

    public abstract void start();

    void post(int eventType, int code, Object obj) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onEvent(eventType, code, obj));
    }
}
