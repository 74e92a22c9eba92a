/*
 * Service supplying extra JS handlers for a game, built from the context, the presenter and the
 * callback they report through.
 */
package com.uc.minigame.base.service;

import android.content.Context;

import com.uc.minigame.game.MiniGamePresenter;
import com.uc.minigame.jsapi.IJSCallback;
import com.uc.minigame.jsapi.IJSHandler;

import java.util.List;

public interface IJSHandlerService extends IService {
    List<IJSHandler> getCustomJSHandler(Context context, MiniGamePresenter miniGamePresenter, IJSCallback callback);
}
