/*
 * Keeps one process-wide registration with ConnectivityManager and fans its network events out to
 * registered NetworkStateNotify objects. The first registerNotify call creates the system callback
 * for Wi-Fi or cellular networks, and each later call only adds to the listener list. Capability
 * changes update NetworkStateManager first and then deliver a computed network type to each
 * listener, while lost and available events are forwarded as plain calls.
 */
package com.aliyun.tongyi.utils;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import androidx.annotation.RequiresPermission;

import com.aliyun.tongyi.QianWenApplication;
import com.aliyun.tongyi.utils.NetworkStateManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NetworkCenter {
    private static final String TAG="NetworkCenter";
    /**
     * Created lazily on the first getInstance call.
     */
    private static NetworkCenter sNetworkCenter;
    private ConnectivityManager.NetworkCallback networkCallback;
    private boolean initNetworkCallback = false;
    /**
     * The copy-on-write list lets listeners be added or removed while a callback is iterating,
     * without a ConcurrentModificationException; the same object added twice is notified twice.
     */
    List<NetworkStateNotify> mListenerList = new CopyOnWriteArrayList<>();

    private NetworkCenter(){}

    public static NetworkCenter getInstance(){
        if (sNetworkCenter == null){
            sNetworkCenter = new NetworkCenter();
        }
        return sNetworkCenter;
    }



    /**
     * Registers the system callback before adding the listener; events that fired before this call
     * are not replayed.
     */
    public void registerNotify(NetworkStateNotify networkStateNotify){
        initNetworkCallback();
        mListenerList.add(networkStateNotify);
    }

    /**
     * 注册一次系统网络回调，并把变化分发给所有监听者
     */
    private void initNetworkCallback() {
        if (!initNetworkCallback) {
            initNetworkCallback = true;
            networkCallback = new ConnectivityManager.NetworkCallback() {
                @RequiresPermission(Manifest.permission.ACCESS_NETWORK_STATE)
                @Override
                public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                    // NetworkStateManager is refreshed before any listener is told of the change.
                    NetworkStateManager.detectNetworkRealState(networkCapabilities);
                    int state = NetworkStateNotify.getNetworkType(QianWenApplication.getInstance(), networkCapabilities);
                    for (NetworkStateNotify listener : mListenerList) {
                        listener.listener.notifyNetwork(state);
                    }
                }

                @Override
                public void onLost(Network network) {
                    for (NetworkStateNotify listener : mListenerList) {
                        listener.listener.onLost();
                    }
                }

                @Override
                public void onAvailable(Network network) {
                    for (NetworkStateNotify listener : mListenerList) {
                        listener.listener.onAvailable();
                    }
                }
            };
            ConnectivityManager mConnectivityManager = (ConnectivityManager) QianWenApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            // With both transports added, a network that has either Wi-Fi or cellular matches the
            // request.
            builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
            mConnectivityManager.registerNetworkCallback(builder.build(), networkCallback);
        }
    }

    /**
     * Only removes the listener; the system callback stays registered.
     */
    public void unregisterNotify(NetworkStateNotify networkStateNotify){
        mListenerList.remove(networkStateNotify);
    }

}
