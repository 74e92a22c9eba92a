// Stand-in for the network SDK's thread manager (com.uc.base.net.unet.impl): the SDK's network
// thread, on which its requests' work and timed checks run.
package com.uc.base.net.unet.impl;

import android.os.Handler;
import android.os.HandlerThread;

public class UnetThreadManager {
    private Handler mHandler;

    private synchronized Handler handler() {
        if (mHandler == null) {
            HandlerThread thread = new HandlerThread("UnetNetworkThread");
            thread.start();
            mHandler = new Handler(thread.getLooper());
        }
        return mHandler;
    }

    public void post(Runnable task) {
        handler().post(task);
    }

    public void postDelayed(Runnable task, long delayMillis) {
        handler().postDelayed(task, delayMillis);
    }

    public void cancel(Runnable task) {
        handler().removeCallbacks(task);
    }
}
