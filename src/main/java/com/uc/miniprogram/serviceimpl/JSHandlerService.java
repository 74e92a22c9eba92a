/*
 * Default JavaScript handler service that contributes no custom handlers for any context or
 * presenter.
 */
package com.uc.miniprogram.serviceimpl;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.miniprogram.base.service.IJSHandlerService;
import com.uc.miniprogram.game.MiniProgramPresenter;
import com.uc.miniprogram.jsapi.IJSCallback;
import com.uc.miniprogram.jsapi.IJSHandler;

import java.util.List;

public class JSHandlerService implements IJSHandlerService {

    static {
        ReportUtil.addClassCallTime(1685514276);
        ReportUtil.addClassCallTime(1574773187);
    }

    @Override
    public List<IJSHandler> getCustomJSHandler(Context context, MiniProgramPresenter miniGamePresenter, IJSCallback jsCallback) {
        // Returns null rather than an empty list, so any caller iterating the result must check
        // for null first.
        return null;
    }
}
