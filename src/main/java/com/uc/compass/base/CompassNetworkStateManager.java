/*
 * Keeps the current network class name and online flag for the app in one lazily created
 * singleton, and tells registered listeners when they change. init() registers a connectivity
 * broadcast receiver, fills the network type right away and subscribes to the online service if
 * one is registered. Each later broadcast or online callback is posted to the main thread. There,
 * every listener gets the previous cached value and the new one, and only then is the cache
 * overwritten. getNetworkType() stays null until init() has run, and isOnline() asks the online
 * service directly when it exists.
 */
package com.uc.compass.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.export.module.INetworkOnlineService;
import com.uc.compass.service.ModuleServices;
import com.uc.util.base.collection.WeakList;

public class CompassNetworkStateManager {

    static {
        ReportUtil.addClassCallTime(1235045523);
    }

    /**
     * Holder idiom: the JVM initializes this nested class on the first get() call, so the
     * singleton is built lazily and exactly once without explicit locking.
     */
    private static class Holder {

        static {
            ReportUtil.addClassCallTime(567849844);
        }

        static CompassNetworkStateManager sInstance = new CompassNetworkStateManager();

    }

    public static CompassNetworkStateManager get() {
        return Holder.sInstance;
    }

    /**
     * Gives empty bodies for both callbacks so a subclass overrides only the one it needs; as a
     * non-static inner class it needs an outer instance, such as get().new
     * NetworkStateChangedListenerAdapter().
     */
    public class NetworkStateChangedListenerAdapter implements INetworkStateChangedListener {

        @Override
        public void onOnlineChanged(boolean wasOnline, boolean nowOnline) {

        }

        @Override
        public void onNetworkTypeChanged(@Nullable String oldNetworkType,
            @NonNull String newNetworkType) {

        }

    }

    public interface INetworkStateChangedListener {

        void onOnlineChanged(boolean wasOnline, boolean nowOnline);

        void onNetworkTypeChanged(@Nullable String oldNetworkType,
            @NonNull String newNetworkType);

    }

    private final WeakList<INetworkStateChangedListener> mListeners = new WeakList<>();
    /**
     * Receiver and online callbacks post here, so listener calls and the writes to mNetworkType
     * and mOnline from those paths run on the main thread.
     */
    private final Handler mUIHandler = new Handler(Looper.getMainLooper());

    private String mNetworkType = null;
    /**
     * null means no online state is known yet; the online callback then reports the old state as
     * false.
     */
    private Boolean mOnline = null;

    private CompassNetworkStateManager() {
    }

    private INetworkOnlineService.IOnlineChangedListener mOnlineChangedListener = new INetworkOnlineService.IOnlineChangedListener() {
        @Override
        public void onChanged(final boolean status) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    Object[] listenerArray = mListeners.toArray();
                    if (listenerArray == null) {
                        return;
                    }
                    for (Object listenerObject : listenerArray) {
                        if (listenerObject instanceof INetworkStateChangedListener) {
                            INetworkStateChangedListener listener = (INetworkStateChangedListener) listenerObject;
                            // Example: the first callback with status true while mOnline is null
                            // calls onOnlineChanged(false, true) on each listener.
                            listener.onOnlineChanged(mOnline == null ? false : mOnline, status);
                        }
                    }
                    // Written after the loop so every listener sees the same previous value as its
                    // first argument.
                    mOnline = status;
                }
            });
        }
    };

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateNetworkInfo(context);
                }
            });
        }

    };

    /**
     * Listeners are called on every broadcast even when the class name did not change, so old and
     * new may be equal; the first call passes null as the old type.
     */
    private void updateNetworkInfo(Context context) {
        String networkClass = CompassNetworkUtils.getNetworkClassName(context);
        Object[] listenerArray = mListeners.toArray();
        if (listenerArray == null) {
            return;
        }
        for (Object listenerObject : listenerArray) {
            if (listenerObject instanceof INetworkStateChangedListener) {
                INetworkStateChangedListener listener = (INetworkStateChangedListener) listenerObject;
                listener.onNetworkTypeChanged(mNetworkType, networkClass);
            }
        }
        mNetworkType = networkClass;
    }

    public void addListener(INetworkStateChangedListener listener) {
        if (listener == null) {
            return;
        }
        // The contains check stops duplicate registration, so a listener gets one callback per
        // change.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public String getNetworkType() {
        return mNetworkType;
    }

    public void init(Context context) {
        if (context == null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(mReceiver, filter);
        // Runs synchronously on the caller's thread so mNetworkType is filled before init returns;
        // listeners already added get null as the old type.
        updateNetworkInfo(context);
        INetworkOnlineService service = ModuleServices.get(INetworkOnlineService.class);
        if (service != null) {
            service.addOnlineChangedListener(mOnlineChangedListener);
        }
    }

    @Nullable
    public Boolean isOnline() {
        // Prefers the service's live answer and caches it; without the service it returns the last
        // value from the online callback, or null if none arrived.
        INetworkOnlineService service = ModuleServices.get(INetworkOnlineService.class);
        if (service != null) {
            mOnline = service.isOnline();
        }
        return mOnline;
    }

    public void removeListener(INetworkStateChangedListener listener) {
        if (listener == null) {
            return;
        }
        mListeners.remove(listener);
    }

}
