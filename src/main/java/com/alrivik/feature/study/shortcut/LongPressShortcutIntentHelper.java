/*
 * Routes a shortcut intent. A non-empty jump URL extra takes precedence over the page-args extra.
 * The jump URL is offered in turn to the search, camera and flow-window handlers, and the first
 * one that claims it ends the handling. An unclaimed URL is sent as a LOAD_URL message. The
 * page-args extra is used only when the jump URL is empty, and it opens the flow window.
 */
package com.alrivik.feature.study.shortcut;

import android.content.Intent;
import android.text.TextUtils;

import com.alrivik.feature.answer.FlowWindowCameraInterceptor;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.thread.ThreadManager;

public class LongPressShortcutIntentHelper {
    public static final String KEY_CAMERA_ENTRY = "key_camera_entry";
    public static final String KEY_CAMERA_TAB = "key_camera_tab";
    public static final String KEY_CAMERA_SUB_TAB = "key_camera_sub_tab";
    public static final String KEY_JUMP_URL = "key_jump_url";
    public static final String KEY_OPEN_PAGE_URL_ARGS = "key_open_page_url_args";

    /**
     * For handling intent from a shortcut
     *
     * @param windowManager baseWindowManager
     * @param intent        shortcut intent
     */
    public static void handleShortcutIntent(AbsWindowManager windowManager, Intent intent) {
        if (intent == null) {
            return;
        }
        // Both extras are read up front, but jumpUrlStr matters only when the jump URL is empty.
        String jumpUrlStr = intent.getStringExtra(KEY_OPEN_PAGE_URL_ARGS);
        String jumpUrl = intent.getStringExtra(KEY_JUMP_URL);
        if (!TextUtils.isEmpty(jumpUrl)) {
            boolean isSearchUrl = ShortcutSearchInterceptor.handleSearchUrl(jumpUrl);
            if (isSearchUrl) {
                return;
            }
            boolean isCameraUrl = ShortcutCameraInterceptor.handleCameraUrl(jumpUrl);
            if (isCameraUrl) {
                // Only the camera path reports its stat here, on a background thread; the search
                // handler reports its own.
                ThreadManager.execute(ShortcutCameraInterceptor::reportDesktopEntry);
                return;
            }
            boolean isFlowWindowUrl = FlowWindowCameraInterceptor.handleFlowWindowUrl(jumpUrl);
            if (isFlowWindowUrl) {
                return;
            }
            // Fallback: a URL without qk_tech=desktop is skipped by the search and camera handlers
            // and, unless the flow-window check claims it, is loaded as an ordinary page.
            UrlLoadParam urlLoadParam = new UrlLoadParam();
            urlLoadParam.url = jumpUrl;
            MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, urlLoadParam);
        } else if (!TextUtils.isEmpty(jumpUrlStr)) {
            // A null intent returns early; if both extras are empty, nothing happens.
            FlowWindowCameraInterceptor.showFlowWindow(windowManager, jumpUrlStr);
        }
    }
}
