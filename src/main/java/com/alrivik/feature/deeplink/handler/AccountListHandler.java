/*
 * Decodes the deeplink params as URL-encoded JSON and forwards only its tab value with the
 * follow-page message.
 */
package com.alrivik.feature.deeplink.handler;

import com.alrivik.feature.deeplink.DeepLink;
import com.alrivik.feature.deeplink.IDeepHandler;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * Opens the follow page on the tab given in the deeplink params.
 */
public class AccountListHandler implements IDeepHandler {
    @Override
    public boolean handle(DeepLink deepLink) {
        try {
            // getString throws when "tab" is absent, and bad encoding or malformed JSON throw too;
            // the catch then drops the message, so nothing opens.
            final String tab = new JSONObject(URLDecoder.decode(deepLink.getParams(), "UTF-8")).getString("tab");
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_FOLLOW_PAGE, tab);
        } catch (Exception e) {
            //ignore
        }
        // Reports the link handled even when parsing failed.
        return true;
    }

    @Override
    public int getUIType() {
        return 0;
    }
}
