// Stand-in for the ACCS push channel SDK's ACCSClient (com.taobao.accs): one client per config tag,
// made by init and found by getAccsClient. No push server is reachable here: a client never
// connects, so the app's receiver and listeners are kept and never called.
package com.taobao.accs;

import android.content.Context;

import com.taobao.accs.base.AccsConnectStateListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ACCSClient {
    private static final Map<String, ACCSClient> CLIENTS = new ConcurrentHashMap<>();
    private static volatile int environment;

    private final AccsClientConfig config;
    private final Map<String, IAppReceiver> receivers = new ConcurrentHashMap<>();
    private final List<AccsConnectStateListener> connectStateListeners = new CopyOnWriteArrayList<>();

    private ACCSClient(AccsClientConfig config) {
        this.config = config;
    }

    /** 0 online, 1 pre-release, 2 daily. */
    public static void setEnvironment(Context context, int env) {
        environment = env;
    }

    public static void init(Context context, AccsClientConfig config) throws AccsException {
        if (context == null || config == null) {
            throw new AccsException("context or config is null");
        }
        CLIENTS.put(config.tag, new ACCSClient(config));
    }

    public static ACCSClient getAccsClient(String tag) throws AccsException {
        ACCSClient client = CLIENTS.get(tag);
        if (client == null) {
            throw new AccsException("no client for tag " + tag + ", init first");
        }
        return client;
    }

    public void bindApp(String ttid, IAppReceiver receiver) {
        if (ttid != null && receiver != null) {
            receivers.put(ttid, receiver);
        }
    }

    public void registerConnectStateListener(AccsConnectStateListener listener) {
        if (listener != null) {
            connectStateListeners.add(listener);
        }
    }
}
