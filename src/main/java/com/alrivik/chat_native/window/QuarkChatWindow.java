package com.alrivik.chat_native.window;

import android.content.Context;

import com.alrivik.ui.base.environment.windowmanager.AbsWindow;

/** The browser's AI chat window: the navigation looks at it when the window stack goes back to the chat. */
public class QuarkChatWindow extends AbsWindow {
    public QuarkChatWindow(Context context) {
        super(context);
    }
}
