// Stand-in for the network SDK's push channels of one window's page (com.uc.base.net.unet): the
// channels it registers listen on the push manager (RmbManager), topics are kept by name, and a
// message on a channel goes to the window's page as the JS event "rmb.message" ({channel, data}).
// No push server is reachable here, so no message arrives.
package com.uc.base.net.unet;

import com.uc.base.jssdk.JsSdkManager;
import com.uc.base.net.rmbsdk.RmbManager;
import com.uc.base.net.rmbsdk.RmbMessageListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class RmbJsPlugin {
    private final int mWindowId;
    private final Map<String, RmbMessageListener> mChannels = new ConcurrentHashMap<>();
    private final Set<String> mTopics = ConcurrentHashMap.newKeySet();

    RmbJsPlugin(int windowId) {
        mWindowId = windowId;
    }

    public void registerChannel(String channelId) {
        registerChannel(null, channelId);
    }

    /** Listens on the channel; the push manager listens on this device's channels, so the user id is not kept. */
    public void registerChannel(String userId, String channelId) {
        if (mChannels.containsKey(channelId)) {
            return;
        }
        RmbMessageListener listener = message -> {
            try {
                JsSdkManager.getInstance().dispatchEvent(mWindowId, "rmb.message",
                        new JSONObject().put("channel", message.channel).put("data", message.data));
            } catch (JSONException ignored) {
                // channel and data are strings: put does not fail on them
            }
        };
        mChannels.put(channelId, listener);
        RmbManager.getInstance().registerChannelByUtdid(channelId, listener);
    }

    public void unregisterChannel(String channelId) {
        RmbMessageListener listener = mChannels.remove(channelId);
        if (listener != null) {
            RmbManager.getInstance().unregisterChannel(channelId, listener);
        }
    }

    public void registerTopic(String topicId) {
        mTopics.add(topicId);
    }

    public void unregisterTopic(String topicId) {
        mTopics.remove(topicId);
    }
}
