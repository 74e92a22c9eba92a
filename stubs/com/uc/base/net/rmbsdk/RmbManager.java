// Stand-in for the UC network SDK's push message channels (com.uc.base.net.rmbsdk). It keeps the
// listeners registered per channel; no push server is reachable here, so no message arrives on them.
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

    public void unregisterChannel(String channelId, RmbMessageListener listener) {
        List<RmbMessageListener> list = listeners.get(channelId);
        if (list != null) {
            list.remove(listener);
        }
    }
}
