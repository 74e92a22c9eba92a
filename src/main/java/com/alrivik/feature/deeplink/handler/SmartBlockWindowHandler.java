/*
 * Opens the smart-block window with the source tag "person_center" and always reports the link as
 * handled, with UI type 0.
 */
package com.alrivik.feature.deeplink.handler;

import com.alrivik.feature.deeplink.DeepLink;
import com.alrivik.feature.deeplink.IDeepHandler;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

public class SmartBlockWindowHandler implements IDeepHandler {

    @Override
    public boolean handle(DeepLink model) {
        // Any exception from dispatching is swallowed, so true is returned even when the dispatch
        // throws.
        try {
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SHOW_SMART_BLOCK_WINDOW, "person_center");
        } catch (Exception ignore) {
        }
        return true;
    }

    @Override
    public int getUIType() {
        return 0;
    }
}
