/*
 * Exposes one shared NormalChatBizQuirk bound to ChatComponentViewModel, which the static block
 * creates right after the ReportUtil call.
 */
package com.alrivik.chat_native.contentview.biz;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.chat_native.contentview.ChatComponentViewModel;

import org.jetbrains.annotations.NotNull;

public final class ChatComponent extends NormalChatBizQuirk<ChatComponentViewModel> {
    @NotNull
    public static final ChatComponent INSTANCE;

    private ChatComponent() {
        // Passes the view model class and null to the base constructor; being private, it keeps
        // INSTANCE the only object.
        super(ChatComponentViewModel.class, null);
    }

    static {
        ReportUtil.addClassCallTime(2033851874);
        INSTANCE = new ChatComponent();
    }
}
