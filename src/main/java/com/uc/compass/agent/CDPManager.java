package com.uc.compass.agent;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.base.CommonUtil;
import com.uc.compass.base.Log;
import com.uc.compass.export.view.ICompassWebView;
import com.uc.compass.jsbridge.IDataCallback;
import com.uc.compass.jsbridge.IJSBridgeContext;
import com.uc.compass.stat.CdpStats;
import com.uc.compass.webview.WebViewManager;
import com.uc.webview.export.WebView;
import com.uc.webview.export.devtools.IDevToolsMessageListener;
import com.uc.webview.export.extension.EmbedViewConfig;
import com.uc.webview.export.extension.IEmbedViewContainer;
import com.uc.webview.export.extension.UCExtension;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * CDP (Chrome DevTools Protocol) Manager
 * Singleton manager for creating and managing WebViews with CDP support
 */
public class CDPManager {
    private static final String TAG = CDPManager.class.getSimpleName();

    /**
     * volatile is needed for the double-checked locking in getInstance, so other threads never see
     * a partly built instance.
     */
    private static volatile CDPManager sInstance;

    /**
     * None of these maps is guarded by a lock. The only thread hop in this class is mMainHandler,
     * which is used just for destroying views.
     */
    private final Map<String, ICompassWebView> mBackgroundWebViews = new HashMap<>();
    /**
     * Map from groupId to a list of targetIds
     */
    private final Map<String, List<String>> mGroupIdToTargetIds = new HashMap<>();
    /**
     * Map from targetId to TargetWebView
     */
    private final Map<String, TargetWebView> mTargetWebViews = new HashMap<>();
    /**
     * Set of attached targetIds
     */
    private final Map<String, Boolean> mAttachedTargets = new HashMap<>();
    /**
     * Map from targetId to CDPMessageListener
     */
    private final Map<String, CDPMessageListener> mTargetListeners = new HashMap<>();
    /**
     * Map from targetId to WindowMessageListener
     */
    private final Map<String, WindowMessageListener> mWindowMessageListeners = new HashMap<>();
    /**
     * Map from targetId to EmbedWebView (only one EmbedWebView per targetId)
     */
    private final Map<String, EmbedWebView> mTargetIdToEmbedView = new HashMap<>();
    /**
     * Main thread handler for UI operations
     */
    private final Handler mMainHandler;

    static {
        ReportUtil.addClassCallTime(576576136);
    }

    private CDPManager() {
        // The handler is bound to the main looper, so posted destroys run on the UI thread
        // whatever the caller's thread.
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    public static CDPManager getInstance() {
        if (sInstance == null) {
            synchronized (CDPManager.class) {
                if (sInstance == null) {
                    sInstance = new CDPManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Get screen size for WebView layout
     */
    private Point getScreenSize(WindowManager wm) {
        Point size = new Point();
        // getSize reports the current rotation, and its result may leave out system decorations.
        Display display = wm.getDefaultDisplay();
        display.getSize(size);
        return size;
    }

    /**
     * Handle DevTools message from WebView
     */
    private void handleDevToolsMessage(String targetId, ICompassWebView webView, String message) {
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("Received DevTools message for target ").append(targetId).append(": ").append(message);
            
            // Get targetWebView for the targetId
            TargetWebView targetWebView = mTargetWebViews.get(targetId);
            
            // Check if message contains error field
            try {
                // A message that is not a JSON object throws here. Only the error report is
                // skipped; the message is still forwarded below.
                com.alibaba.fastjson.JSONObject messageJson = com.alibaba.fastjson.JSON.parseObject(message);
                if (messageJson.containsKey("error")) {
                    com.alibaba.fastjson.JSONObject errorObject = messageJson.getJSONObject("error");
                    String errorMessage = errorObject != null ? errorObject.getString("message") : "unknown error";
                    // When the target is already gone, the failure is reported with an empty host.
                    String url = targetWebView != null ? CdpStats.extractHost(targetWebView.getUrl()) : "";
                    CdpStats.reportCmdFail(targetId, "", url, errorMessage);
                }
            } catch (Exception e) {
                // Failed to parse message, not a valid JSON, skip error checking
                Log.w(TAG, "Failed to parse CDP message for error check: " + e.getMessage());
            }

            // If the target exists, pass the message through TargetWebView.handleCDPResult first
            String processedMessage = message;
            // handleCDPResult may rewrite the message. A null result drops it, so JS never sees
            // it, although the error stats above have already been reported.
            if (targetWebView != null) {
                processedMessage = targetWebView.handleCDPResult(message);
                // If message should be filtered, return early
                if (processedMessage == null) {
                    // Message should be filtered, don't send it to JS
                    return;
                }
            }
            // Send message via cdp.message event
            JSONObject eventData = new JSONObject();
            eventData.put("targetId", targetId);
            eventData.put("type", "cdp");
            
            // Try to parse message as JSON object, if it fails, use as string
            try {
                // Only a JSONException falls back to the raw string. Any other exception goes to
                // the outer catch, and no event is dispatched.
                JSONObject messageObj = com.alibaba.fastjson.JSON.parseObject(processedMessage);
                eventData.put("message", messageObj);
            } catch (com.alibaba.fastjson.JSONException e) {
                // Message is not a JSON object, send as string
                eventData.put("message", processedMessage);
            }

            String js = CommonUtil.getWindowDispatchEventJS("cdp.message", eventData);
            // The event is evaluated in the ICompassWebView that attached, not in the target that
            // produced the message.
            webView.evaluateJavascript(js);
            
            new StringBuilder().append("Dispatched CDP message event for target: ").append(targetId);

        } catch (Exception e) {
            Log.e(TAG, "Error handling DevTools message for target: " + targetId, e);
        }
    }

    /**
     * Remove DevTools message listener from WebView via UCExtension
     */
    private void removeDevToolsListener(String targetId, TargetWebView targetWebView, CDPMessageListener listener) {
        try {
            if (targetWebView == null) {
                Log.e(TAG, "WebView is null, cannot remove DevTools listener");
                return;
            }

            UCExtension ext = targetWebView.getUCExtension();
            if (ext == null) {
                Log.e(TAG, "UCExtension is null, cannot remove DevTools listener");
                return;
            }

            // Remove DevTools message listener
            ext.setDevToolsMessageListener(null);
            
            new StringBuilder().append("Removed DevTools message listener for target: ").append(targetId);

        } catch (Exception e) {
            Log.e(TAG, "Error removing DevTools listener for target: " + targetId, e);
        }
    }

    /**
     * Send DevTools command to WebView via UCExtension
     */
    private void sendDevToolsCommand(TargetWebView targetWebView, Object command, ICompassWebView iCompassWebView) {
        try {
            if (targetWebView == null) {
                Log.e(TAG, "WebView is null, cannot send DevTools command");
                return;
            }

            UCExtension ext = targetWebView.getUCExtension();
            if (ext == null) {
                Log.e(TAG, "UCExtension is null, cannot send DevTools command");
                throw new IllegalStateException("UCExtension is null, cannot send DevTools command");
            }

            // Convert command to string if it's not already a string
            String commandString;
            // String commands are sent verbatim, while JSONObject or Map commands are serialized
            // with fastjson first.
            if (command instanceof String) {
                commandString = (String) command;
            } else {
                // Convert Object to JSON string using fastjson
                commandString = JSON.toJSONString(command);
            }

            // Process command through TargetWebView
            String processedCommand = targetWebView.handleCDPCommand(commandString, iCompassWebView);
            // If command should be filtered, return early
            if (processedCommand == null) {
                // Command should be filtered, don't send it
                return;
            }
            // Send DevTools command using UCExtension
            ext.sendDevToolsMessage(processedCommand);
            new StringBuilder().append("Sent DevTools command for target ").append(targetWebView.getTargetId()).append(": ").append(processedCommand);

        } catch (Exception e) {
            // Every failure is logged here and passed on, so the catch in sendTargetCommand sees
            // send errors.
            Log.e(TAG, "Error sending DevTools command", e);
            throw e;
        }
    }


    /**
     * Create a TargetWebView and return its targetId
     *
     * @param jsBridgeContext The bridge context providing the Context for creating WebView
     * @param webView         The ICompassWebView passed to the TargetWebView
     * @param callback        Callback to receive the targetId
     * @param params          JSONObject containing: groupId
     */
    public void createTarget(IJSBridgeContext jsBridgeContext, ICompassWebView webView, IDataCallback<Object> callback, JSONObject params) {
        String groupId = null;
        if (null != params) {
            groupId = params.getString("groupId");
        }
        // Validate groupId
        if (TextUtils.isEmpty(groupId)) {
            if (callback != null) {
                callback.onFail("groupId parameter is required");
            }
            return;
        }

        Context context = null;
        if (jsBridgeContext != null) {
            context = jsBridgeContext.getContext();
        }

        if (context == null) {
            if (callback != null) {
                callback.onFail("Context is null, cannot create WebView");
            }
            return;
        }

        try {
            TargetWebView targetWebView = new TargetWebView(context, webView);
            // Generate targetId: use identityHashCode of TargetWebView
            String targetId = String.valueOf(System.identityHashCode(targetWebView));
            // Setup WebView layout with screen dimensions
            setupWebViewLayout(targetWebView, context);
            // Log screen dimensions
            Point size = getScreenSize((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
            new StringBuilder().append("Created TargetWebView target ").append(targetId).append(" with screen size: ").append(size.x).append("x").append(size.y).append(", groupId: ").append(groupId);

            // Store target
            mTargetWebViews.put(targetId, targetWebView);

            // Set targetId and groupId in TargetWebView
            targetWebView.setTargetId(targetId);
            targetWebView.setGroupId(groupId);

            // Add targetId to groupId's targetId list
            List<String> targetIds = mGroupIdToTargetIds.get(groupId);
            if (targetIds == null) {
                targetIds = new ArrayList<>();
                mGroupIdToTargetIds.put(groupId, targetIds);
            }
            // The same targetId would be added twice if put for an existing id ever happened,
            // because the list does not dedupe.
            targetIds.add(targetId);

            // Stats
            CdpTaskTracker.getInstance().onTargetCreated(groupId, targetId);

            if (callback != null) {
                callback.onSuccess(targetId);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error creating TargetWebView target", e);
            CdpStats.reportTargetFail(groupId, e.getMessage());
            if (callback != null) {
                callback.onFail("Failed to create TargetWebView target: " + e.getMessage());
            }
        }
    }

    /**
     * Create a WebView for the specified groupId using WebViewManager
     *
     * @param params   JSONObject containing:
     *                 - context: Context for creating WebView (optional, will be extracted from webView if not provided)
     *                 - groupId: String identifier for the WebView (required)
     *                 - url: URL to load (required)
     * @param webView  The ICompassWebView instance for evaluating JavaScript
     * @param callback Callback to receive result (returns JSONObject with success status)
     */
    public void createWebView(JSONObject params, ICompassWebView webView, IDataCallback<Object> callback) {
        // A key that is present but null passes this check and is then caught by the empty check
        // below.
        if (params == null || !params.containsKey("groupId") || !params.containsKey("url")) {
            if (callback != null) {
                callback.onFail("groupId and url parameters are required");
            }
            return;
        }

        String groupId = params.getString("groupId");
        String url = params.getString("url");

        if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onFail("groupId and url cannot be empty");
            }
            return;
        }

        // Extract context from params, or get it from webView
        Context context = params.getObject("context", Context.class);
        if (context == null && webView != null && webView.getWebView() != null) {
            context = webView.getWebView().getContext();
        }
        if (context == null) {
            if (callback != null) {
                callback.onFail("Context is null, cannot create WebView");
            }
            return;
        }

        try {
            // Check if BackgroundWebView already exists for this groupId
            ICompassWebView existingWebView = mBackgroundWebViews.get(groupId);
            boolean alreadyExists = false;
            // When the groupId already has a view, it is reused as is. The new url is not loaded,
            // and the result reports alreadyExists true.
            if (existingWebView != null) {
                new StringBuilder().append("BackgroundWebView already exists for groupId: ").append(groupId);
                alreadyExists = true;
            } else {
                // Create BackgroundWebViewClient
                BackgroundWebViewClient client = new BackgroundWebViewClient(groupId);

                // Use WebViewManager to create ICompassWebView
                ICompassWebView createdWebView = WebViewManager.getInstance().createWebView(context, client, url, null);
                // Check if creation was successful
                if (createdWebView == null) {
                    CdpStats.reportWebViewFail(groupId, url, "WebViewManager returned null");
                    if (callback != null) {
                        callback.onFail("Failed to create WebView using WebViewManager");
                    }
                    return;
                }

                // Store WebView
                mBackgroundWebViews.put(groupId, createdWebView);

                // Set disablePageFrozenAndThrottled during WebView creation
                UCExtension ext = createdWebView.getWebView().getUCExtension();
                if (ext != null) {
                    // The background page is kept from being frozen or throttled while it is not
                    // visible. This is set before loadUrl so the first load already runs with it.
                    ext.getUCSettings().setDisablePageFrozenAndThrottled(true);
                }

                // Load URL
                createdWebView.loadUrl(url, null);

                new StringBuilder().append("Created BackgroundWebView for groupId: ").append(groupId).append(", url: ").append(url);

                // Stats
                CdpTaskTracker.getInstance().onBgWebViewCreated(groupId);
            }

            // Build result JSON
            JSONObject result = new JSONObject();
            result.put("success", true);
            result.put("groupId", groupId);
            result.put("alreadyExists", alreadyExists);

            if (callback != null) {
                callback.onSuccess(result);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error creating BackgroundWebView", e);
            CdpStats.reportWebViewFail(groupId, url, e.getMessage());
            if (callback != null) {
                callback.onFail("Failed to create BackgroundWebView: " + e.getMessage());
            }
        }
    }

    /**
     * Destroy the current BackgroundWebView and remove it from mBackgroundWebViews map
     * This method ensures the destroy operation runs in the main thread
     *
     * @param params     JSONObject containing (optional, as currentWebView is passed separately)
     * @param iCompassWebView The ICompassWebView instance to destroy
     * @param callback   Callback to receive result
     */
    public void destroyWebView(JSONObject params, ICompassWebView iCompassWebView, IDataCallback<Object> callback) {
        if (iCompassWebView == null) {
            if (callback != null) {
                callback.onFail("currentWebView is null");
            }
            return;
        }
        // Find the groupId that matches currentWebView
        String matchedGroupId = null;
        // This is an identity match over all background views, so each call costs time linear in
        // their number.
        for (Map.Entry<String, ICompassWebView> entry : mBackgroundWebViews.entrySet()) {
            if (entry.getValue() == iCompassWebView) {
                matchedGroupId = entry.getKey();
                break;
            }
        }
        if (matchedGroupId == null) {
            if (callback != null) {
                callback.onFail("currentWebView is not in mBackgroundWebViews");
            }
            return;
        }
        // Get WebView from map and final reference for use in Runnable
        final String groupId = matchedGroupId;
        // The entry is removed from the map right away, before the destroy is posted. Lookups by
        // this groupId fail from now on, and a later createWebView for the same groupId builds a
        // new view while the old one may still be waiting to be destroyed.
        final ICompassWebView finalWebView = mBackgroundWebViews.remove(groupId);

        if (finalWebView == null) {
            if (callback != null) {
                callback.onFail("BackgroundWebView not found for groupId: " + groupId);
            }
            return;
        }

        // If groupId is not available, log error and fail
        if (TextUtils.isEmpty(groupId)) {
            Log.e(TAG, "Failed to get groupId from BackgroundWebView");
            if (callback != null) {
                callback.onFail("Failed to get groupId");
            }
            return;
        }

        // Stats
        CdpTaskTracker.getInstance().onBgWebViewDestroyed(groupId);

        // Ensure destroy operation runs in main thread
        final String finalGroupId = groupId;
        // All destroy work runs on the main looper, whatever thread called in. onBeforeDestroy
        // runs first, then WebViewManager.remove, then destroy.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Notify extension client about destroying
                    if (finalWebView.getClient() instanceof ICompassWebView.IExtensionClient) {
                        ((ICompassWebView.IExtensionClient) finalWebView.getClient()).onBeforeDestroy(finalWebView);
                    }
                    // Use WebViewManager to handle removal
                    WebViewManager.getInstance().remove(finalWebView);
                    finalWebView.destroy();
                    new StringBuilder().append("Destroyed BackgroundWebView for groupId: ").append(finalGroupId);
                } catch (Exception e) {
                    Log.e(TAG, "Error destroying BackgroundWebView", e);
                }
            }
        });

        // Report success once destruction is scheduled
        if (callback != null) {
            // Success means the destroy is queued on the main thread, not that it has finished.
            // Errors inside the Runnable are only logged and never reach the callback.
            callback.onSuccess(true);
        }
    }

    /**
     * Send a message to the background WebView identified by groupId by dispatching a mos.message event
     *
     * @param params   JSONObject containing:
     *                 - groupId: The groupId identifying which background WebView to send message to
     *                 - message: The message to send (can be any JSON-serializable object)
     * @param webView  The ICompassWebView instance for evaluating JavaScript
     * @param callback Callback to receive result (returns boolean indicating success)
     */
    public void postWebViewMessage(JSONObject params, ICompassWebView webView, IDataCallback<Object> callback) {
        if (params == null) {
            if (callback != null) {
                callback.onFail("options parameter is required");
            }
            return;
        }

        String groupId = params.getString("groupId");
        Object message = params.get("message");

        if (TextUtils.isEmpty(groupId)) {
            if (callback != null) {
                callback.onFail("groupId parameter is required");
            }
            return;
        }

        // Get BackgroundWebView for groupId
        ICompassWebView backgroundWebView = mBackgroundWebViews.get(groupId);
        if (backgroundWebView == null) {
            if (callback != null) {
                callback.onFail("Background WebView not found for groupId: " + groupId);
            }
            return;
        }

        try {
            // Convert message to JSONObject
            JSONObject messageJson;
            // Non-object messages are wrapped; for example, the string "hi" becomes {"data":"hi"}.
            if (message instanceof JSONObject) {
                messageJson = (JSONObject) message;
            } else {
                // If message is not JSONObject, wrap it in an object
                messageJson = new JSONObject();
                messageJson.put("data", message);
            }

            String js = CommonUtil.getWindowDispatchEventJS("mos.message", messageJson);
            // Execute JavaScript in background WebView
            backgroundWebView.getWebView().evaluateJavascript(js, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    new StringBuilder().append("postMessage executed successfully for groupId: ").append(groupId);
                    if (callback != null) {
                        callback.onSuccess(true);
                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "Error posting message to BackgroundWebView", e);
            CdpStats.reportMsgFail("", groupId, e.getMessage());
            if (callback != null) {
                callback.onFail("Failed to post message: " + e.getMessage());
            }
        }
    }

    /**
     * Attach to a target
     * Creates a CDPMessageListener to handle CDP messages from the target
     *
     * @param params   JSONObject containing: targetId
     * @param webView  The WebView that will receive attach events
     * @param callback Callback to receive result (returns boolean indicating success)
     */
    public void attachTarget(JSONObject params, ICompassWebView webView, IDataCallback<Object> callback) {
        // Validate params and extract targetId
        if (params == null || !params.containsKey("targetId")) {
            if (callback != null) {
                callback.onFail("targetId parameter is required");
            }
            return;
        }

        String targetId = params.getString("targetId");
        if (TextUtils.isEmpty(targetId)) {
            if (callback != null) {
                callback.onFail("targetId cannot be empty");
            }
            return;
        }

        TargetWebView targetWebView = mTargetWebViews.get(targetId);
        if (targetWebView == null) {
            CdpStats.reportAttachFail("Target WebView not found");
            if (callback != null) {
                callback.onFail("Target WebView not found: " + targetId);
            }
            return;
        }

        // A missing entry counts as not attached.
        Boolean attached = mAttachedTargets.get(targetId);
        boolean isAttached = attached != null && attached;
        if (isAttached) {
            CdpStats.reportAttachFail("Target WebView already attached");
            if (callback != null) {
                callback.onFail("Target WebView already attached: " + targetId);
            }
            return;
        }

        try {
            // Create CDPMessageListener for DevTools protocol
            CDPMessageListener listener = new CDPMessageListener(targetId, webView, CDPManager.this);
            // The listener is stored before it is installed. setupDevToolsListener throws on
            // failure, so attach fails when no listener reached the extension.
            mTargetListeners.put(targetId, listener);

            // Set up DevTools message listener for this specific target WebView
            setupDevToolsListener(targetId, targetWebView, listener);

            // Create WindowMessageListener for this target
            WindowMessageListener windowListener = new WindowMessageListener(targetId, webView, CDPManager.this);
            // This listener is keyed by this target's id and receives navigate and window-close
            // messages for windows this target opens.
            mWindowMessageListeners.put(targetId, windowListener);

            // The attached flag is set last, so an exception above leaves the target not attached,
            // and attach can be tried again.
            mAttachedTargets.put(targetId, true);

            new StringBuilder().append("Attached to TargetWebView target: ").append(targetId);

            if (callback != null) {
                callback.onSuccess(true);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error attaching to TargetWebView target", e);
            mTargetListeners.remove(targetId);
            CdpStats.reportAttachFail(e.getMessage());
            if (callback != null) {
                callback.onFail("Failed to attach to TargetWebView target: " + e.getMessage());
            }
        }
    }

    /**
     * Detach from a target
     * Removes the DevTools listener but keeps the TargetWebView
     *
     * @param params   JSONObject containing: targetId
     * @param webView  The calling WebView
     * @param callback Callback to receive result (returns boolean indicating success)
     */
    public void detachTarget(JSONObject params, ICompassWebView webView, IDataCallback<Object> callback) {
        // Validate params and extract targetId
        if (params == null || !params.containsKey("targetId")) {
            if (callback != null) {
                callback.onFail("targetId parameter is required");
            }
            return;
        }

        String targetId = params.getString("targetId");
        if (TextUtils.isEmpty(targetId)) {
            if (callback != null) {
                callback.onFail("targetId cannot be empty");
            }
            return;
        }

        // Check if target is attached
        if (!mAttachedTargets.containsKey(targetId)) {
            if (callback != null) {
                callback.onFail("Target WebView not attached: " + targetId);
            }
            return;
        }

        TargetWebView targetWebView = mTargetWebViews.get(targetId);
        try {
            // Remove DevTools listener
            CDPMessageListener listener = mTargetListeners.get(targetId);
            // If the target view is already gone, removing the listener is skipped, but the map
            // entries below are still cleared.
            if (listener != null && targetWebView != null) {
                removeDevToolsListener(targetId, targetWebView, listener);
            }

            // Remove from maps
            mTargetListeners.remove(targetId);
            // Detach keeps the WindowMessageListener and the TargetWebView, so window messages
            // still flow and the target can be attached again.
            mAttachedTargets.remove(targetId);

            new StringBuilder().append("Detached from WebView target: ").append(targetId);

            if (callback != null) {
                callback.onSuccess(true);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error detaching from WebView target", e);
            if (callback != null) {
                callback.onFail("Failed to detach from WebView target: " + e.getMessage());
            }
        }
    }

    /**
     * Destroy a TargetWebView
     * Removes the DevTools listener and destroys the WebView
     *
     * @param params   JSONObject containing: targetId
     * @param webView  The calling WebView
     * @param callback Callback to receive result (returns boolean indicating success)
     */
    public void destroyTarget(JSONObject params, ICompassWebView webView, IDataCallback<Object> callback) {
        // Validate params and extract targetId
        if (params == null || !params.containsKey("targetId")) {
            if (callback != null) {
                callback.onFail("targetId parameter is required");
            }
            return;
        }

        String targetId = params.getString("targetId");
        if (TextUtils.isEmpty(targetId)) {
            if (callback != null) {
                callback.onFail("targetId cannot be empty");
            }
            return;
        }

        // Get TargetWebView
        TargetWebView targetWebView = mTargetWebViews.get(targetId);
        if (targetWebView == null) {
            if (callback != null) {
                callback.onFail("Target WebView not found: " + targetId);
            }
            return;
        }

        try {
            // Remove DevTools listener
            CDPMessageListener listener = mTargetListeners.get(targetId);
            // The listener is cleared while the view is still alive, since the extension is
            // reached through the view.
            if (listener != null) {
                removeDevToolsListener(targetId, targetWebView, listener);
            }

            // Remove WindowMessageListener
            WindowMessageListener windowListener = mWindowMessageListeners.get(targetId);
            if (windowListener != null) {
                mWindowMessageListeners.remove(targetId);
            }

            // Destroy TargetWebView and WebViewClient
            targetWebView.cleanup();
            targetWebView.destroy();

            // Remove from maps
            mTargetWebViews.remove(targetId);
            mTargetListeners.remove(targetId);
            mAttachedTargets.remove(targetId);

            // Remove targetId from groupId mapping
            for (Map.Entry<String, List<String>> entry : mGroupIdToTargetIds.entrySet()) {
                List<String> targetIds = entry.getValue();
                if (targetIds != null && targetIds.contains(targetId)) {
                    // This is List.remove(Object), so it drops the first equal id rather than
                    // removing by index.
                    targetIds.remove(targetId);
                    // If list is empty, remove the groupId entry
                    if (targetIds.isEmpty()) {
                        mGroupIdToTargetIds.remove(entry.getKey());
                    }
                    break;
                }
            }

            new StringBuilder().append("Destroyed TargetWebView target: ").append(targetId);

            if (callback != null) {
                callback.onSuccess(true);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error destroying TargetWebView target", e);
            if (callback != null) {
                callback.onFail("Failed to destroy TargetWebView target: " + e.getMessage());
            }
        }
    }

    /**
     * Send a CDP command to the target identified by targetId
     *
     * @param params   JSONObject containing:
     *                 - targetId: The targetId identifying which TargetWebView to send command to
     *                 - command: The CDP protocol command (JSONObject, Map, or String)
     * @param webView  The ICompassWebView instance for evaluating JavaScript
     * @param callback Callback to receive result (returns boolean indicating success)
     */
    public void sendTargetCommand(JSONObject params, ICompassWebView webView, IDataCallback<Object> callback) {
        if (params == null || !params.containsKey("targetId") || !params.containsKey("command")) {
            if (callback != null) {
                callback.onFail("targetId and command parameters are required");
            }
            return;
        }

        String targetId = params.getString("targetId");
        Object command = params.get("command");

        if (TextUtils.isEmpty(targetId)) {
            if (callback != null) {
                callback.onFail("targetId cannot be empty");
            }
            return;
        }

        TargetWebView targetWebView = mTargetWebViews.get(targetId);
        if (targetWebView == null) {
            if (callback != null) {
                callback.onFail("Target WebView not found: " + targetId);
            }
            return;
        }

        // Check if target is attached
        if (!mAttachedTargets.containsKey(targetId)) {
            if (callback != null) {
                callback.onFail("Target WebView not attached: " + targetId + ". Use cdp.attach first.");
            }
            return;
        }

        try {
            // If it's a JSONObject with Page.navigate command, track navigate with targetId
            if (command instanceof JSONObject) {
                JSONObject cmdObj = (JSONObject) command;
                String method = cmdObj.getString("method");
                if ("Page.navigate".equals(method)) {
                    JSONObject navParams = cmdObj.getJSONObject("params");
                    if (navParams != null && navParams.containsKey("url")) {
                        String url = navParams.getString("url");
                        CdpTaskTracker.getInstance().onTargetNavigate(targetId, url);
                    }
                }
            }
            // Send DevTools command
            sendDevToolsCommand(targetWebView, command, webView);

            if (callback != null) {
                callback.onSuccess(true);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error sending CDP command", e);
            // Only JSONObject commands have a method name to report; other commands are reported
            // with an empty method.
            CdpStats.reportCmdFail(targetId, (command instanceof JSONObject) ? ((JSONObject) command).getString("method") : "", CdpStats.extractHost(targetWebView.getUrl()), e.getMessage());
            if (callback != null) {
                callback.onFail("Failed to send CDP command: " + e.getMessage());
            }
        }
    }

    /**
     * Set up message listener for specific target WebView
     *
     * @param targetId      The target identifier
     * @param targetWebView The WebView to set up listener for
     * @param listener      The message listener to set
     */
    private void setupDevToolsListener(String targetId, TargetWebView targetWebView, CDPMessageListener listener) {
        try {
            if (targetWebView == null) {
                Log.e(TAG, "WebView is null, cannot set up DevTools listener");
                return;
            }

            UCExtension ext = targetWebView.getUCExtension();
            if (ext == null) {
                Log.e(TAG, "UCExtension is null, cannot set up DevTools listener");
                throw new IllegalStateException("UCExtension is null, cannot set up DevTools listener");
            }

            // Set DevTools message listener using setDevToolsMessageListener
            ext.setDevToolsMessageListener(listener);

            new StringBuilder().append("Set up DevTools message listener for target: ").append(targetId);

        } catch (Exception e) {
            Log.e(TAG, "Error setting up DevTools listener for target: " + targetId, e);
            throw e;
        }
    }

    /**
     * Setup WebView layout with screen dimensions
     */
    private void setupWebViewLayout(TargetWebView targetWebView, Context context) {
        // Get screen size
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = getScreenSize(wm);

        // Set layout params
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(size.x, size.y);
        targetWebView.setLayoutParams(layoutParams);
        // Measuring with EXACTLY specs and then setting all four edges by hand gives the view real
        // bounds without a layout pass from a parent. For example, a 1080x2340 screen gives bounds
        // (0,0)-(1080,2340) and a measured size of 1080x2340.
        targetWebView.measure(View.MeasureSpec.makeMeasureSpec(size.x, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(size.y, View.MeasureSpec.EXACTLY));
        targetWebView.setLeft(0);
        targetWebView.setTop(0);
        targetWebView.setRight(size.x);
        targetWebView.setBottom(size.y);

        // Set core view layout params
        targetWebView.getCoreView().setLayoutParams(layoutParams);
        targetWebView.getCoreView().measure(View.MeasureSpec.makeMeasureSpec(size.x, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(size.y, View.MeasureSpec.EXACTLY));
        targetWebView.getCoreView().setLeft(0);
        targetWebView.getCoreView().setTop(0);
        targetWebView.getCoreView().setRight(size.x);
        targetWebView.getCoreView().setBottom(size.y);
    }

    /**
     * DevTools message listener for CDP protocol messages from TargetWebView
     */
    private static class CDPMessageListener extends IDevToolsMessageListener {
        private final String mTargetId;
        private final ICompassWebView mWebView;
        private final CDPManager mManager;

        static {
            ReportUtil.addClassCallTime(645040518);
        }

        public CDPMessageListener(String targetId, ICompassWebView webView, CDPManager manager) {
            this.mTargetId = targetId;
            this.mWebView = webView;
            this.mManager = manager;
        }

        @Override
        public void onDevToolsMessage(String message) {
            mManager.handleDevToolsMessage(mTargetId, mWebView, message);
        }
    }

    /**
     * Window message listener
     * Registered under the opener's targetId to receive window-close/navigate messages
     */
    private static class WindowMessageListener {
        private final String mTargetId;
        private final ICompassWebView mWebView;
        private final CDPManager mManager;

        static {
            ReportUtil.addClassCallTime(1847342762);
        }

        public WindowMessageListener(String targetId, ICompassWebView webView, CDPManager manager) {
            this.mTargetId = targetId;
            this.mWebView = webView;
            this.mManager = manager;
        }

        /**
         * Handle window message dispatched via opener's targetId
         *
         * @param type        Message type (window-close or navigate)
         * @param targetId    Target ID of the new/closed TargetWebView
         * @param isMounted   Whether the target WebView has EmbedView mounted
         */
        public void onWindowMessage(String type, String targetId, boolean isMounted) {
            try {
                // Dispatch cdp.message event to JS: {"targetId": ..., "type": "{type}", "message": {"targetId": "{targetId}", "isMounted": {isMounted}}}
                JSONObject eventDetail = new JSONObject();
                // The outer targetId is the opener's id. The inner one is the new or closed
                // window, e.g.
                // {"targetId":"<opener>","type":"navigate","message":{"targetId":"<new>","isMounted":false}}.
                eventDetail.put("targetId", mTargetId);
                eventDetail.put("type", type);

                JSONObject messageObj = new JSONObject();
                messageObj.put("targetId", targetId);
                messageObj.put("isMounted", isMounted);
                eventDetail.put("message", messageObj);

                String js = CommonUtil.getWindowDispatchEventJS("cdp.message", eventDetail);
                mWebView.evaluateJavascript(js);
                new StringBuilder().append("Dispatched cdp.message event: type=").append(type).append(", targetId=").append(targetId).append(", isMounted=").append(isMounted);
            } catch (Exception e) {
                Log.e(TAG, "Error handling window message for target: " + mTargetId, e);
            }
        }
    }

    //================== EmbedView Support =================//

    /**
     * Set window message listener for a target
     * This listener will be notified when the target calls window.open/close
     *
     * @param targetId The opener's target ID
     * @param listener The WindowMessageListener
     */
    public void setWindowMessageListener(String targetId, WindowMessageListener listener) {
        // An empty targetId is ignored. A null listener is still stored.
        if (!TextUtils.isEmpty(targetId)) {
            mWindowMessageListeners.put(targetId, listener);
            new StringBuilder().append("setWindowMessageListener: set listener for target ").append(targetId);
        }
    }

    /**
     * Remove window message listener for a target
     *
     * @param targetId The target ID
     */
    public void removeWindowMessageListener(String targetId) {
        if (!TextUtils.isEmpty(targetId)) {
            mWindowMessageListeners.remove(targetId);
            new StringBuilder().append("removeWindowMessageListener: removed listener for target ").append(targetId);
        }
    }

    /**
     * Send window message to opener via WindowMessageListener
     *
     * @param openerTargetId The opener's target ID
     * @param type           Message type (window-close or navigate)
     * @param targetId       Target ID of the new/closed TargetWebView
     * @param isMounted      Whether the target WebView has EmbedView mounted
     */
    private void sendWindowMessageToOpener(String openerTargetId, String type, String targetId, boolean isMounted) {
        try {
            // With no listener, the message is dropped with a warning. This happens when the
            // opener was never attached or its listener has been removed.
            WindowMessageListener listener = mWindowMessageListeners.get(openerTargetId);
            if (listener != null) {
                listener.onWindowMessage(type, targetId, isMounted);
                new StringBuilder().append("sendWindowMessageToOpener: sent ").append(type).append(" message to opener ").append(openerTargetId).append(", targetId=").append(targetId).append(", isMounted=").append(isMounted);
            } else {
                Log.w(TAG, "sendWindowMessageToOpener: no WindowMessageListener found for opener " + openerTargetId);
            }
        } catch (Exception e) {
            Log.e(TAG, "sendWindowMessageToOpener: error", e);
        }
    }

    /**
     * Create EmbedWebView with specified targetId
     *
     * @param config    EmbedViewConfig containing mObjectParam with target-id
     * @param container IEmbedViewContainer
     * @return EmbedWebView instance, or null if targetId not found
     */
    public EmbedWebView createEmbedView(EmbedViewConfig config, IEmbedViewContainer container) {
        if (config == null || config.mObjectParam == null) {
            Log.e(TAG, "EmbedViewConfig or mObjectParam is null");
            return null;
        }

        // Get targetId from mObjectParam (target-id parameter)
        String targetId = (String) config.mObjectParam.get("target-id");

        if (targetId == null || targetId.isEmpty()) {
            Log.e(TAG, "target-id parameter not found in EmbedViewConfig");
            return null;
        }

        TargetWebView targetWebView = mTargetWebViews.get(targetId);
        if (targetWebView == null) {
            Log.e(TAG, "TargetWebView not found for targetId: " + targetId);
            return null;
        }

        // Check if EmbedView already exists for this targetId
        if (mTargetIdToEmbedView.containsKey(targetId)) {
            Log.w(TAG, "EmbedView already exists for targetId: " + targetId + ", cannot create duplicate");
            return null;
        }

        // Create EmbedWebView wrapper with container reference
        EmbedWebView embedWebView = new EmbedWebView(targetWebView, targetId, container);

        // Store EmbedView (one EmbedView per targetId)
        mTargetIdToEmbedView.put(targetId, embedWebView);

        // Stats
        String groupId = targetWebView.getGroupId();
        if (!TextUtils.isEmpty(groupId)) {
            CdpTaskTracker.getInstance().onEmbedCreated(groupId);
        }

        new StringBuilder().append("Created EmbedView for targetId: ").append(targetId);
        return embedWebView;
    }

    /**
     * Handle window.open (createWindow) from opener's TargetWebView
     * Creates a new TargetWebView with groupId and openerTargetId from opener
     *
     * @param opener     The opener TargetWebView
     * @param resultMsg  WebChromeClient's resultMsg
     * @return true if the window was created successfully
     */
    public boolean handleCreateWindow(TargetWebView opener, Message resultMsg) {
        if (opener == null) {
            Log.e(TAG, "handleCreateWindow: opener is null");
            return false;
        }

        String openerTargetId = opener.getTargetId();
        String groupId = opener.getGroupId();

        if (TextUtils.isEmpty(openerTargetId) || TextUtils.isEmpty(groupId)) {
            Log.e(TAG, "handleCreateWindow: openerTargetId or groupId is empty, openerTargetId=" + openerTargetId + ", groupId=" + groupId);
            return false;
        }

        try {
            Context context = opener.getContext();
            if (context == null) {
                Log.e(TAG, "handleCreateWindow: context is null");
                return false;
            }

            // Create new TargetWebView for the new window
            TargetWebView newTargetWebView = new TargetWebView(context, null, true);
            // Generate new targetId for the new window
            String newTargetId = String.valueOf(System.identityHashCode(newTargetWebView));
            // Set groupId and openerTargetId
            newTargetWebView.setTargetId(newTargetId);
            newTargetWebView.setGroupId(groupId);
            // handleCloseWindow reads the opener id to send window-close back to the opener's
            // WindowMessageListener.
            newTargetWebView.setOpenerTargetId(openerTargetId);

            // Setup WebView layout with screen dimensions
            setupWebViewLayout(newTargetWebView, context);

            getScreenSize((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));

            // Store new TargetWebView
            mTargetWebViews.put(newTargetId, newTargetWebView);

            // Add to groupId mapping
            List<String> targetIds = mGroupIdToTargetIds.get(groupId);
            if (targetIds == null) {
                targetIds = new ArrayList<>();
                mGroupIdToTargetIds.put(groupId, targetIds);
            }
            targetIds.add(newTargetId);

            new StringBuilder().append("handleCreateWindow: created new TargetWebView ").append(newTargetId).append(" with groupId ").append(groupId).append(", opener=").append(openerTargetId);

            // Send navigate message to opener via WindowMessageListener
            // Pass isMounted=false since EmbedView hasn't been created yet
            sendWindowMessageToOpener(openerTargetId, "navigate", newTargetId, false);

            ((WebView.WebViewTransport) resultMsg.obj).setWebView(newTargetWebView);
            resultMsg.sendToTarget();

            // Return true to indicate window creation was handled
            return true;
        } catch (Exception e) {
            Log.e(TAG, "handleCreateWindow: error", e);
            return false;
        }
    }

    /**
     * Handle window.close (closeWindow) from TargetWebView
     * Sends message to opener's targetId
     *
     * @param webView The TargetWebView that is being closed
     */
    public void handleCloseWindow(TargetWebView webView) {
        if (webView == null) {
            Log.e(TAG, "handleCloseWindow: webView is null");
            return;
        }

        String targetId = webView.getTargetId();
        if (TextUtils.isEmpty(targetId)) {
            Log.e(TAG, "handleCloseWindow: targetId is empty");
            return;
        }
        // Get opener's targetId if this target was created via window.open
        String openerTargetId = webView.getOpenerTargetId();

        // Handle WebView destruction
        try {
            new StringBuilder().append("handleCloseWindow: closing TargetWebView ").append(targetId).append(", opener=").append(openerTargetId);
            // Check if EmbedView is mounted to this target
            boolean isMounted = mTargetIdToEmbedView.containsKey(targetId);

            // Send window-close message to opener via WindowMessageListener
            if (!TextUtils.isEmpty(openerTargetId)) {
                sendWindowMessageToOpener(openerTargetId, "window-close", targetId, isMounted);
            }

            // If EmbedView is mounted, don't destroy the WebView yet
            if (isMounted) {
                new StringBuilder().append("handleCloseWindow: target ").append(targetId).append(" is mounted, skipping destroy");
                return;
            }

            // Remove DevTools listener and destroy TargetWebView
            CDPMessageListener listener = mTargetListeners.get(targetId);
            if (listener != null) {
                removeDevToolsListener(targetId, webView, listener);
            }

            // Remove WindowMessageListener
            WindowMessageListener windowListener = mWindowMessageListeners.get(targetId);
            if (windowListener != null) {
                mWindowMessageListeners.remove(targetId);
            }

            // Destroy on main thread
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        webView.cleanup();
                        webView.destroy();
                        new StringBuilder().append("handleCloseWindow: destroyed TargetWebView ").append(targetId);
                    } catch (Exception e) {
                        Log.e(TAG, "handleCloseWindow: error destroying WebView", e);
                    }
                }
            });
            mTargetWebViews.remove(targetId);
            mTargetListeners.remove(targetId);
            mAttachedTargets.remove(targetId);

            // Remove targetId from groupId mapping
            for (Map.Entry<String, List<String>> entry : mGroupIdToTargetIds.entrySet()) {
                List<String> targetIds = entry.getValue();
                if (targetIds != null && targetIds.contains(targetId)) {
                    targetIds.remove(targetId);
                    if (targetIds.isEmpty()) {
                        mGroupIdToTargetIds.remove(entry.getKey());
                    }
                    break;
                }
            }

        } catch (Exception e) {
            Log.e(TAG, "handleCloseWindow: error", e);
        }
    }

    /**
     * Release EmbedView for a target
     * Note: Does not destroy TargetWebView, allows re-mounting
     *
     * @param targetId The target ID
     */
    public void releaseEmbedView(String targetId) {
        // Releasing only drops the map entry and leaves the TargetWebView registered, so it can be
        // mounted again.
        if (targetId == null || targetId.isEmpty()) {
            return;
        }
        // Remove from mTargetIdToEmbedView map
        EmbedWebView embedWebView = mTargetIdToEmbedView.remove(targetId);
        if (embedWebView != null) {
            new StringBuilder().append("Released EmbedView for targetId: ").append(targetId);
        }
    }

    /**
     * Clean up all TargetWebViews and resources for a specific groupId
     *
     * @param groupId The groupId to clean up
     */
    public void cleanupByGroupId(String groupId) {
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        // Get all targetIds for this groupId
        List<String> targetIds = mGroupIdToTargetIds.get(groupId);
        if (targetIds == null || targetIds.isEmpty()) {
            new StringBuilder().append("No targetIds found for groupId: ").append(groupId).append(", nothing to cleanup");
            return;
        }
        new StringBuilder().append("Cleaning up resources for groupId: ").append(groupId).append(" with ").append(targetIds.size()).append(" targetIds");

        try {
            // Create a copy of targetIds list to avoid ConcurrentModificationException
            List<String> targetIdsCopy = new ArrayList<>(targetIds);
            // Destroy all TargetWebViews for this groupId
            for (String targetId : targetIdsCopy) {
                TargetWebView targetWebView = mTargetWebViews.get(targetId);
                if (targetWebView != null) {
                    // Remove DevTools listener
                    CDPMessageListener listener = mTargetListeners.get(targetId);
                    if (listener != null) {
                        removeDevToolsListener(targetId, targetWebView, listener);
                    }
                    // Destroy TargetWebView and WebViewClient
                    targetWebView.cleanup();
                    targetWebView.destroy();
                    new StringBuilder().append("Destroyed TargetWebView for targetId: ").append(targetId);
                }
                // Remove from maps
                mTargetWebViews.remove(targetId);
                mTargetListeners.remove(targetId);
                // The group's background WebView is not touched by this cleanup.
                mAttachedTargets.remove(targetId);
                mWindowMessageListeners.remove(targetId);
                mTargetIdToEmbedView.remove(targetId);
            }
            // Remove the groupId mapping
            mGroupIdToTargetIds.remove(groupId);
            new StringBuilder().append("Successfully cleaned up all resources for groupId: ").append(groupId);
        } catch (Exception e) {
            // An exception partway through leaves the remaining targets and the group entry in
            // place.
            Log.e(TAG, "Error cleaning up resources for groupId: " + groupId, e);
        }
    }
}
