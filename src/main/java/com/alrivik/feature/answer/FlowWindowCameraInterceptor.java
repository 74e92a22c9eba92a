/*
 * Handles flow-window requests in two independent steps. handleFlowWindowUrl reads a link's query
 * parameters; when qk_tech is flow_window and a camera_tab is present, it opens the camera window
 * through ShortcutCameraInterceptor. showFlowWindow pushes a FlowBlockView onto the given window
 * manager, then asks JSApiBizHandler to open the flow window from a JSON parameter string. Each
 * public method first checks $surgeonFlag. When InstrumentAPI reports support for the method's id,
 * the call is handed to the surgeon and the method's own body is skipped. The two methods share no
 * state.
 */
package com.alrivik.feature.answer;

import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.ulog.ULog;
import com.alrivik.feature.answer.view.FlowBlockView;
import com.alrivik.feature.study.shortcut.ShortcutCameraInterceptor;
import com.alrivik.feature.webwindow.injection.jssdk.handler.JSApiBizHandler;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import org.json.JSONObject;

/**
 * 流程化窗口的相机跳转，用于处理直接跳转相机的场景
 */
public class FlowWindowCameraInterceptor {
    // 热修复框架注入
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1375880600);
    }

    /**
     * 处理流程化窗口的相机跳转
     *
     * @param content 请求链接
     * @return 是否为流程化窗口链接
     */
    public static boolean handleFlowWindowUrl(String content) {
        ISurgeon surgeon = $surgeonFlag;
        // When id "1" is supported, the dispatched result replaces the whole method, and it is
        // cast to Boolean.
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{content});
        }
        // Null or empty content is not a flow-window link, so false is returned before any
        // parsing.
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        Uri uri = Uri.parse(content);
        // Any exception from reading parameters or from opening the camera is swallowed, and the
        // method then falls through to false.
        try {
            String shortcutTechType = uri.getQueryParameter("qk_tech");
            if ("flow_window".equals(shortcutTechType)) {
                String tab = uri.getQueryParameter("camera_tab");
                // A flow-window link with no camera tab still counts as handled and returns true,
                // but opens nothing.
                if (tab == null || tab.isEmpty()) {
                    return true;
                }
                String subTab = uri.getQueryParameter("camera_sub_tab");
                String entry = uri.getQueryParameter("entry");
                // The sub tab falls back to the tab. For example, camera_tab=scan with no
                // camera_sub_tab calls openCameraWindow("scan", "scan", entry), and entry may be
                // null.
                ShortcutCameraInterceptor.openCameraWindow(tab, TextUtils.isEmpty(subTab) ? tab : subTab, entry);
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * 流程化窗口的展示
     *
     * @param manager     窗口管理器，用于展示
     * @param http_params 外部请求
     */
    public static void showFlowWindow(AbsWindowManager manager, String http_params) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{manager, http_params});
            return;
        }
        // With a null manager no blocking view is pushed, but the flow window is still requested
        // below.
        if (manager != null) {
            manager.pushWindow(new FlowBlockView(ContextManager.getContext()) {
                @Override
                public boolean dispatchKeyEvent(KeyEvent event) {
                    // Only the key-down of the back key is inspected. Every event still reaches
                    // the superclass at the end, so this adds a side effect and never consumes the
                    // event itself.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                            ULog.i("ScreenCaptureManager", "FlowBlockView.dispatchKeyEvent: back");
                            boolean inFlowActivity = AnswerAssistManager.getInstance().isInFlowActivity();
                            // The current window is read from the manager when the key arrives,
                            // not when this view was pushed.
                            AbsWindow currentWindow = manager.getCurrentWindow();
                            String group = currentWindow.getWindowGroup();
                            // The app is moved to the back only while the flow activity is active
                            // and the current window is in the questionsearch-flow group or is
                            // tagged paisou. Otherwise back is handled normally.
                            if (inFlowActivity && (TextUtils.equals("questionsearch-flow", group) ||
                                    TextUtils.equals("paisou", (CharSequence) currentWindow.getTag()))) {
                                // 摄像头的时候返回，只隐藏应用
                                MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_FLOW_ACT_MOVE_TO_BACK);
                            }
                        }
                    }
                    return super.dispatchKeyEvent(event);
                }
            });
        }
        try {
            // Malformed JSON in http_params throws inside the try; the exception is ignored and no
            // flow window is opened.
            JSApiBizHandler.openFlowWindow(new JSONObject(http_params));
        } catch (Exception ignored) {
        }
    }
}
