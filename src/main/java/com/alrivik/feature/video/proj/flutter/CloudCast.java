/*
 * Connects a push-message channel to Flutter. A Flutter call named cloudCastRmbOnline or
 * cloudCastRmbOffline attaches or detaches one shared listener on the RmbManager channel. Each
 * message the listener receives is copied into a map and sent to the Flutter side on the UI thread
 * as onCloudCastMessage. The static registered flag makes register and unregister no-ops when
 * already in the requested state, so repeated online or offline calls do not attach or detach the
 * listener twice.
 */
package com.alrivik.feature.video.proj.flutter;

import com.uc.base.net.rmbsdk.RmbManager;
import com.uc.base.net.rmbsdk.RmbMessageData;
import com.uc.base.net.rmbsdk.RmbMessageListener;
import com.uc.mirror.flutter.MethodCall;
import com.uc.mirror.flutter.MethodChannel;
import com.uc.mirror.flutter.ProjFlutterPlugin;
import com.uc.util.base.thread.ThreadManager;

import java.util.HashMap;

public class CloudCast {
    private static final String CHANNEL_NAME = "quark_drive_command_tv";

    /**
     * Tracks whether listener is currently attached. Both register and unregister flip it before
     * calling RmbManager.
     */
    static boolean registered = false;
    private static final String TAG = "CloudCast";

    /**
     * For any other method name it returns false without touching result, so the caller can route
     * the call elsewhere. Both handled methods reply with success(null).
     */
    public static boolean handleMethodCall(MethodCall call, MethodChannel.Result result) {
        // Registers or unregisters the cloud cast RMB channel
        String method = call.getMethod();
        switch (method) {
            case "cloudCastRmbOnline":
                register();
                break;
            case "cloudCastRmbOffline":
                unregister();
                break;
            default:
                return false;
        }
        result.success(null);
        return true;
    }

    public static void unregister() {
        if (!registered) {
            return;
        }
        registered = false;
        RmbManager.getInstance().unregisterChannel(CHANNEL_NAME, listener);
    }

    public static void register() {
        if (registered) {
            return;
        }
        registered = true;
        RmbManager.getInstance().registerChannelAndIgnoreHistoryByUtdid(CHANNEL_NAME, listener);
    }

    /**
     * Created once when the class loads. The same instance therefore goes to registerChannel and
     * unregisterChannel, which lets unregister remove exactly what register added.
     */
    private static RmbMessageListener listener = new RmbMessageListener() {
        @Override
        public void onReceivedData(RmbMessageData rmbMessageData) {
            new StringBuilder().append("recv rmb data:").append(rmbMessageData.getData())
                    .append(" seq:").append(rmbMessageData.getSequenceId())
                    .append(" pushId:").append(rmbMessageData.getPushId())
                    .append(" messsageType:").append(rmbMessageData.getMessageType());

            // These keys form the argument map passed with onCloudCastMessage, so renaming one
            // changes what the Flutter side receives.
            HashMap<String, Object> messageMap = new HashMap<>();
            messageMap.put("data", rmbMessageData.getData());
            messageMap.put("channel_id", rmbMessageData.getChannelId());
            messageMap.put("seq_id", rmbMessageData.getSequenceId());
            messageMap.put("push_id", rmbMessageData.getPushId());
            messageMap.put("message_type", rmbMessageData.getMessageType());

            // Dispatch is moved to the UI thread because the biz channel ends in a Flutter
            // MethodChannel.invokeMethod, which must be called on the main thread.
            ThreadManager.runInUIThread(() -> dispatchMessage(messageMap));
        }

        // Looks up the current plugin when each message is dispatched, so it uses whichever biz
        // channel setupChannels installed last.
        private void dispatchMessage(HashMap messageMap) {
            ProjFlutterPlugin.Companion.currentPlugin().bizMethodChannel
                    .invokeMethod("onCloudCastMessage", messageMap);
        }
    };
}
