/*
 * Maps each service interface the mini-game engine asks for to a new instance of this package's
 * implementation. Types are matched by exact class identity, so a subtype of a listed interface
 * gets null just like any unlisted type. Each call builds a fresh object, so a caller wanting one
 * shared instance has to keep it.
 */
package com.alrivik.feature.minigame.impl;

import com.uc.minigame.adapter.AbsServiceFactory;
import com.uc.minigame.export.IMiniGameAdapterFactory;
import com.uc.minigame.export.data.IAppData;
import com.uc.minigame.export.service.IGameEncryptService;
import com.uc.minigame.export.service.IGameParamsExpander;
import com.uc.minigame.export.service.IGameParamsService;
import com.uc.minigame.export.service.IGameStatService;
import com.uc.minigame.export.service.IGameWebCore;
import com.uc.minigame.export.service.IMiniGameBaseService;

public class MiniGameAdapterFactory implements IMiniGameAdapterFactory {

    @Override
    public <T> T createAdapter(Class<T> cls) {
        if (cls == IGameEncryptService.class) {
            return (T) new GameEncryptService();
        }
        if (cls == IGameParamsService.class) {
            return (T) new GameParamsService();
        }
        if (cls == IGameParamsExpander.class) {
            return (T) new GameParamsExpander();
        }
        if (cls == IAppData.class) {
            return (T) new GameAppDataImpl();
        }
        if (cls == IGameWebCore.class) {
            return (T) new GameWebCoreService();
        }
        if (cls == IMiniGameBaseService.class) {
            return (T) new MiniGameBaseServiceImpl();
        }
        if (cls == IGameStatService.class) {
            return (T) new GameStatServiceImpl();
        }
        if (cls == AbsServiceFactory.class) {
            // The service factory request returns the subclass that swaps in three of the
            // package's own services.
            return (T) new QuarkGameServiceFactory();
        }
        return null;
    }
}
