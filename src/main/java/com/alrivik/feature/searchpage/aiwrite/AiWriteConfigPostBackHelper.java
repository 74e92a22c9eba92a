/*
 * Stores a "category" and a "text_count" string for each window, taken from a JSON postback.
 * dispatchPostBack asks the message dispatcher for the current top web window. Its callback saves
 * the values only when that window is a WebWindow with the requested ID and the data is non-null.
 * Both static maps share one weak-reference key per window. Getters scan those keys and compare
 * referents by identity, returning "" when nothing matches.
 */
package com.alrivik.feature.searchpage.aiwrite;

import android.webkit.ValueCallback;

import com.alrivik.feature.webwindow.WebWindow;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONObject;

public class AiWriteConfigPostBackHelper {

    /**
     * WeakReference keeps Object identity equality, so a fresh reference never finds an entry by
     * lookup; every access scans the keys instead.
     */
    private static final HashMap<WeakReference<AbsWindow>, String> categoryMap = new HashMap<>();
    private static final HashMap<WeakReference<AbsWindow>, String> textCountMap = new HashMap<>();

    private static final String CATEGORY_KEY = "category";
    private static final String TEXT_COUNT_KEY = "text_count";

    /**
     * The holder class is initialized on the first call, so the instance is created lazily and
     * only once.
     */
    public static AiWriteConfigPostBackHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private AiWriteConfigPostBackHelper() {
    }

    private static class InstanceHolder {
        static AiWriteConfigPostBackHelper INSTANCE = new AiWriteConfigPostBackHelper();
    }

    private static void saveWindowData(final int windowId, JSONObject postBackData, AbsWindow window) {
        // A postback is dropped when the top window is not a WebWindow, has a different ID than
        // windowId, or the data is null.
        if (window instanceof WebWindow && window.getID() == windowId && postBackData != null) {
            // optString returns "" for a missing key and converts non-string values to text, e.g.
            // 120 becomes "120".
            String category = postBackData.optString(CATEGORY_KEY, "");
            String textCount = postBackData.optString(TEXT_COUNT_KEY, "");

            // If this window already has a key, both maps are overwritten under that same key so
            // one window never gets two entries.
            if (!categoryMap.isEmpty()) {
                Set<WeakReference<AbsWindow>> keys = categoryMap.keySet();
                for (WeakReference<AbsWindow> key : keys) {
                    if (key != null && key.get() != null && key.get() == window) {
                        categoryMap.put(key, category);
                        textCountMap.put(key, textCount);
                        return;
                    }
                }
            }

            // First postback for this window: one new reference becomes the key in both maps.
            WeakReference<AbsWindow> weakReference = new WeakReference<AbsWindow>(window);
            categoryMap.put(weakReference, category);
            textCountMap.put(weakReference, textCount);
        }
    }

    /**
     * 返回按窗口保存的category，没有则返回空串
     */
    public String getCategory(AbsWindow window) {
        if (categoryMap.isEmpty()) {
            return "";
        }
        Set<WeakReference<AbsWindow>> keys = categoryMap.keySet();
        for (WeakReference<AbsWindow> key : keys) {
            if (key != null && key.get() != null && key.get() == window) {
                return categoryMap.get(key);
            }
        }
        return "";
    }

    /**
     * Works like getCategory over textCountMap: returns "" when nothing is stored or the matching
     * window has been collected.
     */
    public String getTextCount(AbsWindow window) {
        if (textCountMap.isEmpty()) {
            return "";
        }
        Set<WeakReference<AbsWindow>> keys = textCountMap.keySet();
        for (WeakReference<AbsWindow> key : keys) {
            if (key != null && key.get() != null && key.get() == window) {
                return textCountMap.get(key);
            }
        }
        return "";
    }

    public void dispatchPostBack(final int windowId, JSONObject postBackData) {
        // The window passed to the callback is whichever one is on top when the message is
        // handled, hence the ID check in saveWindowData.
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_GET_CURRENT_TOP_WEBWINDOW, new ValueCallback<AbsWindow>() {
            @Override
            public void onReceiveValue(AbsWindow window) {
                saveWindowData(windowId, postBackData, window);
            }
        });
    }
}
