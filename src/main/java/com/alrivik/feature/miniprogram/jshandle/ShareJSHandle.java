/*
 * Handles the "uc.shareAppMessage" JavaScript call. It reads target, query, url and title from the
 * call's JSON arguments and passes them, with the presenter's current mini program info, to a
 * newly built ShareService. invoke sends status 0 through the callback as soon as share returns,
 * without checking any outcome from ShareService, and itself returns null.
 */
package com.alrivik.feature.miniprogram.jshandle;

import android.content.Context;

import com.uc.miniprogram.game.MiniProgramPresenter;
import com.uc.miniprogram.jsapi.IJSCallback;
import com.uc.miniprogram.jsapi.IJSHandler;
import com.uc.miniprogram.util.MiniProgramLog;
import com.uc.util.base.string.StringUtils;
import com.alrivik.feature.miniprogram.impl.ShareService;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareJSHandle implements IJSHandler {
    private static final String SHARE_METHOD = "uc.shareAppMessage";
    private final Context context;
    private final MiniProgramPresenter presenter;
    private final IJSCallback callback;

    public ShareJSHandle(Context context, MiniProgramPresenter presenter, IJSCallback callback) {
        this.context = context;
        this.presenter = presenter;
        this.callback = callback;
        MiniProgramLog.i("ShareJSHandle init");
    }

    /**
     * The url argument becomes the picture and title becomes the text; optString turns any absent
     * key into an empty string.
     */
    private void share(String method, String callbackId, JSONObject args) {
        String target = args.optString("target");
        String query = args.optString("query");
        String pic = args.optString("url");
        String word = args.optString("title");
        // A new ShareService is created on each call, and none is kept between shares.
        ShareService shareService = new ShareService();
        shareService.share(presenter.getMiniGameInfo(), target, query, pic, word);
    }

    @Override
    public String invoke(String method, String args, String callbackId) {
        MiniProgramLog.i("ShareJSHandle invoke method=" + method + " args=" + args);
        JSONObject argsJson;
        try {
            // Unparseable args do not stop the call: an empty object is used instead, so share
            // still runs with empty strings and success is still reported.
            argsJson = new JSONObject(args);
        } catch (JSONException e) {
            argsJson = new JSONObject();
        }
        switch (method) {
            case SHARE_METHOD:
                share(method, callbackId, argsJson);
                callback.callback(callbackId, 0, "");
                break;
            default:
                break;
        }
        return null;
    }

    @Override
    public boolean shouldInterceptJSCall(String method) {
        if (StringUtils.isEmpty(method)) {
            return false;
        }
        switch (method) {
            case SHARE_METHOD:
                return true;
            default:
                return false;
        }
    }
}
