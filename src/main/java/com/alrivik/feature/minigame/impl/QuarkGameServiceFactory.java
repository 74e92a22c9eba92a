/*
 * Extends the engine's default service factory, replacing the JS handler, mini-game info and share
 * services with this package's versions and leaving every other service type to the default.
 */
package com.alrivik.feature.minigame.impl;

import com.uc.minigame.base.service.IGameShareService;
import com.uc.minigame.base.service.IJSHandlerService;
import com.uc.minigame.base.service.IMiniGameInfoService;
import com.uc.minigame.base.service.IService;
import com.uc.minigame.serviceimpl.DefaultServiceFactory;

public class QuarkGameServiceFactory extends DefaultServiceFactory {

    /**
     * Package-private, so within this package only MiniGameAdapterFactory creates it.
     */
    QuarkGameServiceFactory() {}

    @Override
    public <T extends IService> T newInstance(Class<T> serviceType) {
        if (serviceType == IJSHandlerService.class) {
            return ((T) new GameJSHandleService());
        }
        if (serviceType == IMiniGameInfoService.class) {
            return ((T) new MiniGameInfoService());
        }
        if (serviceType == IGameShareService.class) {
            return ((T) new GameShareService());
        }
        // Any other type falls through, so unlisted services keep the engine's default
        // implementations.
        return super.newInstance(serviceType);
    }
}
