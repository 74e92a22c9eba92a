// Stand-in for the UC network SDK's push message channels (com.uc.base.net.rmbsdk). It keeps the
// listeners registered per channel; no push server is reachable here, so a message arrives only when
// handed to receive, as the push service would hand it over.
package com.uc.base.net.rmbsdk;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class RmbManager {
    private static final RmbManager INSTANCE = new RmbManager();
    private final Map<String, List<RmbMessageListener>> listeners = new ConcurrentHashMap<>();

    public static RmbManager getInstance() {
        return INSTANCE;
    }

    /** Listens on the channel of this device (its utdid). */
    public void registerChannelByUtdid(String channelId, RmbMessageListener listener) {
        listeners.computeIfAbsent(channelId, k -> new CopyOnWriteArrayList<>()).add(listener);
    }

    /** Listens on the channel of the signed-in user. */
    public void registerChannelByUserId(String userId, String channelId, RmbMessageListener listener) {
        registerChannelByUtdid(channelId, listener);
    }

    /** Listens on the user's channel from now on: messages sent before are not handed over. */
    public void registerChannelAndIgnoreHistoryByUserId(String userId, String channelId, RmbMessageListener listener) {
        registerChannelByUtdid(channelId, listener);
    }

    /** Listens on this device's channel from now on: messages sent before are not handed over. */
    public void registerChannelAndIgnoreHistoryByUtdid(String channelId, RmbMessageListener listener) {
        registerChannelByUtdid(channelId, listener);
    }

    /** A message that arrived on its channel: each listener of the channel takes it. */
    public void receive(RmbMessageData data) {
        List<RmbMessageListener> list = listeners.get(data.getChannelId());
        if (list != null) {
            for (RmbMessageListener listener : list) {
                listener.onReceivedData(data);
            }
        }
    }

    public void unregisterChannel(String channelId, RmbMessageListener listener) {
        List<RmbMessageListener> list = listeners.get(channelId);
        if (list != null) {
            list.remove(listener);
        }
    }
}
