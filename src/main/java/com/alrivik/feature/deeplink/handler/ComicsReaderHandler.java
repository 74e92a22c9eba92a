/*
 * Opens the comics reader window when the CMS switch allows it, passing chapter id, comic URL and
 * book id from the deeplink's URL-encoded JSON params in a Bundle.
 */
package com.alrivik.feature.deeplink.handler;

import android.os.Bundle;

import com.alrivik.feature.deeplink.DeepLink;
import com.alrivik.feature.deeplink.IDeepHandler;
import com.alrivik.services.cms.CMSServiceUtil;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * 打开漫画阅读器
 */
public class ComicsReaderHandler implements IDeepHandler {

    @Override
    public boolean handle(DeepLink deepLink) {
        // The CMS flag defaults to on; when it is turned off, no message is sent.
        if (!CMSServiceUtil.getBooleanConfig("cms_comics_reader_open_enable", true)) {
            return false;
        }
        try {
            Bundle bundle = new Bundle();
            // With null params an empty Bundle is still sent, without the index or ids.
            if (deepLink.getParams() != null) {
                String params = URLDecoder.decode(deepLink.getParams(), "UTF-8");
                JSONObject jsonParams = new JSONObject(params);
                String chapterId = jsonParams.optString("chapter_id");
                String comicsUrl = jsonParams.optString("url");
                String bookId = jsonParams.optString("book_id");
                // index is fixed at 2 for every link; missing JSON keys become empty strings via
                // optString.
                bundle.putInt("index", 2);
                bundle.putString("chapterId", chapterId);
                bundle.putString("comicsUrl", comicsUrl);
                bundle.putString("bookId", bookId);
            }
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_COMICS_READER_WINDOW, bundle);
        } catch (Exception e) {
            //ignore
        }
        return false;
    }

    @Override
    public int getUIType() {
        return 0;
    }
}
