/*
 * Builds the app's custom JS API handlers for a mini-game: each getCustomJSHandler call returns a
 * fresh list of new GameNavigateJSHandle, GameUtJSHandle and GameShareJSHandle objects, all built
 * from the same context, presenter and callback. The constructor is package-private, so only code
 * in this package can create the service.
 */
package com.alrivik.feature.minigame.impl;

import android.content.Context;

import com.uc.minigame.base.service.IJSHandlerService;
import com.uc.minigame.game.MiniGamePresenter;
import com.uc.minigame.jsapi.IJSCallback;
import com.uc.minigame.jsapi.IJSHandler;
import com.alrivik.feature.minigame.jshandle.GameNavigateJSHandle;
import com.alrivik.feature.minigame.jshandle.GameShareJSHandle;
import com.alrivik.feature.minigame.jshandle.GameUtJSHandle;

import java.util.ArrayList;
import java.util.List;

public class GameJSHandleService implements IJSHandlerService {

    GameJSHandleService() {
    }

    @Override
    public List<IJSHandler> getCustomJSHandler(Context context,
                                               MiniGamePresenter miniGamePresenter,
                                               IJSCallback jsCallback) {
        // A new list and new handlers are made per call, so no handler is shared between
        // presenters; the order is navigate, GameUtJSHandle, share.
        List<IJSHandler> list = new ArrayList<>();
        list.add(new GameNavigateJSHandle(context, miniGamePresenter, jsCallback));
        list.add(new GameUtJSHandle(context, miniGamePresenter, jsCallback));
        list.add(new GameShareJSHandle(context, miniGamePresenter, jsCallback));
        return list;
    }
}
