package com.alrivik.chat_native.window;

import android.content.Context;
import android.view.ViewGroup;

import com.alrivik.chat.qk_export.ChatOpenParams;
import com.alrivik.chat_native.contentview.ChatContentView;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;

/**
 * The browser's AI chat window: the chat page's content (its message list and input bar) for the
 * business it was opened with. The navigation looks at it when the window stack goes back to the chat.
 */
public class QuarkChatWindow extends AbsWindow {
    private ChatContentView contentView;

    public QuarkChatWindow(Context context) {
        super(context);
    }

    public QuarkChatWindow(Context context, ChatOpenParams openParams) {
        super(context);
        contentView = new ChatContentView(context, openParams);
        getLayerContainer().addView(contentView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public ChatContentView getContentView() {
        return contentView;
    }

    @Override
    public void onWindowStateChange(byte state) {
        super.onWindowStateChange(state);
        if (state == AbsWindow.STATE_DETACH && contentView != null) {
            contentView.destroy();
        }
    }
}
