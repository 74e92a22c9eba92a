/*
 * Default JS handler service built by DefaultServiceFactory; it supplies no custom handlers.
 */
package com.uc.minigame.serviceimpl;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.minigame.base.service.IJSHandlerService;
import com.uc.minigame.game.MiniGamePresenter;
import com.uc.minigame.jsapi.IJSCallback;
import com.uc.minigame.jsapi.IJSHandler;

import java.util.List;

public class JSHandlerService implements IJSHandlerService {
    static {
        ReportUtil.addClassCallTime(688278473);
        ReportUtil.addClassCallTime(759288346);
    }

    @Override
    public List<IJSHandler> getCustomJSHandler(Context context, MiniGamePresenter presenter,
                                               IJSCallback callback) {
        // The result is null, not an empty list, and the context, presenter and callback are
        // unused.
        return null;
    }

}
