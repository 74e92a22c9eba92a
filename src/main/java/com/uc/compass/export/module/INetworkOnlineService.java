package com.uc.compass.export.module;

/** The host's view of whether the device is online (a module service the host may register). */
public interface INetworkOnlineService {
    interface IOnlineChangedListener {
        void onChanged(boolean online);
    }

    boolean isOnline();

    void addOnlineChangedListener(IOnlineChangedListener listener);
}
