package com.alrivik.feature.video.proj.discovery;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

import com.alrivik.feature.video.proj.ProjLog;
import com.ucweb.common.util.ContextManager;

/**
 * Finds the cast screens that announce themselves on the local network (Android's network service
 * discovery of AirPlay receivers, which the Lelink screens are), beside the cast SDK's own search,
 * and logs them for the cast trace. The cast page's device refresh (restartDiscovery()) starts a new search.
 */
public class ProjNsdDiscoveryManager {
    private static final String TAG = "ProjNsdDiscoveryManager";
    private static final String SERVICE_TYPE = "_airplay._tcp.";
    private static final ProjNsdDiscoveryManager INSTANCE = new ProjNsdDiscoveryManager();

    private NsdManager.DiscoveryListener listener;

    public static ProjNsdDiscoveryManager getInstance() {
        return INSTANCE;
    }

    /** Stops a running search and starts a new one. */
    public synchronized void restartDiscovery() {
        NsdManager manager = (NsdManager) ContextManager.getContext().getSystemService(Context.NSD_SERVICE);
        if (manager == null) {
            return;
        }
        try {
            if (listener != null) {
                try {
                    manager.stopServiceDiscovery(listener);
                } catch (IllegalArgumentException e) {
                    ProjLog.w(TAG, "stop skipped: " + e.getMessage());
                }
            }
            listener = new Listener();
            manager.discoverServices(SERVICE_TYPE, NsdManager.PROTOCOL_DNS_SD, listener);
        } catch (RuntimeException e) {
            ProjLog.w(TAG, "discovery failed: " + e.getMessage());
            listener = null;
        }
    }

    private class Listener implements NsdManager.DiscoveryListener {
        @Override
        public void onStartDiscoveryFailed(String serviceType, int errorCode) {
            ProjLog.w(TAG, "start failed: " + errorCode);
        }

        @Override
        public void onStopDiscoveryFailed(String serviceType, int errorCode) {
            ProjLog.w(TAG, "stop failed: " + errorCode);
        }

        @Override
        public void onDiscoveryStarted(String serviceType) {
            ProjLog.d(TAG, "started " + serviceType);
        }

        @Override
        public void onDiscoveryStopped(String serviceType) {
            ProjLog.d(TAG, "stopped " + serviceType);
        }

        @Override
        public void onServiceFound(NsdServiceInfo serviceInfo) {
            ProjLog.d(TAG, "found " + serviceInfo.getServiceName());
        }

        @Override
        public void onServiceLost(NsdServiceInfo serviceInfo) {
            ProjLog.d(TAG, "lost " + serviceInfo.getServiceName());
        }
    }
}
