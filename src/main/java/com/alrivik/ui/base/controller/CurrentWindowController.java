package com.alrivik.ui.base.controller;

import android.os.Message;
import android.webkit.ValueCallback;

import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.ucweb.common.util.msg.MessageDef;

/**
 * Answers MSG_GET_CURRENT_WINDOW: the callback in the message is handed the window on top of the
 * current stack (null when there is none).
 */
public class CurrentWindowController extends AbstractController {
    @Override
    @SuppressWarnings("unchecked")
    public void onMessage(int msgId, Message msg) {
        if (msgId == MessageDef.MSG_GET_CURRENT_WINDOW && msg.obj instanceof ValueCallback) {
            ((ValueCallback<AbsWindow>) msg.obj).onReceiveValue(getWindowManager().getCurrentWindow());
        }
    }
}
